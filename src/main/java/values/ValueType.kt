/*
 * Declares a URI accessor and a test for URI values.
 */
package values

import android.net.Uri

interface ValueType {
    fun getUri(): Uri?

    fun isUri(value: Any): Boolean
}
