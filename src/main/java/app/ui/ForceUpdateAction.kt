/*
 * Callable that reopens the update dialog for the given info, passing false as the forced-update
 * call does.
 */
package app.ui

import com.evsario.launcher.SplashActivity
import com.evsario.launcher.update.VersionCheckService

internal class ForceUpdateAction(private val activity: SplashActivity, private val info: VersionCheckService.LatestInfo) : () -> Unit {
    override fun invoke() { activity.showUpdateDialog(info, false) }
}
