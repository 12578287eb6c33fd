/*
 * Kotlin suspend lambda that downloads the latest APK for the splash screen. invoke builds a fresh
 * copy through create and runs invokeSuspend on it. invokeSuspend connects a
 * DownloadProgressCallback to the progress bar and status text and returns the result of
 * VersionCheckService.downloadApk.
 */
package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsario.launcher.SplashActivity;
import com.evsario.launcher.update.VersionCheckService;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class DownloadApkCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SplashActivity activity;
   public final ProgressBar progressBar;
   public final TextView statusText;
   public final VersionCheckService.LatestInfo latestInfo;

   public DownloadApkCoroutine(SplashActivity activity, VersionCheckService.LatestInfo latestInfo, ProgressBar progressBar, TextView statusText, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.latestInfo = latestInfo;
      this.progressBar = progressBar;
      this.statusText = statusText;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Each start gets its own instance with the same activity, version info and views plus the
      // new continuation, and the scope argument is not kept.
      return new DownloadApkCoroutine(this.activity, this.latestInfo, this.progressBar, this.statusText, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((DownloadApkCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the value resumed into the lambda is a failure, before any download work
      // starts.
      ResultKt.throwOnFailure(result);
      DownloadProgressCallback callback = new DownloadProgressCallback(this.activity, this.progressBar, this.statusText);
      return VersionCheckService.INSTANCE.downloadApk(this.activity, this.latestInfo, callback);
   }
}
