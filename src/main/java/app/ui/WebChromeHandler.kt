/*
 * Mirrors the WebView's load progress and page title into the web activity's progress views and
 * title text.
 */
package app.ui

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.evsario.launcher.WebActivity

class WebChromeHandler(val activity: WebActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Below 100 the bar shows the percentage. At 100 both the bar and the spinner are hidden.
        if (newProgress < 100) {
            activity.progressBar.visibility = View.VISIBLE
            activity.progressBar.progress = newProgress
        } else {
            activity.progressBar.visibility = View.GONE
            activity.progressSpinner.visibility = View.GONE
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // Null, blank or about:blank titles are ignored, so the current title stays.
        if (title != null && title.isNotBlank() && title != "about:blank") {
            activity.tvTitle.text = title
        }
    }
}
