package app.dashboard

import android.content.Context
import com.evsario.launcher.R
import com.evsario.launcher.nexus.NexusAccountService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the profile off the main thread, then applies it to the UI.
 * Handles AuthExpired and Failed responses in one place.
 */
suspend fun loadProfile(fragment: SettingsFragment, ctx: Context) {
    val result = withContext(Dispatchers.IO) { app.dashboard.fetchProfileRequest(ctx) }
    // Results that arrive after the fragment is detached are dropped.
    if (!fragment.isAdded) return
    when (result) {
        is NexusAccountService.Result.Ok -> {
            fragment.bindProfile(result.value as NexusAccountService.Profile)
        }
        is NexusAccountService.Result.AuthExpired -> {
            fragment.showToast(result.message)
            // An expired session logs out after showing the server message.
            fragment.logout()
        }
        is NexusAccountService.Result.Failed -> {
            // On failure the current profile stays on screen, and the message is wrapped in the
            // fetch-failed text.
            fragment.showToast(fragment.getString(R.string.auth_fetch_failed, result.message))
        }
    }
}
