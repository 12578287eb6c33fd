/*
 * Dispatches settings-screen clicks by the kind code fixed at construction, each code mapping to
 * one action on SettingsFragment. The codes refresh device info, open or copy the radar viewer
 * URL, pick an image, confirm an account switch, enter nickname edit mode or save the nickname;
 * any other code cancels the edit. Both radar actions build the URL from the last dashboard game
 * stored in NexusPrefs, read through the application context.
 */
package app.dashboard

import androidx.appcompat.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import app.ui.DialogClickListener
import com.evsario.launcher.R
import com.evsario.launcher.WebActivity
import com.evsario.launcher.nexus.NexusPrefs

internal class SettingsClickListener(
    private val owner: SettingsFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                owner.bindDeviceInfo()
                owner.showToast(owner.getString(R.string.dashboard_device_refreshed))
            }
            1 -> {
                val intent = Intent(owner.requireContext(), WebActivity::class.java)
                val ctx = owner.requireContext().applicationContext
                intent.putExtra("url", NexusPrefs.getRadarViewerUrl(ctx, NexusPrefs.getLastDashboardGame(ctx)))
                intent.putExtra("title", owner.getString(R.string.radar_open_viewer_help))
                // runCatching drops any exception from startActivity, so a failed launch shows the
                // user nothing.
                runCatching { owner.startActivity(intent) }
            }
            // Kinds 2 and 5 open the same content picker, limited to image MIME types.
            2, 5 -> {
                owner.launcher.launch(arrayOf("image/*"))
            }
            3 -> {
                val ctx = owner.requireContext().applicationContext
                val viewerUrl = NexusPrefs.getRadarViewerUrl(ctx, NexusPrefs.getLastDashboardGame(ctx))
                val clipboard = owner.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("usa-radar", viewerUrl))
                owner.showToast(owner.getString(R.string.radar_viewer_copied))
            }
            4 -> {
                val builder = AlertDialog.Builder(owner.requireContext())
                    .setTitle(owner.requireContext().getText(R.string.settings_switch_account_title))
                    .setMessage(owner.requireContext().getText(R.string.settings_switch_account_desc))
                    .setPositiveButton(R.string.settings_switch_confirm,
                        DialogClickListener(owner, 4))
                    .setNegativeButton(R.string.settings_switch_cancel, null)
                builder.create().show()
            }
            // Enters edit mode by hiding the name and subtitle and showing the greeting. When a
            // profile exists it prefills both fields, then places the cursor at the end of the
            // nickname.
            6 -> {
                owner.binding!!.sessionUserName.visibility = View.GONE
                owner.binding!!.settingsConnSubtitle.visibility = View.GONE
                owner.binding!!.settingHello.visibility = View.VISIBLE
                owner.profile?.let { p ->
                    owner.binding!!.hostEditText.setText(p.nickname)
                    owner.binding!!.portEditText.setText(p.discriminator)
                }
                owner.binding!!.hostEditText.requestFocus()
                owner.binding!!.hostEditText.setSelection(owner.binding!!.hostEditText.text?.length ?: 0)
            }
            7 -> owner.saveNickname()
            else -> owner.cancelEdit()
        }
    }
}
