package app.dashboard

import android.content.Context
import com.evsario.launcher.nexus.NexusAuthService
import kotlinx.coroutines.CoroutineScope

/**
 * Calls the blocking `NexusAuthService.logout`, capturing any failure in the result.
 */
suspend fun logoutRequest(
    scope: CoroutineScope,
    ctx: Context?,
): Result<Unit> = with(scope) { runCatching<Unit> { NexusAuthService.logout(ctx!!) } }
