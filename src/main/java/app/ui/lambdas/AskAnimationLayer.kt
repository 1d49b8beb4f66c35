/*
 * Acts as a graphicsLayer block: each invoke reads the state's current value and, chosen by kind,
 * writes alpha, offset, scale or rotation onto the scope.
 */
package app.ui.lambdas

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

/**
 * 按 kind 选择的 graphicsLayer 变换，数值取自 state。
 */
class AskAnimationLayer(private val state: State<Any?>, private val kind: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        when (kind) {
            0 -> {
                scope.alpha = (state.value as Number).toFloat().coerceIn(0f, 1f)
                // Offset falls as the value rises: 0 gives 40 px, 0.5 gives 20, 1 gives 0; unlike
                // alpha, it is not clamped.
                scope.translationY = (1f - (state.value as Number).toFloat()) * 40f
            }
            1, 2, 3, 7 -> {
                scope.scaleX = (state.value as Number).toFloat()
                scope.scaleY = (state.value as Number).toFloat()
            }
            // Needs a Boolean state; any other value fails the cast.
            4, 8 -> scope.alpha = if (state.value as Boolean) 0.75f else 1f
            5, 9 -> scope.alpha = (state.value as Number).toFloat()
            6 -> scope.alpha = if (state.value as Boolean) 0.85f else 1f
            10 -> {
                scope.alpha = (state.value as Number).toFloat().coerceIn(0f, 1f)
                // Like kind 0, but the offset is 24 dp converted to pixels.
                scope.translationY = (1f - (state.value as Number).toFloat()) * with(scope) { 24.dp.toPx() }
            }
            11 -> scope.rotationZ = (state.value as Number).toFloat()
            else -> scope.rotationZ = (state.value as Number).toFloat()
        }
    }
}
