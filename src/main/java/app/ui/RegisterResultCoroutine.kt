/*
 * Sends the registration on the IO dispatcher, then on the caller's context re-enables submit and
 * handles the result. On success it shows a welcome toast and stashes the username. It then
 * returns the username to the caller as extra_new_username with RESULT_OK and finishes. Field
 * errors and general failures both show their message in the form, which stays open.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.evsario.launcher.R
import com.evsario.launcher.RegisterActivity
import com.evsario.launcher.nexus.NexusAuthService
import com.evsario.launcher.nexus.NexusPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RegisterResultCoroutine(private val activity: RegisterActivity, private val username: String, private val password: String, private val nickname: String, private val email: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO, RegisterCoroutine(activity, username, password, nickname, email, null) as suspend CoroutineScope.() -> NexusAuthService.RegisterResult)
        // Submit is re-enabled before the result is inspected, so every outcome, failure included,
        // leaves the form usable again.
        activity.btnSubmit.isEnabled = true
        if (result is NexusAuthService.RegisterResult.Ok) {
            val displayName = result.displayName
            // The toast names the display name, or the username when the display name is blank or
            // only whitespace.
            Toast.makeText(activity, activity.getString(R.string.start_reg_success, if (displayName.isBlank()) result.username else displayName), Toast.LENGTH_LONG).show()
            NexusPrefs.stashUsername(activity, result.username)
            val intent = Intent()
            intent.putExtra("extra_new_username", result.username)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else if (result is NexusAuthService.RegisterResult.FieldError) {
            activity.showError(result.message)
        } else if (result is NexusAuthService.RegisterResult.Failed) {
            activity.showError(result.message)
        }
    }
}
