package app.dashboard

import android.content.Context
import android.content.Intent
import com.evsario.launcher.LoginActivity
import com.evsario.launcher.nexus.NexusPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Server logout, then the local session is cleared whatever the server answered, then back to login. */
internal class LogoutTask(
    private val fragment: SettingsFragment,
    private val ctx: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { logoutRequest(this, ctx) }
        NexusPrefs.clearSession(ctx)
        val intent = Intent(ctx, LoginActivity::class.java)
        // ctx is the application context, so the activity needs a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ctx.startActivity(intent)
        fragment.activity?.finish()
    }
}
