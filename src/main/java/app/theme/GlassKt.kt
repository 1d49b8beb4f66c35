/*
 * Fills its box with the theme background and a set of colored blobs, then shows the content with
 * onBackground as the default content color. The blob set follows the background luminance. An
 * AuroraDrawer is remembered per blobs and color, and drawWithCache calls it to draw.
 */
package app.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Blobs for light backgrounds. AuroraDrawer places each one by its x and y as fractions of the
 * area and scales its radius by the shorter side.
 */
internal val lightBlobs = listOf(
    AuroraBlob(auroraColor01.copy(alpha = 0.22f), 0.88f, 0.04f, 0.55f),
    AuroraBlob(auroraColor02.copy(alpha = 0.20f), 0.06f, 0.30f, 0.62f),
    AuroraBlob(Color(0xFF7DD3FC).copy(alpha = 0.17f), 0.78f, 0.58f, 0.50f),
    AuroraBlob(Color(0xFFF0ABFC).copy(alpha = 0.15f), 0.22f, 0.92f, 0.58f),
)

/**
 * Blobs for dark backgrounds, with higher alphas than the light set, for example 0.30 against 0.22
 * for the first.
 */
internal val darkBlobs = listOf(
    AuroraBlob(auroraColor01.copy(alpha = 0.30f), 0.85f, 0.03f, 0.60f),
    AuroraBlob(auroraColor02.copy(alpha = 0.24f), 0.02f, 0.32f, 0.66f),
    AuroraBlob(Color(0xFF0E7490).copy(alpha = 0.18f), 0.72f, 0.68f, 0.52f),
    AuroraBlob(auroraColor03.copy(alpha = 0.13f), 0.28f, 1.00f, 0.60f),
)

@Composable
fun AuroraBackground(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    val bgColor = MaterialTheme.colorScheme.background
    val contentColor = MaterialTheme.colorScheme.onBackground
    // Luminance below 0.5 counts as dark, the same threshold as GlassTokens.isDark. The choice is
    // redone only when the background changes.
    val blobs = remember(bgColor) {
        if (bgColor.luminance() < 0.5f) darkBlobs else lightBlobs
    }
    // A new drawer is made only when blobs or the color change.
    val drawScope = remember(blobs, bgColor) { AuroraDrawer(blobs, bgColor) }

    // The cast holds because a kind 0 drawer returns onDrawBehind's DrawResult.
    Box(
        modifier = modifier
            .fillMaxSize()
            .drawWithCache { drawScope.invoke(this) as DrawResult },
        contentAlignment = Alignment.TopStart,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            content()
        }
    }
}
