// Stand-in for an AndroidX RecyclerView helper: a non-null check, then prefix + text.
package androidx.recyclerview.widget

object a_2 {
    fun j(value: Any?, name: String, prefix: String, text: String): String {
        requireNotNull(value) { "$name must not be null" }
        return prefix + text
    }
}
