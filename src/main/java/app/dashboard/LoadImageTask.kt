package app.dashboard

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadImage(
    fragment: GamesafeFragment,
    imageView: ImageView,
    imageUrl: String,
) {
    val bitmap = withContext(Dispatchers.IO) {
        GameSafeProbeTask(fragment, imageUrl)
    }
    // The bitmap is set only when the probe returned one and fragment.r() holds.
    if (fragment.r() && bitmap != null) {
        imageView.setImageBitmap(bitmap)
    }
}
