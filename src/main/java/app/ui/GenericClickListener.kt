/*
 * Click listener whose three targets are cast according to kind. Kind 0 closes the update dialog
 * and resumes startup. Every other kind forwards an account row click to GamesafeFragment.
 */
package app.ui

import android.app.Dialog
import android.view.View
import com.evsario.launcher.SplashActivity
import com.evsario.launcher.databinding.ItemGamesafeAccountBinding
import com.evsario.launcher.nexus.NexusGamesafeService
import app.dashboard.GamesafeFragment
import kotlin.jvm.internal.Ref

class GenericClickListener(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
        // While updating is true the click does nothing, so the dialog stays open during a
        // download. Otherwise the dialog is dismissed, cleared from the activity and startup
        // continues.
        0 -> { val updating = first as Ref.BooleanRef; val dialog = second as Dialog; val activity = third as SplashActivity; if (!updating.element) { dialog.dismiss(); activity.updateDialog = null; activity.continueStartup() } }
        else -> (first as GamesafeFragment).onAccountClick(second as ItemGamesafeAccountBinding, third as NexusGamesafeService.GsAccount)
        }
    }
}
