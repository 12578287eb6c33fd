/*
 * Waits 900 ms, then finishAffinity closes this activity and the activities below it that share
 * its affinity.
 */
package app.ui

import com.evsario.launcher.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ExitAfterDelayCoroutine(private val activity: SplashActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { delay(900L); activity.finishAffinity() }
}
