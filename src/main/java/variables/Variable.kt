/*
 * A named variable that holds one fixed non-null value.
 */
package variables

class Variable(val name: String, private val value: Any) {
    fun currentValue(): Any = value
}
