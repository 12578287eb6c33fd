package com.evsario.launcher

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.dashboard.GamesafeFragment
import com.evsario.launcher.nexus.NexusGamesafeService
import com.evsario.launcher.nexus.NexusPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GamesafePageTest {
    private lateinit var server: stubs.NexusServer
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        signIn("gs_user")
    }

    @After
    fun tearDown() = server.stop()

    /** Links a QQ account through the real client (QR code, then polls until confirmed); returns its uid. */
    private fun linkAccount(): String {
        val qr = (NexusGamesafeService.qqQrcode(ctx) as NexusGamesafeService.Result.Ok).value as NexusGamesafeService.QqQr
        while ((NexusGamesafeService.qqPoll(ctx, qr.sessionId) as NexusGamesafeService.Result.Ok).value != "confirmed") Unit
        @Suppress("UNCHECKED_CAST")
        val list = (NexusGamesafeService.listAccounts(ctx) as NexusGamesafeService.Result.Ok).value as List<NexusGamesafeService.GsAccount>
        return list.last().uid
    }



    private fun statusOf(f: GamesafeFragment, i: Int) = f.accountBindings[i].fourthText.text.toString()
    private fun loaded(f: GamesafeFragment, n: Int) =
        f.accountBindings.size == n && f.accountBindings.all { it.thirdText.text.isNotEmpty() }

    @Test
    fun listsAccountsWithNoBanAndTwoBansBehindToggle() {
        val clean = linkAccount()
        val banned = linkAccount()
        server.addBanRecord(banned, gameId = "2706")
        server.addBanRecord(banned, gameId = "405", plat = "android")
        server.addBanRecord(banned, type = "警告")
        val f = showPage(GamesafeFragment())
        waitFor(stepMs = 500) { loaded(f, 2) }

        assertEquals(clean, f.accountBindings[0].secondText.text.toString())
        assertEquals(ctx.getString(R.string.gamesafe_no_ban), statusOf(f, 0))
        assertEquals(0, f.accountBindings[0].contentLayout.childCount)
        assertEquals(ctx.getString(R.string.gamesafe_banned, 2), statusOf(f, 1))
        // Two ban cards (the warning is not listed), a divider and the toggle.
        val cards = f.accountBindings[1].contentLayout
        assertEquals(4, cards.childCount)
        assertEquals(ctx.getString(R.string.gamesafe_game_rok), (cards.getChildAt(0).findViewById<TextView>(R.id.gs_ban_game)).text.toString())
        assertEquals("windows", (cards.getChildAt(0).findViewById<TextView>(R.id.gs_ban_plat)).text.toString())
        assertTrue((cards.getChildAt(0).findViewById<TextView>(R.id.gs_ban_remaining)).text.startsWith("剩余 6天23小时"))
        assertEquals(View.VISIBLE, cards.getChildAt(0).visibility)
        assertEquals(View.GONE, cards.getChildAt(1).visibility)
        val toggle = cards.getChildAt(3) as TextView
        toggle.performClick()
        assertEquals(View.VISIBLE, cards.getChildAt(1).visibility)
        assertEquals(ctx.getString(R.string.gamesafe_game_dbd), (cards.getChildAt(1).findViewById<TextView>(R.id.gs_ban_game)).text.toString())
        toggle.performClick()
        assertEquals(View.GONE, cards.getChildAt(1).visibility)
        assertEquals(ctx.getString(R.string.gamesafe_ban_collapsed, 2), toggle.text.toString())
    }

    @Test
    fun tapRefetchesCardAndShowsExpiredGamesafeLogin() {
        val uid = linkAccount()
        val f = showPage(GamesafeFragment())
        waitFor(stepMs = 500) { loaded(f, 1) }
        assertEquals(ctx.getString(R.string.gamesafe_no_ban), statusOf(f, 0))

        server.addBanRecord(uid)
        f.accountBindings[0].rootCard.performClick()
        waitFor(stepMs = 500) { statusOf(f, 0) == ctx.getString(R.string.gamesafe_banned, 1) }
        assertEquals(1, f.accountBindings[0].contentLayout.childCount)

        server.expireGamesafeLogin(uid)
        f.accountBindings[0].rootCard.performClick()
        waitFor(stepMs = 500) { statusOf(f, 0) == ctx.getString(R.string.gamesafe_ban_error) }
        assertEquals(0, f.accountBindings[0].contentLayout.childCount)
    }

    @Test
    fun qrAddListsNewAccountThenRemoveAndExpiredSession() {
        val f = showPage(GamesafeFragment())
        waitFor(stepMs = 500) { f.binding!!.textMian2.text.toString() == ctx.getString(R.string.gamesafe_empty) }

        f.binding!!.exitLoginBtn.performClick()
        val qrDialog = ShadowDialog.getLatestDialog()
        assertTrue(qrDialog.isShowing)
        waitFor(stepMs = 500) { loaded(f, 1) }
        assertFalse(qrDialog.isShowing)
        assertEquals("100001", f.accountBindings[0].secondText.text.toString())

        linkAccount()
        f.clearCaches()
        waitFor(stepMs = 500) { loaded(f, 2) }
        f.accountBindings[0].secondIcon.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor(stepMs = 500) { ShadowToast.getTextOfLatestToast() == ctx.getString(R.string.gamesafe_delete_success) && loaded(f, 1) }
        assertEquals("100002", f.accountBindings[0].secondText.text.toString())

        // Session gone: the delete answers AuthExpired, which toasts and goes to login.
        NexusPrefs.clearSession(ctx)
        f.accountBindings[0].secondIcon.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor(stepMs = 500) { ShadowToast.getTextOfLatestToast() == ctx.getString(R.string.err_session_expired) }
        val next = shadowOf(f.requireActivity()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
