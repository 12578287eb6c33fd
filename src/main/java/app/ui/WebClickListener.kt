/*
 * Handles clicks on the web screen, with mode choosing the action. Mode 0 steps back in the
 * WebView history, or closes the activity when there is none. Mode 1 clears the loading flag,
 * shows the spinner and reloads. Any other value copies the page URL to the clipboard and confirms
 * with a toast.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.evsario.launcher.R
import com.evsario.launcher.WebActivity

class WebClickListener(
    val webActivity: WebActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val activity = webActivity
        when (mode) {
            0 -> {
                if (activity.webView.canGoBack()) activity.webView.goBack() else activity.finish()
            }
            1 -> {
                activity.isPageLoading = false
                activity.progressSpinner.visibility = View.VISIBLE
                activity.webView.reload()
            }
            else -> {
                // copy current URL to clipboard
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The WebView's current URL is preferred, and the activity's url field is used
                // when the WebView reports none.
                val clipData = ClipData.newPlainText("link", activity.webView.url ?: activity.url)
                clipboard.setPrimaryClip(clipData)
                Toast.makeText(activity, activity.getString(R.string.web_copied), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
