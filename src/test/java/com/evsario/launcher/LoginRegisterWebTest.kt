package com.evsario.launcher

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebSettings
import android.widget.EditText
import com.evsario.launcher.nexus.NexusAuthService
import com.evsario.launcher.nexus.NexusPrefs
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginRegisterWebTest {
    private lateinit var server: stubs.NexusServer
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))


    private fun login(user: String, pass: String, remember: Boolean): LoginActivity {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        a.usernameInput.setText(user); a.passwordInput.setText(pass); a.rememberCheckBox.isChecked = remember
        a.loginButton.performClick()
        return a
    }

    @Test
    fun loginRulesAndResults() {
        // A bad username is refused on the device: the button stays enabled, nothing is sent.
        val bad = login("ab", "password123", false)
        assertEquals("账号 4-32 位,只能包含字母数字下划线和连字符", bad.errorText.text.toString())
        assertTrue(bad.loginButton.isEnabled)

        NexusAuthService.register(ctx, "alice_01", "secret123", null, null)
        val wrong = login("alice_01", "secret999", false)
        waitFor("wrong-password reply") { wrong.loginButton.isEnabled }
        assertEquals(ctx.getString(R.string.login_wrong_credential), wrong.errorText.text.toString())
        assertEquals(View.VISIBLE, wrong.errorText.visibility)

        val ok = login("alice_01", "secret123", false)
        var next: Intent? = null
        waitFor("MainActivity") { next = shadowOf(ok).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(NexusPrefs.isLoggedIn(ctx))
        assertEquals("alice_01", NexusPrefs.getUsername(ctx))
        assertFalse(NexusPrefs.isRemember(ctx))
        assertEquals("", NexusPrefs.getPassword(ctx)) // not remembered
        assertTrue(ShadowToast.showedToast("登录成功,账号当前没卡密时长,记得去网页兑换"))
    }

    @Test
    fun registerThenLoginIsPrefilled() {
        val loginController = Robolectric.buildActivity(LoginActivity::class.java).setup()
        loginController.get().registerText.performClick()
        val open = shadowOf(loginController.get()).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, open.component?.className)
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, open).setup().get()
        fun submit(user: String, pass: String, confirm: String, nick: String = "") {
            reg.etAccount.setText(user); reg.etPassword.setText(pass); reg.etConfirmPassword.setText(confirm)
            reg.etNickname.setText(nick); reg.etEmail.setText("")
            reg.btnSubmit.performClick()
        }
        // Device-side rules: letter and digit, confirmation, nickname width with CJK counting 2.
        submit("new_user", "onlyletters", "onlyletters"); assertEquals(ctx.getString(2131755516), reg.tvError.text.toString())
        submit("new_user", "secret123", "secret124"); assertEquals(ctx.getString(2131755517), reg.tvError.text.toString())
        submit("new_user", "secret123", "secret123", "中a"); assertEquals(ctx.getString(2131755515), reg.tvError.text.toString())

        NexusAuthService.register(ctx, "taken_1", "secret123", null, null)
        submit("taken_1", "secret123", "secret123")
        waitFor("taken reply") { reg.btnSubmit.isEnabled }
        assertEquals(ctx.getString(R.string.error_register_username_taken), reg.tvError.text.toString())

        submit("new_user", "secret123", "secret123", "小明同学")
        waitFor("register reply") { reg.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
        assertEquals("new_user", shadowOf(reg).resultIntent.getStringExtra("extra_new_username"))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注册成功"))
        loginController.pause().resume()
        assertEquals("new_user", loginController.get().usernameInput.text.toString())
    }

    private fun web(url: String, title: String) =
        Robolectric.buildActivity(WebActivity::class.java, Intent(ctx, WebActivity::class.java).putExtra("url", url).putExtra("title", title)).setup().get()

    @Test
    fun webViewer() {
        val blank = web(" ", "x")
        assertTrue(blank.isFinishing)
        assertEquals(ctx.getString(R.string.web_error), ShadowToast.getTextOfLatestToast())

        val url = NexusPrefs.getRadarViewerUrl(ctx, "codev")
        val a = web(url, "雷达")
        val shadowWeb = shadowOf(a.webView)
        assertEquals(url, shadowWeb.lastLoadedUrl)
        assertEquals("雷达", a.tvTitle.text.toString())
        assertTrue(a.webView.settings.userAgentString.endsWith(" USALauncher/1.0"))
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.webView.settings.mixedContentMode)

        shadowWeb.webViewClient.onPageStarted(a.webView, url, null)
        assertTrue(a.isPageLoading)
        assertEquals(View.VISIBLE, a.progressSpinner.visibility)
        shadowWeb.webViewClient.onPageFinished(a.webView, url)
        assertEquals(View.GONE, a.progressBar.visibility)
        assertEquals(View.GONE, a.progressSpinner.visibility)
        ShadowToast.reset()
        idle(31_000) // a finished page gives no timeout toast
        assertNull(ShadowToast.getLatestToast())

        a.btnCopy.performClick()
        val clip = (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(url, clip.getItemAt(0).text.toString())
        assertEquals(ctx.getString(R.string.copied), ShadowToast.getTextOfLatestToast())

        // A load still running after 30 s toasts web_error.
        val hung = web(url, "")
        shadowOf(hung.webView).webViewClient.onPageStarted(hung.webView, url, null)
        idle(31_000)
        assertEquals(ctx.getString(R.string.web_error), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, hung.progressSpinner.visibility)

        a.btnBack.performClick() // no history: closes
        assertTrue(a.isFinishing)
    }
}
