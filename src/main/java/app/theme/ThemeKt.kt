/*
 * Builds a light and a dark Material 3 color scheme from the aurora palette and wraps content in
 * MaterialTheme with one of them and the app shapes and typography.
 */
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles left out, such as onTertiary and the error colors, keep the defaults of lightColorScheme.
 */
val lightColorScheme = lightColorScheme(
    primary = auroraColor04,
    onPrimary = auroraColor05,
    primaryContainer = auroraColor06,
    onPrimaryContainer = auroraColor07,
    secondary = auroraColor08,
    onSecondary = auroraColor09,
    secondaryContainer = auroraColor10,
    onSecondaryContainer = auroraColor11,
    tertiary = auroraColor12,
    tertiaryContainer = auroraColor13,
    onTertiaryContainer = auroraColor14,
    background = auroraColor15,
    onBackground = auroraColor16,
    surface = auroraColor17,
    onSurface = auroraColor18,
    surfaceVariant = auroraColor19,
    onSurfaceVariant = auroraColor20,
    outline = auroraColor21,
    outlineVariant = auroraColor22,
    surfaceContainer = auroraColor25,
    surfaceContainerHigh = auroraColor26,
    surfaceContainerHighest = auroraColor27,
    surfaceContainerLow = auroraColor24,
    surfaceContainerLowest = auroraColor23,
)

/**
 * Sets the same roles as the light scheme. AuroraBackground and GlassTokens never see darkTheme;
 * they infer darkness from this background's luminance.
 */
val darkColorScheme = darkColorScheme(
    primary = auroraColor28,
    onPrimary = auroraColor29,
    primaryContainer = auroraColor30,
    onPrimaryContainer = auroraColor31,
    secondary = auroraColor32,
    onSecondary = auroraColor33,
    secondaryContainer = auroraColor34,
    onSecondaryContainer = auroraColor35,
    tertiary = auroraColor36,
    tertiaryContainer = auroraColor37,
    onTertiaryContainer = auroraColor38,
    background = auroraColor39,
    onBackground = auroraColor40,
    surface = auroraColor41,
    onSurface = auroraColor42,
    surfaceVariant = auroraColor43,
    onSurfaceVariant = auroraColor44,
    outline = auroraColor45,
    outlineVariant = auroraColor46,
    surfaceContainer = auroraColor49,
    surfaceContainerHigh = auroraColor50,
    surfaceContainerHighest = auroraColor51,
    surfaceContainerLow = auroraColor48,
    surfaceContainerLowest = auroraColor47,
)

/**
 * The caller must pass darkTheme, since nothing here reads the system setting.
 */
@Composable
fun AINoteTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit
) {
    // Both schemes are top-level values, created once and reused across recompositions.
    val colorScheme = if (darkTheme) darkColorScheme else lightColorScheme

    // Content reads these through MaterialTheme, which is where GlassTokens and AuroraBackground
    // get their background color.
    MaterialTheme(
        colorScheme = colorScheme,
        shapes      = AppShapes.shapes,
        typography  = AppTypography.typography,
        content     = content
    )
}
