/*
 * Mode 0 checks the registration form field by field and stops at the first failure with that
 * field's message. It then disables submit, hides the error and launches RegisterResultCoroutine.
 * Any other mode just finishes the activity.
 */
package app.ui

import android.util.Patterns
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.evsario.launcher.R
import com.evsario.launcher.RegisterActivity
import kotlinx.coroutines.launch

class RegisterClickListener(private val activity: RegisterActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Username, nickname and email are trimmed, but both passwords are compared
                // exactly as typed, so spaces count.
                val username = activity.etAccount.text.toString().trim()
                val password = activity.etPassword.text.toString()
                val passwordConfirm = activity.etConfirmPassword.text.toString()
                val nickname = activity.etNickname.text.toString().trim()
                val email = activity.etEmail.text.toString().trim()
                // The username must be 4 to 32 ASCII letters, digits, underscores or hyphens:
                // "abc" fails, "ab_12" passes.
                if (!Regex("^[A-Za-z0-9_\\-]{4,32}$").matches(username)) {
                    activity.showError(activity.getString(R.string.start_reg_username_format))
                    return
                }
                // The password must be 8 to 64 characters with at least one ASCII letter and one
                // digit, so "abcdefgh" fails for lacking a digit.
                if (password.length !in 8..64 || !Regex("[A-Za-z]").containsMatchIn(password) || !Regex("[0-9]").containsMatchIn(password)) {
                    activity.showError(activity.getString(R.string.start_reg_password_format))
                    return
                }
                if (password != passwordConfirm) {
                    activity.showError(activity.getString(R.string.start_reg_password_mismatch))
                    return
                }
                // Nickname and email are optional; empty values skip their checks and are still
                // passed on as empty strings.
                if (nickname.isNotEmpty()) {
                    val error: String? = if (nickname != nickname.trim()) {
                        activity.getString(R.string.start_reg_nickname_invalid)
                    } else if (!Regex("^[\\u4E00-\\u9FFF\\u3400-\\u4DBFA-Za-z0-9_\\-]+$").matches(nickname)) {
                        activity.getString(R.string.start_reg_nickname_invalid)
                    } else {
                        // CJK characters count as two width units, everything else as one
                        var width = 0
                        for (ch in nickname) {
                            width += if (ch in '\u4e00'..'\u9fff' || ch in '\u3400'..'\u4dbf') 2 else 1
                        }
                        // Example: two CJK characters measure 4 and pass, "abc" measures 3 and
                        // fails, and seventeen letters measure 17 and fail.
                        if (width in 4..16) null else activity.getString(R.string.start_reg_nickname_width)
                    }
                    if (error != null) {
                        activity.showError(error)
                        return
                    }
                }
                if (email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    activity.showError(activity.getString(R.string.start_reg_email_invalid))
                    return
                }
                // Submit stays disabled until RegisterResultCoroutine re-enables it after the
                // request returns, blocking duplicate submissions.
                activity.btnSubmit.isEnabled = false
                activity.tvError.visibility = View.GONE
                activity.lifecycleScope.launch(block = RegisterResultCoroutine(activity, username, password, nickname, email))
            }
            else -> activity.finish()
        }
    }
}
