/*
 * Defines the shadow style and raw JSON row models; styles compare by value because ShadowStyle is
 * a data class.
 */
package model

import expressions.Expression
import org.json.JSONObject

/** The default style is the empty one. */
data class ShadowStyle(val hasShadow: Expression = Expression.Constant(false), val shadow: Any? = null)

class RawJson(val id: String, val data: JSONObject?)
