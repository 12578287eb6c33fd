/*
 * Downloads an image over HttpURLConnection and decodes it into a Bitmap. It returns null rather
 * than throwing when the status is not 200 or any exception occurs, and always disconnects
 * afterwards.
 */
package app.dashboard

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope

internal class BitmapDownloadCoroutine(
    private val imageUrl: String
) {
    suspend operator fun invoke(scope: CoroutineScope): Bitmap? {
        var conn: HttpURLConnection? = null
        try {
            val u = URL(imageUrl)
            conn = u.openConnection() as HttpURLConnection
            conn.connectTimeout = 8000
            conn.readTimeout = 12000
            conn.instanceFollowRedirects = true
            // Only status 200 is decoded; any other code, including other 2xx codes, yields null.
            if (conn.responseCode == 200) {
                return conn.inputStream.use { BitmapFactory.decodeStream(it) }
            }
            return null
        } catch (e: Exception) {
            return null
        } finally {
            conn?.disconnect()
        }
    }
}
