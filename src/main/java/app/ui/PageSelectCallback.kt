/*
 * Callback that takes a page number and selects page 0 to 3 only when it is not already current.
 * Any other number does nothing.
 */
package app.ui

import com.evsario.launcher.MainActivity

class PageSelectCallback(
    val activity: MainActivity,
    val phase: Int
) : (Int) -> Unit {
    override fun invoke(page: Int) {
        when (page) {
            0 -> if (activity.currentPage != 0) activity.selectPage(0)
            1 -> if (activity.currentPage != 1) activity.selectPage(1)
            2 -> if (activity.currentPage != 2) activity.selectPage(2)
            3 -> if (activity.currentPage != 3) activity.selectPage(3)
        }
    }
}
