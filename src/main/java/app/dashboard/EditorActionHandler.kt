/*
 * Handles any editor action, including hardware Enter events, by saving the nickname through
 * SettingsFragment; returning true consumes it.
 */
package app.dashboard

import android.view.KeyEvent
import android.widget.TextView

internal class EditorActionHandler(
    private val owner: SettingsFragment,
    private val kind: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        owner.saveNickname()
        return true
    }
}
