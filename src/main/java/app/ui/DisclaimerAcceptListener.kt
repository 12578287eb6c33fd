/*
 * Accepting the disclaimer records it in private preferences, closes the dialog and then opens the
 * workbench dialog for the same game id and bound flag.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import com.evsario.launcher.MainActivity

class DisclaimerAcceptListener(
    val activity: MainActivity,
    val dialog: Dialog,
    val gameId: String,
    val hasBound: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.getSharedPreferences("usa_disclaimer", Context.MODE_PRIVATE)
            .edit().putBoolean("accepted_v1", true).apply()
        dialog.dismiss()
        activity.showWorkbenchDialog(gameId, hasBound)
    }
}
