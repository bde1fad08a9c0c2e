/*
 * The tag cleared here is the one LoadableImageView.getLoadingTask reads, so once a result arrives
 * the view reports no pending task, even to the wrapped callback itself.
 */
package core

import android.graphics.Bitmap
import android.view.View
import com.mangagh.app.mobile.R

/** Clears the view's loading task, then hands the bitmap on. */
class BitmapLoadCallback(private val kind: Int, private val callback: (Bitmap?) -> Unit, private val view: View) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        view.setTag(R.id.bitmap_load_references_tag, null)
        callback(bitmap)
    }
}
