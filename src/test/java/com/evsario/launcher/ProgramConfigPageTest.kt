/*
 * Drives the cloud-config page under Robolectric against a local NexusServer, which is started and
 * signed in as cfg_user before each test and stopped after it. Each test seeds configs on the
 * server and shows ProgramConfigFragment in an activity. Loading runs on real IO coroutines, so
 * each test then polls the main looper until five slot cards are shown with an expected first
 * title. The assertions compare the fragment's bindings with what NexusAccountService reads back
 * from the server, so every button is checked both on screen and in the stored slots.
 */
package com.evsario.launcher

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.dashboard.ProgramConfigFragment
import app.dashboard.loadCloudConfigs
import app.dialog.InputDialog
import com.evsario.launcher.nexus.NexusAccountService
import com.evsario.launcher.nexus.NexusAuthService
import com.evsario.launcher.nexus.NexusPrefs
import kotlinx.coroutines.runBlocking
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
class ProgramConfigPageTest {
    /**
     * Replaced in every setUp, so configs and accounts from one test never reach the next.
     */
    private lateinit var server: stubs.NexusServer
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric created
     * for the current test.
     */
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        // Logs in through the real client so the page's requests carry a valid session cookie; a
        // test that wants an expired session overwrites the cookie afterwards.
        signIn("cfg_user")
    }

    @After
    fun tearDown() = server.stop()



    /**
     * Titles in card order; index 0 is the first slot.
     */
    private fun titles(f: ProgramConfigFragment) = f.slotBindings.map { it.configTitle.text.toString() }

    /** Waits until the page shows 5 cards with [first] as the first title. */
    private fun waitForCards(f: ProgramConfigFragment, first: String) =
        waitFor { !f.loading && f.slotBindings.size == 5 && titles(f)[0] == first }

    /**
     * fetchConfigs always returns five slots, and unused ones have id 0, so filtering on id above
     * 0 leaves only the configs really stored on the server.
     */
    private fun serverSlots(game: String = "codev") =
        (NexusAccountService.fetchConfigs(ctx, game) as NexusAccountService.Result.Ok).value.slots.filter { it.id > 0 }

    @Test
    fun opensOnLastGameAndShowsSlotsPaddedToFive() {
        // With one real config the other four cards are padding. delta is also saved as the last
        // game, so the page must open on it rather than on its default game.
        server.addConfig("cfg_user", "delta", "Delta A")
        NexusPrefs.setLastConfigGame(ctx, "delta")
        val f = showPage(ProgramConfigFragment())
        val b = f.binding!!
        // The remembered game is checked in the toggle group at once, before any network answer
        // arrives.
        assertEquals(R.id.jal_btn_6, b.jalToggleGroup.checkedButtonId)
        assertTrue(b.jalBtn6.icon != null)
        waitForCards(f, "Delta A")
        // Worked case: one server config plus four padding cards gives five children. Padding card
        // 2 takes the numbered default name from program_config_slot_name with 2.
        assertEquals(5, b.contentLayout.childCount)
        assertEquals(View.GONE, b.programTitle.visibility)
        // The credential line shows the share code, which begins with the game in upper case.
        assertTrue(f.slotBindings[0].credentialView.text.startsWith("DELTA-"))
        assertEquals(ctx.getString(R.string.program_config_slot_name, 2), titles(f)[1])
        // A padding slot has nothing to rename, so its rename button is disabled.
        assertFalse(f.slotBindings[1].toggleBtn.isEnabled)
    }

    @Test
    fun expiredSessionReturnsToLogin() {
        // With the cookie blanked the first fetch comes back expired, so the page shows a toast
        // and starts LoginActivity.
        NexusPrefs.saveSessionCookie(ctx, "")
        showPage(ProgramConfigFragment())
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun pickingAnotherGameRemembersItAndDropsTheStaleAnswer() {
        // One config per game, so the first card's title shows which game's list is on screen.
        server.addConfig("cfg_user", "codev", "Codev A")
        server.addConfig("cfg_user", "pubgmhd", "Pubg A")
        val f = showPage(ProgramConfigFragment())
        waitForCards(f, "Codev A")
        // The new game is saved to prefs synchronously on the click, before its reload finishes.
        f.binding!!.jalBtn5.performClick()
        assertEquals("pubgmhd", NexusPrefs.getLastConfigGame(ctx))
        waitForCards(f, "Pubg A")
        // An answer for codev arriving after the switch changes nothing.
        runBlocking { loadCloudConfigs(f, "codev", ctx) }
        // The late codev load finishes, but the fragment has already moved to pubgmhd, so
        // configSlots must keep the pubgmhd list.
        assertEquals("Pubg A", f.configSlots[0].name)
    }

    @Test
    fun importRefusesBadCodeAndImportsGoodOne() {
        // The config belongs to a different account, so importing it exercises a cross-account
        // import by share code.
        NexusAuthService.register(ctx, "other_user", "password123", null, null)
        val code = server.addConfig("other_user", "codev", "Shared")
        val f = showPage(ProgramConfigFragment())
        // cfg_user has no configs yet, so the first card carries the default name for slot 1.
        waitForCards(f, ctx.getString(R.string.program_config_slot_name, 1))
        val b = f.binding!!
        // A code with the right prefix but the wrong shape is refused with the invalid-code toast.
        b.bucketNameEdit.setText("CODEV-123")
        b.armLeftBtn.performClick()
        assertEquals(ctx.getString(R.string.program_config_share_code_invalid), ShadowToast.getTextOfLatestToast())
        // The valid code is entered in lower case, so a lower-case code must still import.
        b.bucketNameEdit.setText(code.lowercase())
        b.armLeftBtn.performClick()
        waitForCards(f, "Shared")
        assertEquals(ctx.getString(R.string.program_config_toast_import_success), ShadowToast.getTextOfLatestToast())
        // Exactly one real slot on the server after the import.
        assertEquals(1, serverSlots().size)
    }

    @Test
    fun slotButtonsRenameApplyDeleteAndCopy() {
        // addConfig returns the share code, which is kept to compare with the clipboard later.
        val code = server.addConfig("cfg_user", "codev", "One")
        server.addConfig("cfg_user", "codev", "Two")
        // Slot One is made active on the server before the page opens, so the later switch of the
        // active mark to slot Two can be seen.
        NexusAccountService.activateConfig(ctx, serverSlots()[0].id)
        val f = showPage(ProgramConfigFragment())
        waitForCards(f, "One")

        // Rename: a blank name shows the error line, editing hides it, a name is saved.
        f.slotBindings[0].toggleBtn.performClick()
        // The rename button opens an InputDialog whose input field has the id text_false.
        val dialog = ShadowDialog.getLatestDialog() as InputDialog
        dialog.findViewById<EditText>(R.id.text_false).setText(" ")
        dialog.findViewById<TextView>(R.id.text_confirm).performClick()
        // A name of a single space counts as blank and shows the error line instead of saving.
        assertEquals(View.VISIBLE, dialog.tvError.visibility)
        dialog.input.setText("Renamed")
        assertEquals(View.GONE, dialog.tvError.visibility)
        dialog.findViewById<TextView>(R.id.text_confirm).performClick()
        waitForCards(f, "Renamed")
        assertEquals("Renamed", serverSlots()[0].name)

        // Apply the second slot: it takes over the active label and outline from the first.
        f.slotBindings[1].editBtn.performClick()
        // The active label shows on card 2 only after the activate call returns.
        waitFor { f.slotBindings[1].cloudUrlTitle.visibility == View.VISIBLE }
        // Only one slot is active on the server at a time: activating Two clears One.
        assertEquals(listOf(false, true), serverSlots().map { it.isActive })
        assertFalse(f.slotBindings[1].editBtn.isEnabled)
        // The outline follows the active slot: a stroke width above zero on card 2 and zero on
        // card 1.
        assertTrue(f.slotBindings[1].rootCard.strokeWidth > 0)
        assertEquals(0, f.slotBindings[0].rootCard.strokeWidth)
        assertEquals(View.GONE, f.slotBindings[0].cloudUrlTitle.visibility)

        // Copy the first slot's share code.
        f.slotBindings[0].removeBtn.performClick()
        // removeBtn copies the slot's share code rather than removing anything; it must equal the
        // code addConfig returned.
        val clip = (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())

        // Delete the first slot after confirming.
        f.slotBindings[0].syncBtn.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the deletion Two moves up into the first card.
        waitForCards(f, "Two")
        assertEquals(listOf("Two"), serverSlots().map { it.name })
    }
}
