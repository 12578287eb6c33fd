package app.dashboard

import android.content.Context
import com.evsario.launcher.R
import com.evsario.launcher.nexus.NexusAccountService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyRenameResult(
    fragment: ProgramConfigFragment,
    context: Context,
    slotId: Long,
    configName: String,
) {
    // The rename runs on the IO dispatcher; everything after this block runs back on the caller's
    // context.
    val result = withContext(Dispatchers.IO) {
        NexusAccountService.renameConfig(context, slotId, configName)
    }
    // When fragment.isAdded is false after the call, no toast, refresh or login redirect is issued.
    if (!fragment.isAdded) return

    when (result) {
        is NexusAccountService.Result.Ok -> {
            fragment.showToast(fragment.getString(R.string.program_config_toast_rename_success))
            fragment.refreshFromCloud()
        }
        is NexusAccountService.Result.AuthExpired -> {
            fragment.showToast(result.message)
            // Expired auth shows the message, then sends the user back to login.
            fragment.returnToLogin()
        }
        is NexusAccountService.Result.Failed -> {
            fragment.showToast(result.message)
        }
    }
}
