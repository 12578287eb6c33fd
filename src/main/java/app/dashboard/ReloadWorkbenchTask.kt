package app.dashboard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun reloadWorkbench(dialog: GameWorkbenchDialog) {
    withContext(Dispatchers.IO, CleanupJob(dialog))
    // Runs only after CleanupJob has finished on the IO dispatcher.
    dialog.dismissAllowingStateLoss()
}
