/*
 * Each value here forwards to AuroraBackground, AuroraBrushes, MotionTokens or GlassTokens
 * unchanged; AppBackground also turns a null modifier into the empty Modifier.
 */
package app.notes.ui.theme

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import app.theme.AuroraBackground
import app.theme.AuroraBrushes
import app.theme.GlassTokens
import app.theme.MotionTokens

/** The note list's names for the app theme's tokens. */
@Composable
fun AppBackground(modifier: Modifier?, content: @Composable BoxScope.() -> Unit) =
    AuroraBackground(modifier ?: Modifier, content)

/**
 * Declared with get(), so every read asks AuroraBrushes again instead of keeping the first brush.
 */
val accentBrush: Brush get() = AuroraBrushes.gradientBrush
val iconBrush: Brush get() = AuroraBrushes.fadedGradientBrush

fun fadeSpec(): TweenSpec<Float> = MotionTokens.standardTween()

/**
 * A damping ratio below 1 lets a slide overshoot slightly; the slide counts as settled within 1 px
 * on both axes.
 */
val slideSpring = spring(dampingRatio = 0.8f, stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset(1, 1))

@Composable
fun fieldContainerColor(): Color = GlassTokens.panelStrong

@Composable
fun fieldBorderColor(): Color = GlassTokens.border
