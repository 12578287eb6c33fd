/*
 * Runs a login request on the IO dispatcher and handles its result back on the calling coroutine's
 * dispatcher. Success saves the login and moves to the main screen. Each failure kind shows its
 * own message.
 */
package app.ui

import android.content.Intent
import android.widget.Toast
import com.evsario.launcher.LoginActivity
import com.evsario.launcher.MainActivity
import com.evsario.launcher.nexus.NexusAuthService
import com.evsario.launcher.nexus.NexusPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoginActivity.LoginRequestCoroutine(
    username: String,
    password: String,
    remember: Boolean
) {
    val result = withContext(Dispatchers.IO) {
        NexusAuthService.login(this@LoginRequestCoroutine, username, password)
    }
    // The button is enabled again before branching, so every result, failures included, leaves it
    // usable.
    loginButton.isEnabled = true
    when (result) {
        is NexusAuthService.LoginResult.Ok -> {
            NexusPrefs.saveLogin(this, username, password, remember)
            // A no_quota status still counts as a successful login. It only adds a long warning
            // toast.
            if (result.accountStatus == "no_quota") {
                Toast.makeText(this, "登录成功,账号当前没卡密时长,记得去网页兑换", Toast.LENGTH_LONG).show()
            }
            startActivity(Intent(this, MainActivity::class.java).apply {
                // Clearing the task makes MainActivity the only activity, so back does not return
                // to the login screen.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            })
            finish()
        }
        is NexusAuthService.LoginResult.WrongCredential -> showError(result.message)
        is NexusAuthService.LoginResult.Locked -> showError(result.message)
        is NexusAuthService.LoginResult.Failed -> showError(result.message)
    }
}
