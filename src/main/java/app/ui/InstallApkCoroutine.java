/*
 * Suspend lambda that installs a downloaded APK from the splash screen. The constructor accepts
 * only a successful download result, and create passes it on to a fresh instance. invokeSuspend
 * takes the file from that result and returns what ApkInstaller.install gives for the activity and
 * that file.
 */
package app.ui;

import com.evsario.launcher.SplashActivity;
import com.evsario.launcher.update.ApkInstaller;
import com.evsario.launcher.update.VersionCheckService;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class InstallApkCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SplashActivity activity;
   /**
    * Declared with the general result type, but it always holds the DownloadResult.Ok passed to
    * the constructor. This is why create and invokeSuspend can cast it back.
    */
   public final VersionCheckService.DownloadResult result;

   public InstallApkCoroutine(SplashActivity activity, VersionCheckService.DownloadResult.Ok result, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new InstallApkCoroutine(this.activity, (VersionCheckService.DownloadResult.Ok)this.result, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((InstallApkCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      File file = ((VersionCheckService.DownloadResult.Ok)this.result).getFile();
      return ApkInstaller.INSTANCE.install(this.activity, file);
   }
}
