/*
 * Color and brush tokens for glass panels and borders that switch between light and dark values.
 * Each composable getter calls isDark, which reads the current MaterialTheme background luminance.
 * So values must be read inside composition and follow theme changes. BorderRadius is the only
 * fixed token.
 */
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object GlassTokens {
    val BorderRadius: Dp = 16.dp

    /**
     * Uses the same 0.5 threshold as AuroraBackground, so panels and background agree on dark or
     * light.
     */
    @Composable
    fun isDark(): Boolean = MaterialTheme.colorScheme.background.luminance() < 0.5f

    /**
     * Translucent at 40% or 48% alpha, so the background shows through.
     */
    val panel: Color
        @Composable
        get() = if (isDark()) Color(0xFF131B2E).copy(alpha = 0.40f) else Color.White.copy(alpha = 0.48f)

    /**
     * Same base colors as panel, fully opaque.
     */
    val panelOpaque: Color
        @Composable
        get() = if (isDark()) Color(0xFF131B2E) else Color.White

    /**
     * Higher alpha than panel, 55% or 62%, for a more solid surface.
     */
    val panelStrong: Color
        @Composable
        get() = if (isDark()) Color(0xFF101828).copy(alpha = 0.55f) else Color.White.copy(alpha = 0.62f)

    /** The opaque panel of a highlighted (pinned) item: the panel tinted with the brand colour. */
    val accentPanelOpaque: Color
        @Composable
        get() = if (isDark()) Color(0xFF1E2240) else Color(0xFFEEEBFF)

    /**
     * A single-color border, as an alternative to borderBrush.
     */
    val border: Color
        @Composable
        get() = if (isDark()) Color.White.copy(alpha = 0.16f) else Color.White.copy(alpha = 0.75f)

    /**
     * Each read builds a new Brush, brighter at the top and fading toward the bottom.
     */
    val borderBrush: Brush
        @Composable
        get() = if (isDark()) {
            Brush.verticalGradient(
                listOf(
                    Color.White.copy(alpha = 0.32f),
                    Color.White.copy(alpha = 0.06f)
                )
            )
        } else {
            Brush.verticalGradient(
                listOf(
                    Color.White.copy(alpha = 0.95f),
                    Color.White.copy(alpha = 0.45f)
                )
            )
        }
}
