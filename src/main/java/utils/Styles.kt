/*
 * A style is empty when it equals the default ShadowStyle by data-class equality.
 */
package utils

import model.ShadowStyle

object Styles {
    fun isEmpty(style: ShadowStyle) = style == ShadowStyle()
}
