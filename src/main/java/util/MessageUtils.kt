/*
 * Appends the exception's message, or "null" when it has none, and returns the builder's whole
 * text.
 */
package util

object MessageUtils {
    fun appendMessage(exception: Throwable, builder: StringBuilder) = builder.append(exception.message).toString()
}
