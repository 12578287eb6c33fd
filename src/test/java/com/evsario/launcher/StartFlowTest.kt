/*
 * Runs SplashActivity and the app's start-up checks under Robolectric. One test runs the app's own
 * NexusXApp class and checks the package signature; the others run a plain Application, skip that
 * check and serve a release, or none, from a local NexusServer. Each flow is followed by polling
 * the main looper until the splash starts its next activity or shows a dialog, since the version
 * check and download run on real IO. RootShell.rootChecked is set before each test and restored
 * after it, so no root probe runs on the host machine.
 */
package com.evsario.launcher

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.root.RootShell
import com.evsario.launcher.security.NxGuard
import com.evsario.launcher.update.VersionCheckService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * Nullable because the tamper test never starts a server; tearDown stops it only when one was
     * started.
     */
    private var server: stubs.NexusServer? = null
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    /**
     * The flag is global, so its value from before the test is kept for tearDown to restore;
     * otherwise it would leak into later tests.
     */
    private var rootChecked = false

    @Before
    fun noSu() { rootChecked = RootShell.rootChecked; RootShell.rootChecked = true } // unprobed = no root: the host's su stays out

    @After
    fun tearDown() { server?.stop(); RootShell.rootChecked = rootChecked }


    /**
     * Records the server so tearDown stops it; a second call replaces the one recorded.
     */
    private fun serve(release: stubs.Release?) = startServer(release).also { server = it }

    /**
     * The splash starts its next activity only after background work, so this polls until an
     * intent appears, failing after the waitFor timeout.
     */
    private fun nextStarted(splash: SplashActivity): Intent {
        var next: Intent? = null
        waitFor("next activity") { next = shadowOf(splash).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * The most recent dialog of any kind, or null when none has been shown.
     */
    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    @Test
    fun unsignedPackageIsTamperedAndSplashCloses() {
        // Without a Config override the app is NexusXApp, whose guard has already run on the
        // package as Robolectric installs it, and that package fails the check.
        val app = RuntimeEnvironment.getApplication() as NexusXApp
        assertEquals(NxGuard.Result.TAMPERED, app.guardResult)
        // Runs the main looper so the tamper toast is delivered.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.tamper_warning), ShadowToast.getTextOfLatestToast())
        // A foreign certificate does not pass either.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        val signing = Shadow.newInstanceOf(SigningInfo::class.java)
        Shadow.extract<ShadowSigningInfo>(signing).setSignatures(arrayOf(Signature("30820122")))
        info.signingInfo = signing
        info.signatures = arrayOf(Signature("30820122"))
        assertEquals(NxGuard.Result.TAMPERED, NxGuard.verify(app))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // A tampered app makes the splash finish as soon as it is created.
        assertTrue(splash.isFinishing)
    }

    @Test
    @Config(application = Application::class)
    fun noReleaseGoesToLogin() {
        // With no release served, the check finds nothing to install and the splash goes straight
        // to login.
        serve(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = nextStarted(splash)
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    @Config(application = Application::class)
    fun releaseDownloadsVerifiesAndOpensInstaller() {
        // 300,000 bytes cycling through 0 to 250, so a partial or reordered download would fail
        // the byte comparison below.
        val apk = ByteArray(300_000) { (it % 251).toByte() }
        // false marks this update as optional, so the cancel button is shown.
        serve(stubs.Release("1.0.7", 107, "修复若干问题", false, apk))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("update dialog") { splash.updateDialog?.isShowing == true }
        val dialog = splash.updateDialog!!
        assertTrue(dialog.findViewById<TextView>(R.id.tvUpdateContent).text.contains("1.0.7"))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tvCancel).visibility) // optional update
        dialog.findViewById<View>(R.id.btnUpdate).performClick()
        // The installer intent reads the file through the app's FileProvider with a read grant.
        val install = nextStarted(splash)
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.evsario.launcher.fileprovider", install.data?.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The file is saved under the cache directory as nexusx_ followed by the version name and
        // .apk.
        val file = java.io.File(ctx.cacheDir, "version_update/nexusx_1.0.7.apk")
        assertTrue(file.readBytes().contentEquals(apk))
        // Once the file is ready, the update button's label changes to the install text.
        waitFor("install label") { dialog.findViewById<TextView>(R.id.tvUpdateText).text.toString() == "去安装" }
    }

    @Test
    @Config(application = Application::class)
    fun failuresOfferRetry() {
        // A download whose hash does not match: the retry dialog, whose retry reopens the forced dialog.
        serve(stubs.Release("1.0.7", 107, "", true, ByteArray(1024) { 7 }))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("update dialog") { splash.updateDialog?.isShowing == true }
        // The forced release hides the cancel button.
        assertEquals(View.GONE, splash.updateDialog!!.findViewById<View>(R.id.tvCancel).visibility) // forced
        // The real check result is fetched so its info can be reshown with a hash the download
        // cannot match.
        val info = (VersionCheckService.checkApp(ctx) as VersionCheckService.CheckResult.Ok).info
        splash.updateDialog!!.dismiss()
        splash.showUpdateDialog(info.copy(sha256 = "0".repeat(64)), true)
        splash.updateDialog!!.findViewById<View>(R.id.btnUpdate).performClick()
        waitFor("download retry dialog") { latestDialog() is AlertDialog && latestDialog()!!.isShowing }
        val retry = latestDialog() as AlertDialog
        // The message comes from a string resource filled in with the download failure text.
        assertEquals(ctx.getString(2131755618, "校验失败,请重试"), retry.findViewById<TextView>(android.R.id.message)!!.text.toString())
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Retry reopens the update dialog, and it is still forced.
        assertTrue(splash.updateDialog!!.isShowing)
        assertEquals(View.GONE, splash.updateDialog!!.findViewById<View>(R.id.tvCancel).visibility)

        // An unreachable server: the retry dialog, whose retry runs the check again.
        server!!.stop()
        // With the server stopped, a new splash's version check fails.
        val splash2 = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The check is !== retry, so the earlier download dialog, which may still be the latest,
        // is not taken for the new one.
        waitFor("check retry dialog") { (latestDialog() as? AlertDialog)?.let { it.isShowing && it !== retry } == true }
        val checkRetry = latestDialog() as AlertDialog
        assertEquals(ctx.getString(2131755616, "网络异常"), checkRetry.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A server with no release is started before the retry, so the repeated check succeeds and
        // leads to login.
        serve(null)
        checkRetry.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(splash2).component?.className)
    }
}
