package app.dashboard

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.CardAnimator
import com.evsario.launcher.R
import com.evsario.launcher.databinding.DialogGameWorkbenchBinding
import d0.r_2

class GameWorkbenchDialog : r_2() {

    var binding: DialogGameWorkbenchBinding? = null
    /**
     * These defaults also serve as the fallbacks in w(), so absent arguments leave them unchanged;
     * driverPath stays null.
     */
    var gameId: String = "pubgmhd"
    var gameName: String = "和平精英"
    var autoRun: Boolean = true
    var driverPath: String? = null

    override fun Q(bundle: Bundle?): Dialog {
        val dialog = super.Q(bundle)
        dialog.window?.apply {
            // -1 is MATCH_PARENT for width and height, so the window fills the screen.
            setLayout(-1, -1)
            setBackgroundDrawableResource(2131165385)
        }
        return dialog
    }

    override fun w(bundle: Bundle?) {
        super.w(bundle)
        k?.let { args ->
            gameId = args.getString("game_id", "pubgmhd")
            gameName = args.getString("game_name", "和平精英")
            autoRun = args.getBoolean("auto_run", true)
            driverPath = args.getString("driver_path")
        }
        if (Log.isLoggable("FragmentManager", 2)) {
            toString()
        }
        // Dialog style: no title, with the app's dialog theme.
        g0 = 1
        h0 = R.style.Theme_NexusLauncher_BottomSheet
    }

    override fun x(inflater: LayoutInflater, group: ViewGroup?): View {
        val b = DialogGameWorkbenchBinding.inflate(inflater, group, false)
        binding = b
        return b.root
    }

    override fun G(view: View) {
        // binding is set in x() and cleared in y(); this assumes it is still set.
        val b = binding!!

        b.titleText.text = gameName

        b.btnClose.setOnClickListener(WorkbenchClickListener(this, 0))
        CardAnimator.applyPressScale(b.btnClose, 0.9f)

        b.btnKillTerminal.setOnClickListener(WorkbenchClickListener(this, 1))
        CardAnimator.applyPressScale(b.btnKillTerminal, 0.9f)

        // The embedded workbench is added only when the container holds none, so repeated calls do
        // not stack a second copy.
        if (h().C(R.id.workbenchContainer) == null) {
            val embedded: d0.y_2 = GameWorkbenchFragment()
            val args = Bundle()
            // The dialog's own values are forwarded unchanged, including a null driver_path.
            args.putString("game_id", gameId)
            args.putString("game_name", gameName)
            args.putString("driver_path", driverPath)
            args.putBoolean("auto_run", autoRun)
            embedded.N(args)
            // Replace the container content with the embedded workbench and commit.
            val transaction = d0.a_2(h())
            transaction.f(R.id.workbenchContainer, embedded, null, 2)
            transaction.e(false, true)
        }
    }

    override fun y() {
        super.y()
        binding = null
    }
}
