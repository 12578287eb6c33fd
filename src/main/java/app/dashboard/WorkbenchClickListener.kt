/*
 * Click handler for the workbench fragment. Kind 0 goes back by popping the back stack when it has
 * entries, and otherwise selects page 0 in MainActivity.
 */
package app.dashboard

import android.view.View
import app.ui.RetryAction
import app.lifecycle.PostRunnable
import com.evsario.launcher.MainActivity

internal class WorkbenchClickListener(
    private val owner: GameWorkbenchFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                when {
                    owner.parentFragmentManager.backStackEntryCount > 0 ->
                        owner.parentFragmentManager.popBackStack()
                    else -> ((owner.activity as? MainActivity))?.selectPage(0)
                }
            }
            else -> {
                // Shrinks the view to 85% over 60 ms. withEndAction chains the RetryAction through
                // PostRunnable, so it starts only after the shrink ends.
                v!!.animate().scaleX(0.85f).scaleY(0.85f).setDuration(60).withEndAction(PostRunnable(v, RetryAction(owner, 1), 1)).start()
            }
        }
    }
}
