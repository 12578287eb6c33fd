/*
 * Turns gestures on the main activity into page changes across pages 0 to 3, with hint arrows that
 * follow the drag. onDown claims each gesture. onScroll adds up horizontal distance in the
 * activity's scrollDistanceX and shows a hint. onFling either switches page or hides the hints,
 * and a single tap also hides them. The activity owns the shared distance, flag and hint views.
 */
package app.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.evsario.launcher.MainActivity

class SwipeGestureListener(
    val activity: MainActivity
) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Without a start event no distance can be measured, so the fling is ignored.
        if (e1 == null) return false
        val deltaX = e2.x - e1.x
        val deltaY = e2.y - e1.y
        val absX = Math.abs(deltaX)
        val absY = Math.abs(deltaY)
        val vX = Math.abs(velocityX)

        // Only flings where horizontal movement dominates count. Either the distance exceeds
        // swipeMinDistance or the horizontal speed exceeds swipeMinVelocity. For example, dx 120,
        // dy 40 and a minimum of 100 switch pages.
        if (absX > absY && (absX > activity.swipeMinDistance || vX > activity.swipeMinVelocity)) {
            // A rightward fling goes to the previous page and a leftward fling to the next one. On
            // page 0 or 3 it falls through and only hides the hints.
            if (deltaX > 0) {
                if (activity.currentPage > 0) {
                    activity.selectPage(activity.currentPage - 1)
                    return true
                }
            } else if (deltaX < 0) {
                if (activity.currentPage < 3) {
                    activity.selectPage(activity.currentPage + 1)
                    return true
                }
            }
        }
        activity.hideSwipeHints()
        return false
    }

    /** The down event is claimed, so the root view receives the rest of the gesture. */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        activity.hideSwipeHints()
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (e1 != null) {
            activity.scrollDistanceX += distanceX
            // distanceX is the old position minus the new one, so the negated running sum is the
            // finger's net movement, positive when it moves right.
            val deltaX = -activity.scrollDistanceX
            activity.swipeHintShown = true
            // Hint opacity grows with distance up to 0.6. With swipeMinDistance 100, a 50 pixel
            // drag gives 0.3.
            var alpha = Math.abs(deltaX) / activity.swipeMinDistance * 0.6f
            if (alpha > 0.6f) alpha = 0.6f

            // Dragging left shows the right hint unless already on page 3. Dragging right shows
            // the left hint unless on page 0.
            if (deltaX < 0 && activity.currentPage < 3) {
                activity.swipeHintRight.alpha = alpha
                activity.swipeHintRight.visibility = View.VISIBLE
                activity.swipeHintLeft.visibility = View.GONE
            } else if (deltaX > 0 && activity.currentPage > 0) {
                activity.swipeHintLeft.alpha = alpha
                activity.swipeHintLeft.visibility = View.VISIBLE
                activity.swipeHintRight.visibility = View.GONE
            }
        }
        return true
    }
}
