/*
 * Sends the account delete on the IO dispatcher, then reports the outcome through the fragment:
 * success toasts and clears caches, expired auth toasts and navigates to login, and failure only
 * toasts the message.
 */
package app.dashboard

import android.content.Context
import com.evsario.launcher.R
import com.evsario.launcher.nexus.NexusGamesafeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the delete request off the main thread, then updates UI with the outcome.
 */
suspend fun handleDeleteAccountResult(
    fragment: GamesafeFragment,
    ctx: Context,
    uid: String,
) {
    val result: NexusGamesafeService.Result = withContext(Dispatchers.IO) {
        app.dashboard.deleteAccountRequest(ctx, uid)
    }
    // The fragment may have detached during the request, so it returns before any getString, toast
    // or navigation.
    if (!fragment.isAdded) return
    when (result) {
        is NexusGamesafeService.Result.Ok -> {
            fragment.showToast(fragment.getString(R.string.gamesafe_delete_success))
            fragment.clearCaches()
        }
        is NexusGamesafeService.Result.AuthExpired -> {
            fragment.showToast(result.message)
            fragment.navigateToLogin()
        }
        is NexusGamesafeService.Result.Failed -> {
            fragment.showToast(result.message)
        }
    }
}
