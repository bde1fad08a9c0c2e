/*
 * Interfaces for views: one applies elevation from a shadow style, and the other marks a view as
 * an image load target.
 */
package views

import android.view.View
import expressions.ExpressionResolver
import model.ShadowStyle

/** Implemented by a view that applies its own elevation. */
interface ElevationAware {
    fun applyElevation(view: View, resolver: ExpressionResolver, style: ShadowStyle?)
}

interface ImageLoadTarget
