package app.dashboard

import app.root.TerminalSession
import kotlinx.coroutines.CoroutineScope

/** Kills the workbench terminal: the su shell, its readers and its log go. */
internal class CleanupJob(private val dialog: GameWorkbenchDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TerminalSession.shutdown()
    }
}
