/*
 * On cancel, clears the activity's updateDialog only if it still points at this dialog, then
 * continues startup in every case.
 */
package app.ui

import android.app.Dialog
import android.content.DialogInterface
import com.evsario.launcher.SplashActivity

class DialogCancelListener(private val activity: SplashActivity, private val dialog: Dialog) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) { if (activity.updateDialog === dialog) { activity.updateDialog = null }; activity.continueStartup() }
}
