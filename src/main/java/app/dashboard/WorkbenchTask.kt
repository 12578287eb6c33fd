/*
 * Runnable for GameWorkbenchFragment that does one of two jobs chosen by kind. Kind 0 plays the
 * entry animation: the container fades in while sliding down from 15dp above, and the toolbar
 * fades in while rising from 20dp below. A looping divider pulse then starts and is stored in the
 * fragment's animators list. Any other kind copies the buffered log into the hint text, scrolls to
 * the bottom and clears logFlushScheduled so another flush can be scheduled.
 */
package app.dashboard

import android.animation.ObjectAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ScrollView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.ui.CardAnimator

internal class WorkbenchTask(
    private val owner: GameWorkbenchFragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                owner.binding!!.containerWorkbench.alpha = 0f
                owner.binding!!.containerWorkbench.translationY = -CardAnimator.dp(15f).toFloat()
                owner.binding!!.instanceToolbar.alpha = 0f
                owner.binding!!.instanceToolbar.translationY = CardAnimator.dp(20f).toFloat()
                owner.binding!!.containerWorkbench.animate()
                    .alpha(1f).translationY(0f)
                    .setDuration(CardAnimator.scaledDuration(400))
                    .setInterpolator(FastOutSlowInInterpolator())
                    .start()
                owner.binding!!.instanceToolbar.animate()
                    .alpha(1f).translationY(0f)
                    .setDuration(CardAnimator.scaledDuration(450))
                    .setStartDelay(CardAnimator.scaledDelay(200))
                    .setInterpolator(FastOutSlowInInterpolator())
                    .start()
                // The divider only pulses when the smaller screen side is at least 320dp
                if (minOf(CardAnimator.screenWidthPx, CardAnimator.screenHeightPx) / CardAnimator.density < 320f) return
                // Each cycle fades the divider from 1 to 0.3 and back to 1, and it repeats until
                // cancelled.
                val pulseAnim = ObjectAnimator.ofFloat(owner.binding!!.toolbarDivider, "alpha", 1f, 0.3f, 1f)
                pulseAnim.duration = if (minOf(CardAnimator.screenWidthPx, CardAnimator.screenHeightPx) / CardAnimator.density < 320f || CardAnimator.densityDpi <= 240) 1200L else 1500L
                pulseAnim.repeatCount = ObjectAnimator.INFINITE
                pulseAnim.interpolator = AccelerateDecelerateInterpolator()
                pulseAnim.start()
                // Kept in owner.animators, because the infinite repeat never ends on its own.
                owner.animators.add(pulseAnim)
            }
            else -> {
                // Even when the fragment is not ready, the flag is cleared so that a later log
                // line can schedule a fresh flush.
                if (!owner.isReady()) { owner.logFlushScheduled = false; return }
                owner.binding!!.emptyHint.text = owner.logBuffer
                owner.binding!!.workbenchScrollView.fullScroll(ScrollView.FOCUS_DOWN)
                owner.logFlushScheduled = false
            }
        }
    }
}
