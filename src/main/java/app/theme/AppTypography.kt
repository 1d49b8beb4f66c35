/*
 * Builds the app's Material 3 type scale from sizes, weights and line heights in sp; every style
 * not named in the Typography call keeps the library default.
 */
package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Kotlin form of AppTypography.java: each style sets only size, weight and line height. */
object AppTypography {
    /**
     * Builds a TextStyle with no colour or font family set, so those come from the theme or the
     * caller.
     */
    private fun style(size: Int, weight: FontWeight, lineHeight: Int) =
        TextStyle(fontSize = size.sp, fontWeight = weight, lineHeight = lineHeight.sp)

    /**
     * Eight styles are overridden; for example, headlineMedium becomes 28 sp, extra bold, with 36
     * sp lines.
     */
    val typography = Typography(
        headlineLarge = style(30, FontWeight.ExtraBold, 38),
        headlineMedium = style(28, FontWeight.ExtraBold, 36),
        titleLarge = style(22, FontWeight.Bold, 28),
        titleMedium = style(18, FontWeight.SemiBold, 24),
        bodyLarge = style(16, FontWeight.Normal, 24),
        bodyMedium = style(14, FontWeight.Normal, 20),
        bodySmall = style(12, FontWeight.Normal, 16),
        labelSmall = style(12, FontWeight.Medium, 16),
    )
}
