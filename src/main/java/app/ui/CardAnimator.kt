package app.ui

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/** The app's one animation helper: screen metrics (set by the splash), press and entrance animations, dp and duration helpers. */
object CardAnimator {
    var screenWidthPx: Int = Resources.getSystem().displayMetrics.widthPixels
    var screenHeightPx: Int = Resources.getSystem().displayMetrics.heightPixels
    var density: Float = Resources.getSystem().displayMetrics.density
    var densityDpi: Int = Resources.getSystem().displayMetrics.densityDpi
    var screenWidth: Int
        get() = screenWidthPx
        set(value) { screenWidthPx = value }
    var screenHeight: Int
        get() = screenHeightPx
        set(value) { screenHeightPx = value }

    fun dp(value: Float): Int = (value * density + 0.5f).toInt()

    /** Low-density screens run the animations at 0.8 of their time, as the workbench pulse does (1200 ms for 1500 ms). */
    fun scaledDuration(ms: Int): Long = if (densityDpi <= 240) ms * 4L / 5 else ms.toLong()

    fun scaledDelay(ms: Int): Long = scaledDuration(ms)

    /** Shrinks the view to [scale] while pressed; the touch is not consumed, so clicks still arrive. */
    @SuppressLint("ClickableViewAccessibility")
    fun applyPressScale(view: View, scale: Float = 0.96f) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> if (v.isEnabled) v.animate().scaleX(scale).scaleY(scale).setDuration(100).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(160).start()
            }
            false
        }
    }

    /** The same press effect under the names the screens call it by; [flags] is unused. */
    fun applyPressEffect(view: View, scale: Float, @Suppress("UNUSED_PARAMETER") flags: Int) = applyPressScale(view, scale)

    fun pulse(view: View, scale: Float, @Suppress("UNUSED_PARAMETER") flags: Int) = applyPressScale(view, scale)

    fun scaleDown(view: View, scale: Float) = applyPressScale(view, scale)

    fun slideIn(view: View, delayMs: Long, offsetDp: Float) = playEntrance(view, delayMs, offsetDp)

    /** Fades the view in from [offsetDp] below (negative: above) its place, after [delayMs]. */
    fun playEntrance(view: View, delayMs: Long, offsetDp: Float) {
        view.alpha = 0f
        view.translationY = dp(offsetDp).toFloat()
        view.animate().alpha(1f).translationY(0f)
            .setStartDelay(delayMs)
            .setDuration(scaledDuration(360))
            .setInterpolator(FastOutSlowInInterpolator())
            .start()
    }

    fun fadeIn(view: View, durationMs: Long) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(durationMs).start()
    }

    fun reportError(t: Throwable) {
        Log.w("CardAnimator", "animation/setup failed", t)
    }
}
