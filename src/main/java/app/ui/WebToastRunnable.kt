/*
 * Shows a long toast on the web screen and hides both its progress bar and spinner. Mode 0 shows
 * message as given, while any other mode formats it into web_error, with null becoming an empty
 * string.
 */
package app.ui

import android.view.View
import android.widget.Toast
import com.evsario.launcher.R
import com.evsario.launcher.WebActivity

class WebToastRunnable(
    val webActivity: WebActivity,
    val message: String?,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val activity = webActivity
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                activity.progressBar.visibility = View.GONE
                activity.progressSpinner.visibility = View.GONE
            }
            else -> {
                val activity = webActivity
                Toast.makeText(activity, activity.getString(R.string.web_error, message ?: ""), Toast.LENGTH_LONG).show()
                activity.progressBar.visibility = View.GONE
                activity.progressSpinner.visibility = View.GONE
            }
        }
    }
}
