/*
 * Builds actions that carry an enabled-expression and optional extra data; ActionBinder passes
 * each one, with its view and resolver, to the handler the caller supplies and returns that
 * handler's verdict.
 */
package actions

import divview.DivView
import expressions.Expression
import expressions.ExpressionResolver

class Action(val isEnabled: Expression, val extra: Any? = null)

/** Implemented by the library's caller: it runs the actions that views hand to it. */
fun interface ActionHandler {
    fun handleAction(action: Action, view: DivView, resolver: ExpressionResolver): Boolean
}

class ActionBinder {
    fun handleAction(
        divView: DivView,
        resolver: ExpressionResolver,
        action: Action,
        reason: String,
        target: String?,
        actionHandler: ActionHandler
    ): Boolean = actionHandler.handleAction(action, divView, resolver)
}
