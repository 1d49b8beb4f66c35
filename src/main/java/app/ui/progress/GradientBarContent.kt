/*
 * Draws one sliding gradient segment inside a constraints-aware box, with its horizontal position
 * driven by an animated state value. The segment is 38% of the available width, and its offset
 * runs from just off the left edge at value 0 to just off the right edge at value 1.
 */
package app.ui.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.draw.clip
import app.theme.AuroraBrushes

internal class GradientBarContent(
    private val shape: RoundedCornerShape,
    private val filled: Boolean,
    private val progress: State<*>
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val barWidth = scope.maxWidth * 0.38f
        // For example, with maxWidth 200dp the bar is 76dp and travel is 276dp, so at value 0.5
        // the offset is 276 × 0.5 − 76 = 62dp.
        val travel = scope.maxWidth + barWidth
        androidx.compose.foundation.layout.Box(
            modifier = androidx.compose.ui.Modifier
                .offset(x = travel * (progress.value as Number).toFloat() - barWidth)
                .width(barWidth)
                .fillMaxHeight()
                .clip(shape)
                .background(brush = if (filled) whiteGradient else AuroraBrushes.gradientBrush)
        )
    }
}
