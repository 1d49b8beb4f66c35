package app.notes.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

/** graphicsLayer block that applies a fixed vertical offset. */
class TranslationYSetter(private val translationY: Float) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        // Positive values move the layer down, in pixels.
        scope.translationY = translationY
    }
}
