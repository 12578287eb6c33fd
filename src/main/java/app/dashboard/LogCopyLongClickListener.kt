/*
 * Long-click handler that copies the workbench fragment's displayed log text to the clipboard and
 * confirms with a short toast.
 */
package app.dashboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.evsario.launcher.R

internal class LogCopyLongClickListener(
    private val owner: GameWorkbenchFragment
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val clipboard = owner.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the text currently shown in emptyHint, which WorkbenchTask fills from the log
        // buffer; binding must be non-null when this runs.
        clipboard.setPrimaryClip(ClipData.newPlainText("log", owner.binding!!.emptyHint.text))
        Toast.makeText(owner.context, owner.getString(R.string.dashboard_log_copied), Toast.LENGTH_SHORT).show()
        return true
    }
}
