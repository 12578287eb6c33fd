/*
 * Suspend lambda that logs a user in from the login screen with the captured username and
 * password. It returns whatever NexusAuthService.login gives for the activity and those
 * credentials.
 */
package app.ui;

import com.evsario.launcher.LoginActivity;
import com.evsario.launcher.nexus.NexusAuthService;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class LoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final LoginActivity activity;
   public final String password;
   public final String username;

   public LoginCoroutine(LoginActivity activity, String username, String password, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.username = username;
      this.password = password;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // A new instance for each start keeps the captured credentials and takes the new
      // continuation, and the scope value is dropped.
      return new LoginCoroutine(this.activity, this.username, this.password, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((LoginCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failed resume value, so no login call is made after a failure.
      ResultKt.throwOnFailure(result);
      return NexusAuthService.INSTANCE.login(this.activity, this.username, this.password);
   }
}
