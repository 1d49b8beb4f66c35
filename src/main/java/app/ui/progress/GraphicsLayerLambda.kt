/*
 * Graphics-layer block that copies two animated values into the layer each time it runs: alpha
 * always comes from the first value, and the second value drives either vertical offset or uniform
 * scale, depending on the kind.
 */
package app.ui.progress

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class GraphicsLayerLambda(
    private val alphaValue: Animatable<Float, AnimationVector1D>,
    private val otherValue: Animatable<Float, AnimationVector1D>,
    private val layerKind: Int,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope:GraphicsLayerScope) {
        // Kind 0 selects translation; any other value, negative ones included, selects scaling on
        // both axes.
        when (layerKind) {
            0 -> {
                scope.alpha = alphaValue.value
                scope.translationY = otherValue.value
            }

            else -> {
                scope.alpha = alphaValue.value
                scope.scaleX = otherValue.value
                scope.scaleY = otherValue.value
            }

        }
    }
}
