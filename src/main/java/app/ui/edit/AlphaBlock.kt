/*
 * Graphics-layer block: full opacity when the flag is true, 45% alpha otherwise.
 */
package app.ui.edit

import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaBlock(private val arg: Boolean) : (GraphicsLayerScope) -> Unit {
    override fun invoke(value: GraphicsLayerScope) {
        value.alpha = if (arg) 1.0f else 0.45f
    }
}
