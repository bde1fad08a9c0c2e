/*
 * Throws IllegalStateException when a required condition is false.
 */
package results

object Results {
    fun check(ok: Boolean) {
        if (!ok) throw IllegalStateException("Check failed")
    }
}
