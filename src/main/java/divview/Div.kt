/*
 * Holds the action handler a view passes on, and a bitmap callback that shows a preview or, when
 * the load fails, logs an error and falls back to a solid color drawable.
 */
package divview

import actions.ActionHandler
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import errors.ErrorCollector

class DivView(private val actionHandler: ActionHandler) {
    fun getActionHandler(): ActionHandler = actionHandler
}

/** A loaded bitmap goes to [setPreview]; a failed load is logged and shows [placeholderColor]. */
class ImagePlaceholderCallback(
    private val errorCollector: ErrorCollector,
    private val setPlaceholder: (Drawable) -> Unit,
    private val loader: Any?,
    private val placeholderColor: Int,
    private val setPreview: (Any?) -> Unit
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap != null) {
            setPreview(bitmap)
        } else {
            // The error is recorded before the placeholder is set, so it is kept even if setting
            // the placeholder throws.
            errorCollector.logError(IllegalStateException("Preview bitmap could not be loaded"))
            setPlaceholder(ColorDrawable(placeholderColor))
        }
    }
}
