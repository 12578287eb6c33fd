/*
 * Listens to an animation and acts only in mode 0, where the target is treated as a
 * SplashActivity. When the animation ends, it picks MainActivity if the user is both logged in and
 * set to remember, and LoginActivity otherwise. It then starts that screen in a fresh task with a
 * fade and finishes the splash.
 */
package app.ui

import android.animation.Animator
import android.content.Intent
import android.view.KeyEvent
import com.evsario.launcher.LoginActivity
import com.evsario.launcher.MainActivity
import com.evsario.launcher.SplashActivity
import com.evsario.launcher.nexus.NexusPrefs

/**
 * In mode 0, target is a SplashActivity and the animation end navigates. Other modes do nothing.
 */
class SwitchAnimatorListener(
    val target: KeyEvent.Callback,
    val mode: Int
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                val activity = target as SplashActivity
                // isDismissed is checked and set before anything else, so only the first path to
                // reach the splash (this listener or the update restart) navigates.
                if (!activity.isDismissed) {
                    activity.isDismissed = true
                    // The remember flag alone does not skip login; both checks must be true to go
                    // straight to MainActivity.
                    val dest = if (NexusPrefs.isLoggedIn(activity) && NexusPrefs.isRemember(
                            activity
                        )
                    ) {
                        MainActivity::class.java
                    } else {
                        LoginActivity::class.java
                    }
                    try {
                        val intent = Intent(activity, dest)
                        // NEW_TASK together with CLEAR_TASK drops the old task, so Back cannot
                        // return to the splash.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        activity.startActivity(intent)
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    } catch (_: Exception) {
                    } finally {
                        // finish sits in finally, so the splash closes even when starting the next
                        // activity threw and the exception was swallowed.
                        activity.finish()
                    }
                }
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
