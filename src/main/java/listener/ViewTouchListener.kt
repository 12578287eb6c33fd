/*
 * Handles touches in one of three ways chosen by kind. Kind 0 drops a SearchView's focus and
 * keyboard. Kind 1 turns horizontal swipes above the main activity's bottom panel into page
 * changes. Kind 2 gives press feedback on a settings view. Kinds 0 and 2, and any unknown kind,
 * return false, so the touch still reaches the view's other handling.
 */
package listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.google.android.material.search.SearchView
import com.evsario.launcher.MainActivity
import app.dashboard.SettingsFragment
import kotlin.math.abs

class ViewTouchListener constructor(
    val target: Any,
    val kind: Int
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (kind) {
            0 -> {
                val searchView = target as SearchView
                // Focus is cleared and the keyboard hidden only in SOFT_INPUT_ADJUST_NOTHING mode;
                // in other modes the touch leaves focus alone.
                if (searchView.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
                    searchView.clearFocusAndHideKeyboard()
                }
                false
            }

            1 -> {
                val activity = target as MainActivity
                val targetTop = activity.binding.bottomPanel.top.toFloat()
                // Touches at or below the panel's top edge return false at once, so they skip the
                // swipe handler and leave the swipe state untouched.
                if (event.y >= targetTop) return false
                // The swipe handler sees every event above the panel, and its result becomes this
                // listener's return value.
                val gestureResult = activity.swipeHandler.onTouchEvent(event)
                // ACTION_DOWN starts a fresh gesture by clearing the distance and the hint flag
                // left from the previous one.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    activity.scrollDistanceX = 0f
                    activity.swipeHintShown = false
                } else if (event.action == MotionEvent.ACTION_UP ||
                    event.action == MotionEvent.ACTION_CANCEL
                ) {
                    if (activity.swipeHintShown) {
                        // Example: with swipeMinDistance 50, scrollDistanceX -120 passes the 100
                        // threshold. distance is then 120, so the page goes back one. Pages stay
                        // within 0..3.
                        val distance = -activity.scrollDistanceX
                        // The comparison is strict, so with swipeMinDistance 50 a scroll of
                        // exactly 100 keeps the current page.
                        if (abs(activity.scrollDistanceX) > activity.swipeMinDistance * 2) {
                            if (distance > 0 && activity.currentPage > 0) {
                                activity.selectPage(activity.currentPage - 1)
                            } else if (distance < 0 && activity.currentPage < 3) {
                                activity.selectPage(activity.currentPage + 1)
                            }
                        }
                    }
                    // The hints are hidden and the gesture state cleared on every up or cancel,
                    // whether or not the page changed.
                    activity.hideSwipeHints()
                    activity.scrollDistanceX = 0f
                    activity.swipeHintShown = false
                }
                gestureResult
            }

            2 -> {
                val fragment = target as SettingsFragment
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // `binding!!` throws once the fragment's binding is null. The icon shows
                        // while the finger is down, and the view shrinks to 0.94 in 80 ms, then
                        // returns to full size in 180 ms on release.
                        fragment.binding!!.settingsNotifiIcon.visibility = View.VISIBLE
                        view.animate().scaleX(0.94f).scaleY(0.94f).setDuration(80).start()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.binding!!.settingsNotifiIcon.visibility = View.INVISIBLE
                        view.animate().scaleX(1f).scaleY(1f).setDuration(180).start()
                    }
                }
                // Returning false keeps clicks and other listeners working on the pressed view.
                false
            }

            else -> false
        }
    }
}
