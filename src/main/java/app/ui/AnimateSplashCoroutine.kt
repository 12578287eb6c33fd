/*
 * Waits splashDelay, cancels any fade-in still running, then fades the logo and brand text to zero
 * together over 280 ms on an ease-in-out curve. The set is stored as outroSet and gets
 * SwitchAnimatorListener with kind 0 as its listener.
 */
package app.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import com.evsario.launcher.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class AnimateSplashCoroutine(private val activity: SplashActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Each fade starts from the view's current alpha, so a fade-in cut short does not snap to full
     * opacity before fading out.
     */
    override suspend fun invoke(scope: CoroutineScope) { delay(activity.splashDelay); activity.fadeInSet?.cancel(); val pathInterpolator = PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f); val animatorSet = AnimatorSet().apply { playTogether(ObjectAnimator.ofFloat(activity.ivLogo, View.ALPHA, activity.ivLogo.alpha, 0.0f), ObjectAnimator.ofFloat(activity.tvBrand, View.ALPHA, activity.tvBrand.alpha, 0.0f)); duration = 280L; interpolator = pathInterpolator; addListener(SwitchAnimatorListener(activity, 0)) }; animatorSet.start(); activity.outroSet = animatorSet }
}
