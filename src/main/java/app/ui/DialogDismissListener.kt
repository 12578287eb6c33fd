/*
 * Click listener that dismisses the dialog it was given when its view is clicked.
 */
package app.ui

import android.app.Dialog
import android.view.View

class DialogDismissListener(
    val dialog: Dialog,
    val phase: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (phase) {
            0 -> { dialog.dismiss() }
            else -> { dialog.dismiss() }
        }
    }
}
