/*
 * Runs one deferred action on a view, chosen by kind: kind 0 asks the input method to show the
 * keyboard for the view, kind 1 springs the view's scale back to 1 with an overshoot, and any
 * other kind requests a new layout.
 */
package ui

import android.content.Context
import android.view.View
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager

class ViewActionRunnable(
    val kind: Int,
    val view: View
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val imm =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, 0)
            }
            1 -> view.animate().scaleX(1f).scaleY(1f).setDuration(140L)
                .setInterpolator(OvershootInterpolator(1.8f))
                .start()
            else -> {
                view.requestLayout()
            }
        }
    }
}
