/*
 * Accumulates reported errors in order so they can be inspected later.
 */
package errors

class ErrorCollector {
    val errors = ArrayList<Throwable>()

    fun logError(throwable: Throwable) {
        errors.add(throwable)
    }
}
