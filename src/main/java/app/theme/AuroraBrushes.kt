package app.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush

/**
 * Linear gradient brushes running from the top-left corner across the whole
 * drawing area, built from the two leading aurora colors.
 */
object AuroraBrushes {
    /**
     * Both ends resolve against the size being drawn, so these shared brushes span any component
     * without knowing its size.
     */
    val gradientBrush: Brush = Brush.linearGradient(
        colors = listOf(
            auroraColor01,
            auroraColor02
        ),
        start = Offset.Zero,
        end = Offset.Infinite
    )

    // Same gradient at 14% alpha
    val fadedGradientBrush: Brush = Brush.linearGradient(
        colors = listOf(
            auroraColor01.copy(alpha = 0.14f),
            auroraColor02.copy(alpha = 0.14f)
        ),
        start = Offset.Zero,
        end = Offset.Infinite
    )

    /** The round badge behind the voice icon: the brand gradient from corner to corner. */
    val buddyBubble: Brush = gradientBrush

    /** The live waveform's bars: the brand gradient from top to bottom. */
    val waveform: Brush = Brush.verticalGradient(listOf(auroraColor02, auroraColor01))
}
