/*
 * Runs a stored suspend block when invoked and returns its result unchanged.
 */
package app.dashboard

import kotlinx.coroutines.CoroutineScope

internal class BlockInvokeCoroutine(
    private val block: suspend () -> Any?
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? =
        block()
}
