/*
 * Runs a NexusGamesafeService query with the given context and the account's uid, returning
 * whatever that query returns.
 */
package app.dashboard

import android.content.Context
import com.evsario.launcher.nexus.NexusGamesafeService
import kotlinx.coroutines.CoroutineScope

internal class GamesafeQueryCoroutine(
    private val context: Context,
    private val account: NexusGamesafeService.GsAccount
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        NexusGamesafeService.query(context, account.uid)
}
