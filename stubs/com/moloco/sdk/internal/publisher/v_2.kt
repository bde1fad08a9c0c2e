// Stand-in (under a Moloco SDK name) for the bitmap load callback: clears the view's loading task, then hands the bitmap on.
package com.moloco.sdk.internal.publisher

import android.graphics.Bitmap
import android.view.View
import com.mangagh.app.mobile.R

class v_2(private val kind: Int, private val callback: (Bitmap?) -> Unit, private val view: View) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        view.setTag(R.id.bitmap_load_references_tag, null)
        callback(bitmap)
    }
}
