package app.dashboard

import android.content.Context
import com.evsario.launcher.nexus.NexusGamesafeService

/**
 * Calls the blocking `NexusGamesafeService.qqQrcode`.
 */
suspend fun qqQrcodeRequest(ctx: Context): NexusGamesafeService.Result =
    NexusGamesafeService.qqQrcode(ctx)
