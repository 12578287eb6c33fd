/*
 * Retry callback chosen by type: 0 relaunches the splash update check, 1 refreshes a game
 * workbench fragment, and any other type does nothing. Every branch returns Unit.
 */
package app.ui

import app.dashboard.GameWorkbenchFragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.evsario.launcher.SplashActivity
import kotlinx.coroutines.launch

class RetryAction(private val target: ViewModelStoreOwner, private val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
        0 -> { val activity = target as SplashActivity; activity.lifecycleScope.launch(block = CheckUpdateCoroutine(activity)); Unit }
        1 -> { (target as GameWorkbenchFragment).refresh(); Unit }
        else -> Unit
        }
    }
}
