/*
 * Calls the app's network clients (NexusCrypto, NexusAuthService, NexusAccountService,
 * NexusPortService and VersionCheckService) directly against a local NexusServer, with no UI
 * involved. Each test starts its own server and points the saved base URL at it, so accounts and
 * data start empty. The tests follow the order a session needs: register, then log in to store the
 * session cookie, then make the calls that send it. They check the typed result each call returns,
 * such as Ok, Failed, AuthExpired, FieldError or Locked. tearDown stops whichever server is
 * current.
 */
package com.evsario.launcher.nexus

import android.app.Application
import android.net.Uri
import com.evsario.launcher.R
import com.evsario.launcher.nexus.NexusAuthService.LoginResult
import com.evsario.launcher.nexus.NexusAuthService.LogoutResult
import com.evsario.launcher.nexus.NexusAuthService.RegisterResult
import com.evsario.launcher.update.VersionCheckService
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.NexusServer
import stubs.Release

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NexusClientsTest {

    private val ctx: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The server currently running; a test that restarts it replaces this so tearDown stops the
     * right one.
     */
    private var server: NexusServer? = null

    /**
     * Also saves the new base URL, so every client call goes to this server.
     */
    private fun start(release: Release? = null): NexusServer =
        NexusServer(release).start().also { server = it; NexusPrefs.setBaseUrl(ctx, it.baseUrl) }

    private fun signIn(user: String = "alice_01") {
        assertTrue(NexusAuthService.register(ctx, user, "password123", "", "") is RegisterResult.Ok)
        // A fresh account logs in as Ok carrying no_quota.
        assertEquals(LoginResult.Ok("no_quota"), NexusAuthService.login(ctx, user, "password123"))
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    @Test
    fun cryptoRoundTripsAndRejectsForeignText() {
        // Non-ASCII text inside JSON must come back unchanged.
        val enc = NexusCrypto.encrypt("{\"a\":\"名\"}")
        // Leading and trailing whitespace around the ciphertext is ignored.
        assertEquals("{\"a\":\"名\"}", NexusCrypto.decrypt(" $enc\n"))
        // Plain JSON is not ciphertext and decrypts to null, as does an empty string.
        assertNull(NexusCrypto.decrypt("{\"code\":\"SUCCESS\"}"))
        assertNull(NexusCrypto.decrypt(""))
        // Replacing the last four characters of the ciphertext makes decryption return null.
        assertNull(NexusCrypto.decrypt(enc.dropLast(4) + "AAAA"))
        // Signing is deterministic, and different input gives a different signature.
        assertEquals(NexusCrypto.sign(enc), NexusCrypto.sign(enc))
        assertFalse(NexusCrypto.sign("") == NexusCrypto.sign(enc))
    }

    @Test
    fun registerLoginLockAndLogout() {
        start()
        val reg = NexusAuthService.register(ctx, "alice_01", "password123", "Alice", "a@example.com")
        // On a fresh server the display name is the nickname followed by #10000.
        assertEquals(RegisterResult.Ok("alice_01", "Alice#10000"), reg)
        // A taken username, a taken email and a too-short password each come back as a FieldError
        // with their own message.
        assertEquals(RegisterResult.FieldError(ctx.getString(R.string.error_register_username_taken)),
            NexusAuthService.register(ctx, "alice_01", "password123", "", ""))
        assertEquals(RegisterResult.FieldError(ctx.getString(R.string.error_register_email_taken)),
            NexusAuthService.register(ctx, "bob_01", "password123", "", "a@example.com"))
        assertEquals(RegisterResult.FieldError(ctx.getString(R.string.error_register_password_format)),
            NexusAuthService.register(ctx, "bob_01", "short", "", ""))

        assertEquals(LoginResult.WrongCredential(ctx.getString(R.string.login_wrong_credential)),
            NexusAuthService.login(ctx, "alice_01", "wrong-pass"))
        assertEquals(LoginResult.Ok("no_quota"), NexusAuthService.login(ctx, "alice_01", "password123"))
        // A successful login stores a session cookie that the profile call then uses.
        assertTrue(NexusPrefs.getSessionCookie(ctx).startsWith("PHPSESSID="))
        assertTrue(NexusAccountService.fetchProfile(ctx) is NexusAccountService.Result.Ok)

        assertEquals(LogoutResult.Ok, NexusAuthService.logout(ctx))
        // After logout the same cookie is refused with AuthExpired.
        assertTrue(NexusAccountService.fetchProfile(ctx) is NexusAccountService.Result.AuthExpired)

        // Five wrong passwords in a row lock the account, so even the correct password then gets
        // Locked.
        repeat(5) { NexusAuthService.login(ctx, "alice_01", "wrong-pass") }
        assertEquals(LoginResult.Locked(ctx.getString(R.string.login_locked_retry)),
            NexusAuthService.login(ctx, "alice_01", "password123"))

        server!!.stop()
        // With the server stopped the login fails with server_connect_failed.
        assertEquals(LoginResult.Failed(ctx.getString(R.string.server_connect_failed)),
            NexusAuthService.login(ctx, "alice_01", "password123"))
    }

    @Test
    fun profileNicknameAvatarAndCheckin() {
        start()
        signIn()
        val profile = (NexusAccountService.fetchProfile(ctx) as NexusAccountService.Result.Ok).value
        // With an empty nickname the display name uses the account name.
        assertEquals("alice_01#10000", profile.displayName)
        assertNull(profile.avatarUrl)

        // The second argument sets the discriminator, giving Ali#12345.
        val renamed = NexusAccountService.updateNickname(ctx, "Ali", "12345") as NexusAccountService.Result.Ok
        assertEquals("Ali#12345", renamed.value.displayName)
        // A nickname containing # is refused.
        assertTrue(NexusAccountService.updateNickname(ctx, "a#b", null) is NexusAccountService.Result.Failed)

        val png = byteArrayOf(-119, 80, 78, 71, 1, 2, 3)
        val file = File(ctx.cacheDir, "a.png").apply { writeBytes(png) }
        val url = (NexusAccountService.uploadAvatar(ctx, Uri.fromFile(file)) as NexusAccountService.Result.Ok).value
        // The avatar URL is served by the same server and returns the exact uploaded bytes.
        assertTrue(url.startsWith(server!!.baseUrl))
        assertArrayEquals(png, URL(url).readBytes())
        assertEquals(url, (NexusAccountService.fetchProfile(ctx) as NexusAccountService.Result.Ok).value.avatarUrl)

        assertFalse((NexusAccountService.fetchCheckinStatus(ctx) as NexusAccountService.Result.Ok).value.todayChecked)
        // The first check-in sets todayChecked with a total of 1; a second one on the same day
        // fails with err_already_checked.
        val checked = (NexusAccountService.doCheckin(ctx) as NexusAccountService.Result.Ok).value
        assertTrue(checked.todayChecked)
        assertEquals(1, checked.total)
        assertEquals(NexusAccountService.Result.Failed(ctx.getString(R.string.err_already_checked)), NexusAccountService.doCheckin(ctx))
        assertEquals("active", (NexusAccountService.fetchProfile(ctx) as NexusAccountService.Result.Ok).value.accountStatus)

        NexusPrefs.saveSessionCookie(ctx, "PHPSESSID=stale")
        // A cookie the server does not know gets AuthExpired; after clearSession the client also
        // reports AuthExpired.
        assertTrue(NexusAccountService.doCheckin(ctx) is NexusAccountService.Result.AuthExpired)
        NexusPrefs.clearSession(ctx)
        assertFalse(NexusPrefs.isLoggedIn(ctx))
        assertTrue(NexusAccountService.fetchCheckinStatus(ctx) is NexusAccountService.Result.AuthExpired)
    }

    @Test
    fun cloudConfigsImportActivateRenameDelete() {
        start()
        signIn()
        val code = server!!.addConfig("someone", "pubgmhd", "shared")
        // The share code is for pubgmhd, so importing it into codev fails, as does an unknown
        // code.
        assertTrue(NexusAccountService.importConfigByShareCode(ctx, code, "codev") is NexusAccountService.Result.Failed)
        assertTrue(NexusAccountService.importConfigByShareCode(ctx, "PUBGMHD-ZZZZZZZZ", "pubgmhd") is NexusAccountService.Result.Failed)
        val id = (NexusAccountService.importConfigByShareCode(ctx, code, "pubgmhd") as NexusAccountService.Result.Ok).value
        assertTrue(id > 0)

        assertEquals(NexusAccountService.Result.Ok(Unit), NexusAccountService.activateConfig(ctx, id))
        assertEquals(NexusAccountService.Result.Ok(Unit), NexusAccountService.renameConfig(ctx, id, "mine"))
        // The game is accepted in upper case. The list is padded to five slots, with unused slots
        // given id 0.
        var list = (NexusAccountService.fetchConfigs(ctx, "PUBGMHD") as NexusAccountService.Result.Ok).value
        assertEquals(5, list.slots.size)
        assertEquals(listOf("mine", true), list.slots[0].let { listOf(it.name, it.isActive) })
        // A share code is the game in upper case, a hyphen and eight upper-case letters or digits.
        assertTrue(list.slots[0].shareCode.matches(Regex("PUBGMHD-[A-Z0-9]{8}")))
        assertEquals(0L, list.slots[1].id)
        // An unknown game is asked for as codev.
        assertEquals("codev", (NexusAccountService.fetchConfigs(ctx, "nope") as NexusAccountService.Result.Ok).value.game)

        assertEquals(NexusAccountService.Result.Ok(Unit), NexusAccountService.deleteConfig(ctx, id))
        // Deleting the same id again fails, and afterwards every slot is padding.
        assertTrue(NexusAccountService.deleteConfig(ctx, id) is NexusAccountService.Result.Failed)
        list = (NexusAccountService.fetchConfigs(ctx, "pubgmhd") as NexusAccountService.Result.Ok).value
        assertTrue(list.slots.all { it.id == 0L })
    }

    @Test
    fun versionCheckAndVerifiedDownload() {
        start()
        // With no release the check reports NoRelease rather than an error.
        assertTrue(VersionCheckService.checkApp(ctx) is VersionCheckService.CheckResult.NoRelease)
        server!!.stop()

        val apk = ByteArray(200_000) { (it * 7).toByte() }
        // Version code 7 counts as an update while 6 does not; the final check below shows this.
        start(Release("1.0.7", 7, "fixes", true, apk))
        val info = (VersionCheckService.checkApp(ctx) as VersionCheckService.CheckResult.Ok).info
        assertTrue(info.hasUpdate && info.forceUpdate)
        // fileSize is the exact byte length of the served body.
        assertEquals(apk.size.toLong(), info.fileSize)
        val done = VersionCheckService.downloadApk(ctx, info) as VersionCheckService.DownloadResult.Ok
        assertArrayEquals(apk, done.file.readBytes())
        // A hash that does not match the downloaded bytes makes the download fail.
        assertTrue(VersionCheckService.downloadApk(ctx, info.copy(sha256 = "0".repeat(64))) is VersionCheckService.DownloadResult.Failed)
        server!!.stop()

        start(Release("1.0.6", 6, "", false, apk))
        assertFalse((VersionCheckService.checkApp(ctx) as VersionCheckService.CheckResult.Ok).info.hasUpdate)
    }

    @Test
    fun commerceOrdersCardKeysAndProxyAccounts() {
        start()
        // With an empty cookie even the app list comes back AuthExpired.
        NexusPrefs.saveSessionCookie(ctx, "")
        assertTrue(NexusPortService.listApps(ctx) is NexusPortService.Result.AuthExpired)
        signIn()
        // The first app and the first of its packages from the server's catalog; an unknown app
        // code gets Failed.
        val app = (NexusPortService.listApps(ctx) as NexusPortService.Result.Ok).value.first()
        val pkg = (NexusPortService.listPackages(ctx, app.appcode) as NexusPortService.Result.Ok).value.first()
        assertTrue(NexusPortService.listPackages(ctx, "none") is NexusPortService.Result.Failed)
        val pay = (NexusPortService.payMethods(ctx) as NexusPortService.Result.Ok).value
        // The server enables the first pay method and not the second; creating an order with the
        // disabled one fails.
        assertTrue(pay.alipay && !pay.qqpay)
        val order = (NexusPortService.createOrder(ctx, app.appcode, "register", "u1", "pw1234", pkg.id, "alipay")
            as NexusPortService.Result.Ok).value
        // The order amount equals the package price.
        assertEquals(pkg.price, order.amount)
        assertTrue(NexusPortService.createOrder(ctx, app.appcode, "register", "u1", "pw1234", pkg.id, "qqpay") is NexusPortService.Result.Failed)
        val payUrl = (NexusPortService.payCreate(ctx, order.orderNo, "alipay") as NexusPortService.Result.Ok).value
        // The pay URL opens a page showing the server's unpaid status text.
        assertTrue(URL(payUrl).readText().contains("未支付"))

        // Two card keys of value 30.0 for the app: one to register with and one to renew with.
        server!!.addKami("K-1", app.appcode, 30.0)
        server!!.addKami("K-2", app.appcode, 30.0)
        assertFalse((NexusPortService.queryKami(ctx, "K-1") as NexusPortService.Result.Ok).value.used)
        // Registering with K-1 ties the key to u1, so a second registration with K-1 fails.
        assertTrue(NexusPortService.registerAccount(ctx, "u1", "pw1234", "K-1") is NexusPortService.Result.Ok)
        assertEquals("u1", (NexusPortService.queryKami(ctx, "K-1") as NexusPortService.Result.Ok).value.account)
        assertTrue(NexusPortService.registerAccount(ctx, "u2", "pw1234", "K-1") is NexusPortService.Result.Failed)
        assertTrue(NexusPortService.renewAccount(ctx, "u1", "K-2") is NexusPortService.Result.Ok)
        // A wrong old password fails with the server's own message text.
        assertEquals(NexusPortService.Result.Failed("原密码错误"), NexusPortService.changePassword(ctx, app.appcode, "u1", "bad", "newpw99"))
        assertTrue(NexusPortService.changePassword(ctx, app.appcode, "u1", "pw1234", "newpw99") is NexusPortService.Result.Ok)
        val q = (NexusPortService.queryAccount(ctx, app.appcode, "u1") as NexusPortService.Result.Ok).value
        // The account query text mentions u1 and contains no <br> markup.
        assertTrue(q.contains("u1") && !q.contains("<br>"))
        // An unknown key fails with the server's message text.
        assertEquals(NexusPortService.Result.Failed("卡密不存在"), NexusPortService.queryKami(ctx, "none"))
    }
}
