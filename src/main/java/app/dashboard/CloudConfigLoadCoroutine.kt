package app.dashboard

import android.content.Context
import com.evsario.launcher.nexus.NexusAccountService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadCloudConfigs(fragment: ProgramConfigFragment, game: String, ctx: Context) {
    val result = withContext(Dispatchers.IO) { NexusAccountService.fetchConfigs(ctx, game) }
    // An answer for a game that is no longer selected is dropped; the newer request shows its own.
    if (!fragment.isAdded || fragment.binding == null || fragment.gameKey != game) return
    fragment.loading = false
    when (result) {
        is NexusAccountService.Result.Ok -> fragment.configSlots = result.value.slots
        is NexusAccountService.Result.AuthExpired -> {
            fragment.showToast(result.message)
            fragment.returnToLogin()
            return
        }
        is NexusAccountService.Result.Failed -> {
            fragment.showToast(result.message)
            fragment.configSlots = emptyList()
        }
    }
    fragment.refreshSlotList()
}

/** Runs one config call on IO, then handles its result as applyRenameResult does. */
suspend fun runConfigAction(
    fragment: ProgramConfigFragment,
    okText: String,
    call: () -> NexusAccountService.Result<*>,
) {
    val result = withContext(Dispatchers.IO) { call() }
    if (!fragment.isAdded) return
    when (result) {
        is NexusAccountService.Result.Ok -> {
            fragment.showToast(okText)
            fragment.refreshFromCloud()
        }
        is NexusAccountService.Result.AuthExpired -> {
            fragment.showToast(result.message)
            fragment.returnToLogin()
        }
        is NexusAccountService.Result.Failed -> fragment.showToast(result.message)
    }
}
