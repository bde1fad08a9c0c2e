/*
 * Builds a StringBuilder from its parts; of("a", 1, null) holds "a1null".
 */
package unnamed

object StringBuilders {
    fun of(vararg parts: Any?) = StringBuilder().apply { parts.forEach { append(it) } }
}
