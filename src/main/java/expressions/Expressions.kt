/*
 * Evaluates expressions against a resolver: a constant ignores it, and a variable looks up its
 * name and gets null both when the name is absent and when it is bound to null.
 */
package expressions

class ExpressionResolver(private val variables: Map<String, Any?>) {
    fun get(name: String): Any? = variables[name]
}

sealed class Expression {
    abstract fun evaluate(resolver: ExpressionResolver): Any?

    data class Constant(val value: Any?) : Expression() {
        override fun evaluate(resolver: ExpressionResolver) = value
    }

    data class Variable(val name: String) : Expression() {
        override fun evaluate(resolver: ExpressionResolver) = resolver.get(name)
    }
}
