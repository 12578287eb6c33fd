package app.ui

import androidx.activity.OnBackPressedCallback
import com.evsario.launcher.MainActivity

/**
 * Each event is dispatched on kind. Kinds without a branch do nothing.
 */
class BackPressHandler(
    enabled: Boolean
) : OnBackPressedCallback(enabled) {

    /**
     * An activity owner starts enabled.
     */
    constructor(activity: MainActivity) : this(true) {
        kind = 0
        owner = activity
    }

    // Owner kind:
    // 0 = MainActivity (back to the first page, else pass the back press on)
    var kind: Int = 0
    var owner: Any? = null

    /**
     * Kind 0: from any page but 0, back returns to page 0. On page 0, the handler disables itself
     * before passing the back press on to the dispatcher.
     */
    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val activity = owner as MainActivity
                if (activity.currentPage != 0) {
                    activity.selectPage(0)
                } else {
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                }
                return
            }
            else -> {
                return
            }
        }
    }
}
