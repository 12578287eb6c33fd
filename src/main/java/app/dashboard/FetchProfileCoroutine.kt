package app.dashboard

import android.content.Context
import com.evsario.launcher.nexus.NexusAccountService

/**
 * Calls the blocking `NexusAccountService.fetchProfile`.
 */
suspend fun fetchProfileRequest(ctx: Context): NexusAccountService.Result<NexusAccountService.Profile> =
    NexusAccountService.fetchProfile(ctx)
