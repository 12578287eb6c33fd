package app.dashboard

import android.content.Context
import com.evsario.launcher.nexus.NexusGamesafeService

/**
 * Calls the blocking `NexusGamesafeService.deleteAccount`.
 */
suspend fun deleteAccountRequest(
    ctx: Context,
    uid: String,
): NexusGamesafeService.Result =
    NexusGamesafeService.deleteAccount(ctx, uid)
