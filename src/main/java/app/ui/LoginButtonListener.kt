/*
 * Handles the login screen's buttons by phase. Phase 0 checks the typed username and password,
 * locks the login button and starts the login request coroutine in the activity's lifecycle scope.
 * Any other phase opens the registration screen.
 */
package app.ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.evsario.launcher.LoginActivity
import com.evsario.launcher.RegisterActivity
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class LoginButtonListener(
    val activity: LoginActivity,
    val phase: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (phase) {
            0 -> {
                val username = activity.usernameInput.text.toString().trim()
                val password = activity.passwordInput.text.toString()
                val remember = activity.rememberCheckBox.isChecked

                // The username is trimmed before the check. It must be 4 to 32 characters of
                // letters, digits, underscore or hyphen, so "ab_c" passes and "a b" fails.
                if (username.length !in 4..32 || !Pattern.compile("^[A-Za-z0-9_\\-]+$").matcher(username).matches()) {
                    activity.showError("账号 4-32 位,只能包含字母数字下划线和连字符")
                    return
                }
                // The password is not trimmed, so spaces count toward the 8 to 64 limit.
                if (password.length < 8 || password.length > 64) {
                    activity.showError("密码长度需为 8-64 位")
                    return
                }

                // The button stays disabled until the coroutine gets a result and enables it
                // again, which blocks double submits.
                activity.loginButton.isEnabled = false
                activity.errorText.visibility = View.GONE

                activity.lifecycleScope.launch {
                    activity.LoginRequestCoroutine(username, password, remember)
                }
            }
            else -> {
                // A failed launch shows the exception message in a long toast instead of crashing.
                try {
                    activity.startActivity(Intent(activity, RegisterActivity::class.java))
                } catch (e: Exception) {
                    Toast.makeText(activity, "打开失败: " + e.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
