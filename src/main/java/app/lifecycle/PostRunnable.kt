package app.lifecycle

import android.view.View

/** Ends a press: the view scales back to full size and the action runs. */
class PostRunnable(private val view: View, private val action: () -> Any?, private val kind: Int) : Runnable {
    override fun run() {
        view.animate().scaleX(1f).scaleY(1f).setDuration(140L).start()
        action()
    }
}
