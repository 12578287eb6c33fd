package com.evsario.launcher

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import app.dashboard.DashboardFragment
import app.dashboard.GamesafeFragment
import app.dashboard.ProgramConfigFragment
import app.dashboard.SettingsFragment
import com.evsario.launcher.nexus.NexusPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainScreenTest {
    private lateinit var server: stubs.NexusServer
    private lateinit var controller: ActivityController<MainActivity>
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        signIn("main_user", "Main")
        NexusPrefs.saveLogin(ctx, "main_user", "password123", true)
    }

    @After
    fun tearDown() = server.stop()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun open(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller.get()
    }

    private fun MainActivity.page() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun MainActivity.navItem(i: Int): View =
        binding.bottomNav.findViewById<LinearLayout>(R.id.nav_bar).getChildAt(i)

    private fun MainActivity.tapNav(i: Int) {
        navItem(i).performClick()
        idle(300)
    }

    /** A quick horizontal drag on the root view, above the bottom panel, in the dashboard's empty header. */
    private fun MainActivity.swipe(fromX: Float, toX: Float, beforeUp: () -> Unit = {}) {
        val root = binding.root
        val t = SystemClock.uptimeMillis()
        fun ev(action: Int, dt: Long, x: Float) = MotionEvent.obtain(t, t + dt, action, x, 20f, 0)
        root.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, fromX))
        for (i in 1..4) root.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, i * 10L, fromX + (toX - fromX) * i / 5))
        beforeUp()
        root.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 50, toX))
        idle(300)
    }

    @Test
    fun navTapShowsPageAndSurvivesRecreation() {
        val a = open()
        assertTrue(a.page() is DashboardFragment)
        assertTrue(a.navItem(0).isSelected)

        a.tapNav(2)
        val settings = a.page()
        assertTrue(settings is SettingsFragment)
        assertEquals(2, a.currentPage)
        assertTrue(a.navItem(2).isSelected)
        assertFalse(a.navItem(0).isSelected)

        a.tapNav(2) // the active item: nothing changes
        assertSame(settings, a.page())

        a.tapNav(3)
        assertTrue(a.page() is GamesafeFragment)

        controller.recreate()
        idle()
        val b = controller.get()
        assertEquals(3, b.currentPage)
        assertTrue(b.navItem(3).isSelected)
        assertTrue(b.page() is GamesafeFragment)
    }

    @Test
    fun swipeTurnsPageWithinBounds() {
        val a = open()
        a.swipe(20f, 220f) // toward a page before 0: none
        assertEquals(0, a.currentPage)
        assertEquals(View.GONE, a.binding.swipeHintLeft.visibility)

        a.swipe(220f, 20f, beforeUp = {
            assertEquals(View.VISIBLE, a.binding.swipeHintRight.visibility)
            assertTrue(a.binding.swipeHintRight.alpha > 0f)
        })
        assertEquals(1, a.currentPage)
        assertTrue(a.page() is ProgramConfigFragment)
        assertEquals(View.GONE, a.binding.swipeHintRight.visibility)

        a.tapNav(3)
        a.swipe(150f, 20f) // past the last page: none
        assertEquals(3, a.currentPage)
        a.swipe(20f, 150f)
        assertEquals(2, a.currentPage)
        assertTrue(a.page() is SettingsFragment)
    }

    @Test
    fun backReturnsToFirstPageThenLeaves() {
        val a = open()
        a.tapNav(2)
        a.onBackPressedDispatcher.onBackPressed()
        idle(300)
        assertEquals(0, a.currentPage)
        assertTrue(a.page() is DashboardFragment)
        assertFalse(a.isFinishing)

        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun notLoggedInGoesToSplashInClearedTask() {
        NexusPrefs.clearSession(ctx)
        val a = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(a.isFinishing)
    }
}
