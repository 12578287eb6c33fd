package app.dashboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.dialog.InputDialog
import com.evsario.launcher.R
import com.evsario.launcher.nexus.NexusAccountService
import kotlinx.coroutines.launch

/** Kind 0 renames, 1 applies (activates), 2 deletes after a confirmation, 3 copies the share code. */
internal class SlotClickListener(
    private val fragment: ProgramConfigFragment,
    private val slot: NexusAccountService.ConfigSlot,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val ctx = fragment.requireContext().applicationContext
        when (kind) {
            0 -> InputDialog(fragment.requireContext(), fragment.getString(R.string.program_config_rename_title), slot.name) { name ->
                fragment.lifecycleScope.launch { applyRenameResult(fragment, ctx, slot.id, name) }
            }.show()
            1 -> fragment.lifecycleScope.launch {
                runConfigAction(fragment, fragment.getString(R.string.program_config_toast_apply_success)) {
                    NexusAccountService.activateConfig(ctx, slot.id)
                }
            }
            2 -> AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.program_config_delete_title)
                .setMessage(slot.name)
                .setPositiveButton(R.string.program_config_delete) { _, _ ->
                    fragment.lifecycleScope.launch {
                        runConfigAction(fragment, fragment.getString(R.string.program_config_toast_delete_success)) {
                            NexusAccountService.deleteConfig(ctx, slot.id)
                        }
                    }
                }
                .setNegativeButton(R.string.settings_switch_cancel, null)
                .show()
            else -> {
                val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("share-code", slot.shareCode))
                fragment.showToast(fragment.getString(R.string.program_config_toast_copied))
            }
        }
    }
}
