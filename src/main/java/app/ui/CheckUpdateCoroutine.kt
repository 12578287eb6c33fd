/*
 * Runs the version check on the IO dispatcher, then on the caller's context turns its result into
 * the next startup step. A release with an update and a non-blank download URL opens the update
 * dialog. A result with no update, or with no release, continues startup. A failure shows a retry
 * dialog that runs this same check again.
 */
package app.ui

import com.evsario.launcher.R
import com.evsario.launcher.SplashActivity
import com.evsario.launcher.update.VersionCheckService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckUpdateCoroutine(private val activity: SplashActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO, VersionCheckCoroutine(activity, null) as suspend CoroutineScope.() -> VersionCheckService.CheckResult)
        if (result is VersionCheckService.CheckResult.Ok) {
            val info = result.info
            // A blank download URL is treated like no update, so startup continues instead of
            // offering nothing to download.
            if (info.hasUpdate && !info.downloadUrl.isBlank()) {
                if (info.forceUpdate) {
                    activity.showUpdateDialog(info, false)
                } else {
                    activity.showUpdateDialog(info, true)
                }
            } else {
                activity.continueStartup()
            }
        } else if (result is VersionCheckService.CheckResult.NoRelease) {
            activity.continueStartup()
        } else if (result is VersionCheckService.CheckResult.Failed) {
            val title = activity.getString(R.string.start_check_failed_title)
            val message = activity.getString(R.string.start_check_failed_msg, result.message)
            // RetryAction with type 0 launches a new CheckUpdateCoroutine on the activity's
            // lifecycle scope, so each retry repeats the whole check.
            activity.showRetryDialog(title, message, RetryAction(activity, 0))
        }
    }
}
