/*
 * Forwards progress pairs, which may arrive off the main thread, to the UI thread, passing p2
 * before p1 to DownloadProgressRunnable.
 */
package app.ui

import android.widget.ProgressBar
import android.widget.TextView
import com.evsario.launcher.SplashActivity

class DownloadProgressCallback(private val activity: SplashActivity, private val progressBar: ProgressBar, private val statusText: TextView) : (Long, Long) -> Unit {
    override fun invoke(p1: Long, p2: Long) { activity.runOnUiThread(DownloadProgressRunnable(p2, progressBar, p1, statusText)) }
}
