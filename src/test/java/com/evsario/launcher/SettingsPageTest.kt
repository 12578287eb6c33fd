/*
 * Drives the settings page under Robolectric against a local NexusServer, which is started before
 * each test with account set_user and nickname Mia signed in and its login saved. Each test opens
 * SettingsFragment and waits until its profile has loaded. It then clicks bindings, waits on the
 * main looper while real IO coroutines finish, and checks both the views and what the server
 * returns for the profile. The button names do not describe their actions, so each test names the
 * action it triggers. The server is stopped after every test.
 */
package com.evsario.launcher

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.dashboard.SettingsFragment
import com.evsario.launcher.nexus.NexusAccountService
import com.evsario.launcher.nexus.NexusPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.io.ByteArrayInputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsPageTest {
    /**
     * Replaced in every setUp, so profile changes never carry over between tests.
     */
    private lateinit var server: stubs.NexusServer
    /**
     * A getter, so each use reads the application of the current Robolectric test.
     */
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        // The nickname Mia gives the fallback letter M that the first test checks.
        signIn("set_user", "Mia")
        NexusPrefs.saveLogin(ctx, "set_user", "password123", true)
    }

    @After
    fun tearDown() = server.stop()



    /**
     * The page counts as loaded once its profile field is set from the first fetch.
     */
    private fun openLoaded(): SettingsFragment = showPage(SettingsFragment()).also { f -> waitFor { f.profile != null } }

    /**
     * Reads the profile back from the server to confirm what the page saved.
     */
    private fun serverProfile() = (NexusAccountService.fetchProfile(ctx) as NexusAccountService.Result.Ok).value

    @Test
    fun showsProfileDeviceAndFallbackLetter() {
        val f = openLoaded()
        val b = f.binding!!
        // The discriminator is assigned by the server, so it is read back rather than hard-coded;
        // the card shows nickname#discriminator.
        val disc = serverProfile().discriminator
        assertEquals("Mia#$disc", b.sessionUserName.text.toString())
        // The subtitle shows the account name, not the nickname.
        assertEquals("set_user", b.settingsConnSubtitle.text.toString())
        assertEquals(View.VISIBLE, b.settingsConnTitle.visibility)
        // With no avatar, the title view is visible and shows the nickname's first letter.
        assertEquals("M", b.settingsConnTitle.text.toString())
        assertTrue(b.deviceName.text.contains(Build.MODEL))
    }

    @Test
    fun expiredSessionOnOpenLogsOut() {
        // The server knows no such session, so the first fetch comes back expired; the page clears
        // the login and shows err_session_expired.
        NexusPrefs.saveSessionCookie(ctx, "PHPSESSID=unknown")
        showPage(SettingsFragment())
        waitFor { !NexusPrefs.isLoggedIn(ctx) }
        assertEquals(ctx.getString(R.string.err_session_expired), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editsNicknameBySaveButtonAndImeAction() {
        val f = openLoaded()
        val b = f.binding!!
        // settingBackButton opens the edit panel settingHello. hostEditText is filled with the
        // current nickname, and portEditText takes the discriminator.
        b.settingBackButton.performClick()
        assertEquals(View.VISIBLE, b.settingHello.visibility)
        assertEquals("Mia", b.hostEditText.text.toString())
        b.hostEditText.setText("Bo")
        b.portEditText.setText("12345")
        b.saveBtn.performClick()
        // Worked case: nickname Bo with discriminator 12345 is shown, and stored, as Bo#12345; the
        // panel closes on success.
        waitFor { b.sessionUserName.text.toString() == "Bo#12345" }
        assertEquals(View.GONE, b.settingHello.visibility)
        assertEquals("Bo#12345", serverProfile().displayName)

        // The IME action saves too; a refused name leaves the profile and shows the server's message.
        b.settingBackButton.performClick()
        // The server refuses a nickname containing #, so this save fails.
        b.hostEditText.setText("Bad#Name")
        b.portEditText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // On refusal the panel stays open and the stored nickname is still Bo.
        assertEquals(View.VISIBLE, b.settingHello.visibility)
        assertEquals("Bo", serverProfile().nickname)
        // Cancel closes the panel without saving.
        b.cancelBtn.performClick()
        assertEquals(View.GONE, b.settingHello.visibility)
    }

    @Test
    fun pickedAvatarIsUploadedAndShown() {
        val f = openLoaded()
        // The bytes of a drawable resource are served by the content resolver under a content URI,
        // so the picker's result can be read like a real picked image.
        val png = ctx.resources.openRawResource(R.drawable.ic_game_codev).readBytes()
        val uri = Uri.parse("content://test.images/avatar.png")
        shadowOf(ctx.contentResolver).registerInputStream(uri, ByteArrayInputStream(png))
        // closeButton opens the document picker; the request is taken from the shadow activity to
        // check its action.
        f.binding!!.closeButton.performClick()
        val request = shadowOf(f.requireActivity()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // Handing back the result starts the upload; the in-progress toast is shown before the
        // upload returns.
        shadowOf(f.requireActivity()).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(ctx.getString(R.string.import_in_progress), ShadowToast.getTextOfLatestToast())
        // Once the image arrives, the avatar view is shown and the letter is hidden.
        waitFor { f.binding!!.sessionUserAvatar.visibility == View.VISIBLE && f.binding!!.sessionUserAvatar.drawable != null }
        assertEquals(View.GONE, f.binding!!.settingsConnTitle.visibility)
        assertNotNull(serverProfile().avatarUrl)

        // Too large an image is refused before upload.
        val big = Uri.parse("content://test.images/big.png")
        // Worked case: 5 × 1024 × 1024 + 1 = 5,242,881 bytes is refused with err_avatar_too_big.
        // sessionCardContainer opens the same picker.
        shadowOf(ctx.contentResolver).registerInputStream(big, ByteArrayInputStream(ByteArray(5 * 1024 * 1024 + 1)))
        f.binding!!.sessionCardContainer.performClick()
        val again = shadowOf(f.requireActivity()).nextStartedActivityForResult
        shadowOf(f.requireActivity()).receiveResult(again.intent, Activity.RESULT_OK, Intent().setData(big))
        waitFor { ShadowToast.getTextOfLatestToast() == ctx.getString(R.string.err_avatar_too_big) }
    }

    @Test
    fun deviceRefreshViewerAndCopyLink() {
        val f = openLoaded()
        val b = f.binding!!
        // backButton refreshes the device info and confirms with a toast.
        b.backButton.performClick()
        assertEquals(ctx.getString(R.string.dashboard_device_refreshed), ShadowToast.getTextOfLatestToast())
        // The viewer URL is stored per game and keyed by the last dashboard game. footerGithubBtn
        // opens it in WebActivity, and copyErrorButton copies the same URL.
        val url = NexusPrefs.getRadarViewerUrl(ctx, NexusPrefs.getLastDashboardGame(ctx))
        b.footerGithubBtn.performClick()
        val web = shadowOf(f.requireActivity()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(url, web.getStringExtra("url"))
        b.copyErrorButton.performClick()
        val clip = (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(url, clip.getItemAt(0).text.toString())
    }

    @Test
    fun switchAccountLogsOutToLogin() {
        val f = openLoaded()
        // Kept so that, after logout, the test can show the server no longer accepts this session.
        val cookie = NexusPrefs.getSessionCookie(ctx)
        f.binding!!.disconnectBtn.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the confirm handler; the button stays disabled while the logout is in progress.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(f.binding!!.disconnectBtn.isEnabled)
        waitFor { !NexusPrefs.isLoggedIn(ctx) }
        // The local cookie is cleared to an empty string.
        assertEquals("", NexusPrefs.getSessionCookie(ctx))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // NEW_TASK with CLEAR_TASK makes login replace the whole back stack, and the settings
        // activity finishes as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(f.requireActivity().isFinishing)
        // The server session is ended too.
        NexusPrefs.saveSessionCookie(ctx, cookie)
        // Putting the old cookie back gets AuthExpired, so the logout also ended the session on
        // the server.
        assertTrue(NexusAccountService.fetchProfile(ctx) is NexusAccountService.Result.AuthExpired)
    }
}
