package app.dashboard

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.ui.CardAnimator
import app.ui.DialogClickListener
import com.evsario.launcher.R
import com.evsario.launcher.databinding.DialogGameWorkbenchBinding

class GameWorkbenchDialog : DialogFragment() {

    var binding: DialogGameWorkbenchBinding? = null
    /**
     * These defaults also serve as the fallbacks in onCreate(), so absent arguments leave them unchanged;
     * driverPath stays null.
     */
    var gameId: String = "pubgmhd"
    var gameName: String = "和平精英"
    var autoRun: Boolean = true
    var driverPath: String? = null

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle)
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(R.drawable.bg_workbench_dialog)
        }
        return dialog
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let { args ->
            gameId = args.getString("game_id", "pubgmhd")
            gameName = args.getString("game_name", "和平精英")
            autoRun = args.getBoolean("auto_run", true)
            driverPath = args.getString("driver_path")
        }
        // Dialog style: no title, with the app's dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.Theme_NexusLauncher_BottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val b = DialogGameWorkbenchBinding.inflate(inflater, group, false)
        binding = b
        return b.rootView
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // binding is set in onCreateView() and cleared in onDestroyView(); this assumes it is still set.
        val b = binding!!

        b.textMian.text = gameName

        b.buttonTwo.setOnClickListener { dismiss() }
        CardAnimator.applyPressScale(b.buttonTwo, 0.9f)

        b.imageButton2.setOnClickListener {
            AlertDialog.Builder(requireContext()).setMessage(R.string.gw_kill_confirm)
                .setPositiveButton(R.string.gw_kill, DialogClickListener(this, 3))
                .setNegativeButton(android.R.string.cancel, null).show()
        }
        CardAnimator.applyPressScale(b.imageButton2, 0.9f)

        // The embedded workbench is added only when the container holds none, so repeated calls do
        // not stack a second copy.
        if (childFragmentManager.findFragmentById(R.id.workbenchContainer) == null) {
            val embedded: Fragment = GameWorkbenchFragment()
            val args = Bundle()
            // The dialog's own values are forwarded unchanged, including a null driver_path.
            args.putString("game_id", gameId)
            args.putString("game_name", gameName)
            args.putString("driver_path", driverPath)
            args.putBoolean("auto_run", autoRun)
            embedded.arguments = args
            // Replace the container content with the embedded workbench and commit.
            childFragmentManager.beginTransaction().replace(R.id.workbenchContainer, embedded).commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
