package com.evsario.launcher

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import app.dashboard.GameWorkbenchDialog
import app.dashboard.GameWorkbenchFragment
import app.root.ConnectionState
import app.root.TerminalSession
import com.evsario.launcher.nexus.NexusPrefs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DashboardWorkbenchTest {
    private lateinit var server: stubs.NexusServer
    private lateinit var activity: MainActivity
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        signIn("dash_user", "Dash")
        NexusPrefs.saveLogin(ctx, "dash_user", "password123", true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    @After
    fun tearDown() {
        runBlocking { TerminalSession.shutdown() }
        server.stop()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))


    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    private fun workbench() = activity.supportFragmentManager.findFragmentByTag("game_workbench_dialog") as GameWorkbenchDialog?

    /** Card → entry sheet → workbench sheet → the start option picked. */
    private fun enterFromCard(cardId: Int, optionId: Int) {
        activity.findViewById<View>(cardId).performClick()
        idle()
        latest().findViewById<View>(R.id.action_enter_workbench).performClick()
        idle()
        latest().findViewById<View>(optionId).performClick()
        idle(500)
    }

    @Test
    fun dashboardEntryOpensWorkbenchAndDisclaimerOnlyFirstTime() {
        // driver_flash never asks
        enterFromCard(R.id.card_macro_platform, R.id.option_manual)
        assertEquals("WORKBENCH", workbench()!!.binding!!.textMian.text.toString())
        workbench()!!.binding!!.buttonTwo.performClick()
        idle(500)
        assertNull(workbench())

        // a game asks first; Cancel opens nothing
        enterFromCard(R.id.card_sim, R.id.option_manual)
        latest().findViewById<View>(R.id.disclaimerCancel).performClick()
        idle(500)
        assertNull(workbench())

        enterFromCard(R.id.card_sim, R.id.option_manual)
        latest().findViewById<View>(R.id.disclaimerContinue).performClick()
        idle(500)
        val dialog = workbench()!!
        assertEquals(activity.getString(R.string.game_cfm), dialog.binding!!.textMian.text.toString())
        assertEquals("cfm", NexusPrefs.getLastDashboardGame(ctx))
        val embedded = dialog.childFragmentManager.findFragmentById(R.id.workbenchContainer) as GameWorkbenchFragment
        assertEquals(activity.getString(R.string.gw_offline), embedded.binding!!.instanceTitle.text.toString())
        assertFalse(embedded.binding!!.instanceNameInput.isEnabled)
        embedded.binding!!.containerShell.performClick() // refresh starts the shell by hand
        waitFor { embedded.binding!!.instanceNameInput.isEnabled }
        assertEquals(activity.getString(R.string.gw_ready), embedded.binding!!.instanceTitle.text.toString())
        dialog.binding!!.buttonTwo.performClick()
        idle(500)

        // accepted once: the next game opens at once
        enterFromCard(R.id.card_dbl, R.id.option_manual)
        assertEquals(activity.getString(R.string.game_pubgmhd), workbench()!!.binding!!.textMian.text.toString())
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.disclaimerContinue) != null })
    }

    @Test
    fun terminalRunsCommandThenKillStopsShellAndClosesDialog() {
        activity.openGame("driver_flash", true)
        idle(500)
        val dialog = workbench()!!
        val fragment = dialog.childFragmentManager.findFragmentById(R.id.workbenchContainer) as GameWorkbenchFragment
        val b = fragment.binding!!
        waitFor { TerminalSession.connectionState.value == ConnectionState.Connected && b.instanceNameInput.isEnabled }
        assertEquals(activity.getString(R.string.gw_ready), b.instanceTitle.text.toString())

        b.instanceNameInput.setText("echo $((6*7))wb")
        b.instanceNameInput.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("", b.instanceNameInput.text.toString())
        waitFor { b.emptyHint.text.contains("42wb") }
        b.emptyHint.performLongClick()
        val clip = (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.contains("42wb"))

        // A shell that exits on its own reads as not connected, with the exit notice logged.
        b.instanceNameInput.setText("exit")
        b.instanceNameInput.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitFor { TerminalSession.connectionState.value == ConnectionState.Disconnected && b.emptyHint.text.contains("终端已退出") }
        assertEquals(activity.getString(R.string.gw_offline), b.instanceTitle.text.toString())

        dialog.binding!!.imageButton2.performClick()
        idle()
        (latest() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { workbench() == null }
        assertEquals(ConnectionState.Idle, TerminalSession.connectionState.value)
        assertFalse(TerminalSession.writeLine("echo gone"))
    }

    @Test
    fun workbenchWithoutRootShowsNotConnectedNotReady() {
        activity.openGame("driver_flash", false)
        idle(500)
        val b = (workbench()!!.childFragmentManager.findFragmentById(R.id.workbenchContainer) as GameWorkbenchFragment).binding!!
        TerminalSession.connectionState.value = ConnectionState.NoRoot
        idle()
        assertEquals(activity.getString(R.string.gw_offline), b.instanceTitle.text.toString())
        assertFalse(b.instanceNameInput.isEnabled)
    }
}
