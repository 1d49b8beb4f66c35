/*
 * Graphics-layer block that draws fully opaque when enabled or focused, and at 0.45 alpha
 * otherwise.
 */
package app.ui.login

import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaLambda(val enabled: Boolean, val focused: Boolean) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.alpha = if (enabled || focused) 1f else 0.45f
    }
}
