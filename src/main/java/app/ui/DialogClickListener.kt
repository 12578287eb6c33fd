/*
 * Handles a dialog button or list click according to kind. The branches run a retry callback, copy
 * a channel handle to the clipboard and then exit, record the picked item index, reload a game
 * workbench, or disable the disconnect button and start logout.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.dashboard.GameWorkbenchDialog
import app.dashboard.LogoutTask
import app.dashboard.reloadWorkbench
import app.dashboard.SettingsFragment
import com.evsario.launcher.R
import com.evsario.launcher.SplashActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The type of target depends on kind, and a mismatch throws ClassCastException.
 */
class DialogClickListener(private val target: Any?, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, item: Int) {
        when (kind) {
        0 -> { val onRetry = target as () -> Any?; onRetry() }
        // runCatching swallows clipboard or toast failures, so the delayed exit still launches
        // afterwards.
        1 -> { val activity = target as SplashActivity; runCatching { val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager; manager.setPrimaryClip(ClipData.newPlainText("nexusx-channel", "@example_channel")); Toast.makeText(activity, R.string.channel_copied, Toast.LENGTH_LONG).show() }; activity.lifecycleScope.launch(block = ExitAfterDelayCoroutine(activity)) }
        // Only writes the clicked index into the shared IntRef; reading the choice is left to
        // whoever holds that same reference.
        2 -> { val picked = target as Ref.IntRef; picked.element = item }
        // Runs the reload on the lifecycle scope of the dialog's view LifecycleOwner.
        3 -> { val workbench = target as GameWorkbenchDialog; workbench.viewLifecycleOwner.lifecycleScope.launch { reloadWorkbench(workbench) } }
        else -> { val fragment = target as SettingsFragment; fragment.binding!!.disconnectBtn.isEnabled = false; fragment.lifecycleScope.launch(block = LogoutTask(fragment, fragment.requireContext().applicationContext)) }
        }
    }
}
