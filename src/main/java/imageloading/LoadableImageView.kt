/*
 * An image view whose pending bitmap load is kept as a Future in a view tag; getLoadingTask reads
 * that tag back and BitmapLoadCallback clears it.
 */
package imageloading

import android.content.Context
import android.widget.ImageView
import com.mangagh.app.mobile.R
import java.util.concurrent.Future
import views.ImageLoadTarget

class LoadableImageView(context: Context) : ImageView(context), ImageLoadTarget {
    fun getLoadingTask(): Future<*>? = getTag(R.id.bitmap_load_references_tag) as Future<*>?
}
