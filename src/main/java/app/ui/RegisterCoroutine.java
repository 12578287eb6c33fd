/*
 * Suspend lambda that registers an account from the registration screen. It carries the username,
 * password, nickname and invitation, and invokeSuspend passes them to NexusAuthService.register
 * and returns its result. create copies all captured values into a fresh instance for each start.
 */
package app.ui;

import com.evsario.launcher.RegisterActivity;
import com.evsario.launcher.nexus.NexusAuthService;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class RegisterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final RegisterActivity activity;
   public final String invitation;
   public final String password;
   public final String username;
   public final String nickname;

   public RegisterCoroutine(RegisterActivity activity, String username, String password, String nickname, String invitation, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.username = username;
      this.password = password;
      this.nickname = nickname;
      this.invitation = invitation;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new RegisterCoroutine(this.activity, this.username, this.password, this.nickname, this.invitation, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((RegisterCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the resumed value is a failure, so register is never reached in that case.
      ResultKt.throwOnFailure(result);
      // Empty optional fields are sent as null
      String invitationOrNull = null;
      String nicknameOrNull;
      // nickname and invitation must be non-null, since length() is called on both. An empty
      // string becomes null, so an empty nickname and the invitation "abc" are sent as null and
      // "abc".
      if (this.nickname.length() > 0) {
         nicknameOrNull = this.nickname;
      } else {
         nicknameOrNull = null;
      }

      if (this.invitation.length() > 0) {
         invitationOrNull = this.invitation;
      }

      // Username and password are passed on unchanged, even when they are empty.
      return NexusAuthService.INSTANCE.register(this.activity, this.username, this.password, nicknameOrNull, invitationOrNull);
   }
}
