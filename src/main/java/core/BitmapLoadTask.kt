/*
 * Downloads and decodes one bitmap, then delivers it either on the thread that ran the task or on
 * the main thread.
 */
package core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.net.URL

/**
 * Decodes the bitmap that [url] names and gives it, or null when it cannot be read or decoded, to
 * [callback]. A task that is not [synchronous] runs on an executor and calls back on the main thread.
 */
class BitmapLoadTask(
    private val url: String,
    private val synchronous: Boolean,
    private val callback: (Bitmap?) -> Unit
) : Runnable {
    override fun run() {
        // Any failure to open or read the stream ends in the catch and becomes null, and a stream
        // that does not decode also gives null.
        val bitmap = try {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
        if (synchronous) callback(bitmap) else Handler(Looper.getMainLooper()).post { callback(bitmap) }
    }
}
