package app.dashboard

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.evsario.launcher.R
import com.evsario.launcher.nexus.NexusAccountService
import kotlinx.coroutines.launch

/** Kind 1 imports the config whose share code is typed in bucketNameEdit into the selected game. */
internal class FragmentClickListener(
    private val fragment: ProgramConfigFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val code = fragment.binding!!.bucketNameEdit.text?.toString().orEmpty().trim().uppercase()
        if (!fragment.shareCodePattern.matches(code)) {
            fragment.showToast(fragment.getString(R.string.program_config_share_code_invalid))
            return
        }
        val ctx = fragment.requireContext().applicationContext
        val game = fragment.gameKey
        val okText = fragment.getString(R.string.program_config_toast_import_success)
        fragment.lifecycleScope.launch {
            runConfigAction(fragment, okText) { NexusAccountService.importConfigByShareCode(ctx, code, game) }
        }
    }
}
