package com.evsario.launcher

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.evsario.launcher.nexus.NexusAuthService
import com.evsario.launcher.nexus.NexusPrefs
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper in steps of stepMs until cond holds, while real IO coroutines finish; fails after 20 s. */
fun waitFor(what: String = "condition", stepMs: Long = 100, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!cond()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        Thread.sleep(20)
    }
}

/** Shows a page fragment in an AppCompatActivity with the app's theme. */
fun <F : Fragment> showPage(fragment: F): F {
    val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    controller.get().setTheme(R.style.Theme_NexusLauncher)
    controller.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/** Starts the server stand-in on 127.0.0.1 and points the app's base URL at it. */
fun startServer(release: stubs.Release? = null): stubs.NexusServer =
    stubs.NexusServer(release).start().also { NexusPrefs.setBaseUrl(RuntimeEnvironment.getApplication(), it.baseUrl) }

/** Registers the account on the stand-in and logs in through the real client. */
fun signIn(user: String, nickname: String? = null) {
    val ctx = RuntimeEnvironment.getApplication()
    NexusAuthService.register(ctx, user, "password123", nickname, null)
    assertTrue(NexusAuthService.login(ctx, user, "password123") is NexusAuthService.LoginResult.Ok)
}
