package app.dashboard

import android.content.Context
import com.evsario.launcher.nexus.NexusGamesafeService

/**
 * Calls the blocking `NexusGamesafeService.qqPoll` with the session id of the given QR code.
 */
suspend fun qqPollRequest(
    ctx: Context,
    result: NexusGamesafeService.Result.Ok,
): NexusGamesafeService.Result {
    // The value must be a QqQr, as returned by qqQrcode; any other type throws ClassCastException.
    val sessionId = (result.value as NexusGamesafeService.QqQr).sessionId
    return NexusGamesafeService.qqPoll(ctx, sessionId)
}
