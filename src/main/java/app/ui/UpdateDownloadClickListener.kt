/*
 * Starts the update download only once. The shared updating flag is set before launching, so later
 * taps return at once. The button is dimmed and disabled, and the status texts are set before
 * UpdateInstallCoroutine runs with the same flag, views and release info.
 */
package app.ui

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evsario.launcher.SplashActivity
import com.evsario.launcher.update.VersionCheckService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class UpdateDownloadClickListener(private val updating: Ref.BooleanRef, private val button: View, private val titleView: TextView, private val subtitleView: TextView, private val activity: SplashActivity, private val progressBar: ProgressBar, private val info: VersionCheckService.LatestInfo) : View.OnClickListener {
    override fun onClick(view: View) { if (updating.element) return; updating.element = true; button.isEnabled = false; button.alpha = 0.75f; titleView.text = "下载中…"; subtitleView.text = "开始下载"; activity.lifecycleScope.launch(block = UpdateInstallCoroutine(updating, button, titleView, progressBar, subtitleView, activity, info)) }
}
