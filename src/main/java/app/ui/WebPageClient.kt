/*
 * Tracks page loading for the web activity and reports load errors as short toasts. onPageStarted
 * sets isPageLoading and shows the bar and spinner, and onPageFinished clears the flag and hides
 * both. Both URL overrides return false, so the WebView performs every navigation itself.
 */
package app.ui

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.evsario.launcher.R
import com.evsario.launcher.WebActivity

class WebPageClient(val activity: WebActivity) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        activity.isPageLoading = true
        activity.progressBar.visibility = View.VISIBLE
        activity.progressSpinner.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        activity.isPageLoading = false
        activity.progressBar.visibility = View.GONE
        activity.progressSpinner.visibility = View.GONE
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url?.toString() ?: ""
        // Blank, http and https URLs return false, letting the WebView load them itself.
        if (url.isBlank() || url.startsWith("http://") || url.startsWith("https://")) {
            return false
        }
        return false
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        val tgt = url ?: ""
        // Older signature that receives a plain URL string and applies the same check as the
        // request-based overload.
        if (tgt.isBlank() || tgt.startsWith("http://") || tgt.startsWith("https://")) {
            return false
        }
        return false
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only main frame failures are reported, so failed images or scripts inside the page stay
        // silent.
        if (request.isForMainFrame) {
            val desc = error.description?.toString() ?: ""
            // The message is the web_load_error string resource filled with the description and
            // error code. A missing description becomes empty.
            val errMsg = activity.getString(R.string.web_load_error, desc, error.errorCode)
            // Posted through runOnUiThread so the toast is shown on the main thread.
            activity.runOnUiThread { Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show() }
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // This older callback has no frame flag, so only failures of the activity's own url are
        // shown.
        if (failingUrl == activity.url) {
            activity.runOnUiThread { Toast.makeText(activity, description, Toast.LENGTH_SHORT).show() }
        }
    }
}
