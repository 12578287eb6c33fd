package app.dashboard

import app.dialog.InputDialog

/**
 * Editor action listener. Kind 0 sends the workbench command on the Send action
 * or Enter; any other kind submits the input dialog on the Done action or Enter.
 */
class SubmitActionHandler(val target: Any, val kind: Int) : android.widget.TextView.OnEditorActionListener {
    override fun onEditorAction(v: android.widget.TextView?, actionId: Int, event: android.view.KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException unless kind 0 is paired with a
                // GameWorkbenchFragment.
                val fragment = target as GameWorkbenchFragment
                // Enter only counts on ACTION_DOWN, so the matching key-up does not send a second
                // time.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.keyCode == android.view.KeyEvent.KEYCODE_ENTER &&
                        event.action == android.view.KeyEvent.ACTION_DOWN)) {
                    fragment.sendCommand()
                    return true
                }
                // Returning false leaves any other action to the default handling.
                return false
            }
            else -> {
                // Any kind other than 0 requires an InputDialog target.
                val dialog = target as InputDialog
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.keyCode == android.view.KeyEvent.KEYCODE_ENTER &&
                        event.action == android.view.KeyEvent.ACTION_DOWN)) {
                    dialog.submit()
                    return true
                }
                return false
            }
        }
    }
}
