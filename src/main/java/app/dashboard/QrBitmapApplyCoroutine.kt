package app.dashboard

import android.graphics.Bitmap
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches QR bitmap off main thread, then applies it to the avatar image view.
 * If no bitmap is returned, the title fallback is shown instead.
 */
suspend fun applyQrBitmap(fragment: SettingsFragment, loginUrl: String) {
    val bitmap: Bitmap? = withContext(Dispatchers.IO) {
        BitmapDownloadCoroutine(loginUrl)(this)
    }
    // Nothing is applied once the fragment is detached. The binding!! calls below also need the
    // view binding to still exist.
    if (!fragment.isAdded) return
    if (bitmap != null) {
        fragment.binding!!.sessionUserAvatar.setImageBitmap(bitmap)
        fragment.binding!!.sessionUserAvatar.visibility = View.VISIBLE
        fragment.binding!!.settingsConnTitle.visibility = View.GONE
    } else {
        fragment.binding!!.sessionUserAvatar.visibility = View.GONE
        fragment.binding!!.settingsConnTitle.visibility = View.VISIBLE
    }
}
