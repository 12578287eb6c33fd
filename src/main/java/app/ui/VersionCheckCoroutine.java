/*
 * Suspend lambda that checks for an app update from the splash screen. invokeSuspend calls
 * VersionCheckService.checkApp and wraps any throwable in a Failure. A failed result is turned
 * into a CheckResult.Failed that carries the error message, and otherwise the check result is
 * returned unchanged.
 */
package app.ui;

import com.evsario.launcher.SplashActivity;
import com.evsario.launcher.update.VersionCheckService;

import app.functional.Failure;
import app.functional.Result;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class VersionCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SplashActivity activity;
   public Object scope;

   public VersionCheckCoroutine(SplashActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      VersionCheckCoroutine coroutine = new VersionCheckCoroutine(this.activity, continuation);
      coroutine.scope = scope;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((VersionCheckCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      Object checkResult;

      try {
         // Throwables from checkApp are caught here instead of propagating out of the coroutine.
         checkResult = VersionCheckService.INSTANCE.checkApp(this.activity);
      } catch (Throwable error) {
         checkResult = new Failure(error);
      }

      // Any thrown error becomes a failed check result
      Throwable failure = Result.exceptionOrNull(checkResult);
      if (failure != null) {
         String message = failure.getMessage();
         // A failure without a message still gives a Failed result, which uses a fixed default
         // text instead of null.
         return new VersionCheckService.CheckResult.Failed(message != null ? message : "网络异常");
      }

      // On success the value from checkApp is returned as it is, with no wrapping.
      return checkResult;
   }
}
