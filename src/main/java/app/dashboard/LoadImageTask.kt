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
        BitmapDownloadCoroutine(imageUrl)(this)
    }
    // The bitmap is set only when the probe returned one and the fragment is added.
    if (fragment.isAdded && bitmap != null) {
        imageView.setImageBitmap(bitmap)
    }
}
