/*
 * Runs the update flow from the splash screen and drives the passed-in button, label, progress bar
 * and status text through each outcome. It downloads the APK on the IO dispatcher and then
 * installs it, also on IO. A failed download resets the controls, closes the update dialog and
 * offers a retry through ForceUpdateAction. A system install prompt leaves the controls as they
 * are for the user to finish, and a failed install only resets them. After a silent root install
 * it deletes the download, pauses briefly and relaunches the app in a new task; the shared
 * updating Ref is cleared whenever the user may try again.
 */
package app.ui

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.evsario.launcher.MainActivity
import com.evsario.launcher.R
import com.evsario.launcher.SplashActivity
import com.evsario.launcher.update.ApkInstaller
import com.evsario.launcher.update.VersionCheckService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class UpdateInstallCoroutine(
    private val updating: Ref.BooleanRef,
    private val actionView: View,
    private val actionLabel: TextView,
    private val progressBar: ProgressBar,
    private val statusText: TextView,
    private val activity: SplashActivity,
    private val info: VersionCheckService.LatestInfo
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until the download returns on IO and then resumes on the caller's
        // context, so the view updates below run where the coroutine was launched.
        val result = withContext(
            Dispatchers.IO,
            DownloadApkCoroutine(activity, info, progressBar, statusText, null) as suspend CoroutineScope.() -> VersionCheckService.DownloadResult
        )
        if (result !is VersionCheckService.DownloadResult.Ok) {
            // A non-Ok result that is not Failed, or a Failed with a null message, falls back to
            // the fixed status text.
            val failed = result as? VersionCheckService.DownloadResult.Failed
            val message = failed?.message ?: "\u4e0b\u8f7d\u5931\u8d25"
            // Clearing the shared flag and re-enabling the action view at full alpha let the user
            // start the update again.
            updating.element = false
            actionView.isEnabled = true
            actionView.alpha = 1.0f
            actionLabel.text = "\u7acb\u5373\u66f4\u65b0"
            progressBar.isIndeterminate = false
            statusText.text = message
            // The old dialog is dismissed and its reference nulled before the retry dialog opens,
            // so the activity holds no stale dialog.
            activity.updateDialog?.dismiss()
            activity.updateDialog = null
            val title = activity.getString(R.string.start_download_failed_title)
            val text = activity.getString(R.string.start_download_failed_msg, message)
            SplashActivity.showRetryDialog(activity, title, text, ForceUpdateAction(activity, info))
            return
        }

        progressBar.isIndeterminate = true
        statusText.text = "\u4e0b\u8f7d\u5b8c\u6210,\u51c6\u5907\u5b89\u88c5\u2026"
        val installResult = withContext(Dispatchers.IO, InstallApkCoroutine(activity, result, null) as suspend CoroutineScope.() -> ApkInstaller.Result)
        // Only RootSilentOk continues to cleanup and restart; every other result returns from
        // inside this block.
        if (installResult != ApkInstaller.Result.RootSilentOk) {
            // The system installer now has the user's attention, so the updating flag stays set
            // and only the two texts change.
            if (installResult == ApkInstaller.Result.SystemPromptShown) {
                statusText.text = "\u8bf7\u5728\u5f39\u51fa\u7684\u7cfb\u7edf\u754c\u9762\u5b8c\u6210\u5b89\u88c5"
                actionLabel.text = "\u53bb\u5b89\u88c5"
                return
            }
            // A result that is neither a shown prompt nor Failed returns without touching the
            // controls.
            if (installResult is ApkInstaller.Result.Failed) {
                updating.element = false
                actionView.isEnabled = true
                actionView.alpha = 1.0f
                actionLabel.text = "\u7acb\u5373\u66f4\u65b0"
                progressBar.isIndeterminate = false
                statusText.text = installResult.message
            }
            return
        }

        statusText.text = "\u5b89\u88c5\u6210\u529f,\u5373\u5c06\u91cd\u542f"
        actionLabel.text = "\u5b8c\u6210"
        val apk = result.file
        // remove the installed package and its download folder
        runCatching {
            if (apk.exists()) {
                apk.delete()
            }
            // The parent folder is removed only when it is named version_update, so an APK stored
            // anywhere else never takes its directory with it.
            val parentFile = apk.parentFile
            if (parentFile != null && parentFile.name == "version_update" && parentFile.exists()) {
                parentFile.deleteRecursively()
            }
        }
        // The pause keeps the success text on screen for 800 ms before the restart.
        delay(800L)

        // This is the same isDismissed guard that SwitchAnimatorListener uses, so the splash's
        // normal navigation and this restart cannot both fire.
        if (!activity.isDismissed) {
            activity.isDismissed = true
            runCatching {
                val launchIntent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                // getLaunchIntentForPackage can return null, and in that case MainActivity is
                // started directly with the same task flags.
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(launchIntent)
                } else {
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                }
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            // finishAffinity runs even if the launch inside runCatching failed, closing this
            // activity and those below it with the same affinity.
            activity.finishAffinity()
        }
    }
}
