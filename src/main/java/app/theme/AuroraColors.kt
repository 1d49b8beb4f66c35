/*
 * Declares the app's colour palette as numbered top-level values read by the theme and the
 * screens. Three of the entries are aliases rather than new colours. AuroraPalette re-exports the
 * first two under an object.
 */
package app.theme

import androidx.compose.ui.graphics.Color

// The palette in its Kotlin form; AuroraPalette.java is its compiled form. 04, 08 and 12 follow
// 01, 02 and 03.
val auroraColor01 = Color(0xFF6D5DF6)
val auroraColor02 = Color(0xFF4A8DF6)
val auroraColor03 = Color(0xFF8257F5)
/**
 * An alias of auroraColor01, so changing 01 changes this too; the same holds for 08 with 02 and 12
 * with 03.
 */
val auroraColor04 = auroraColor01
val auroraColor05 = Color(0xFFFFFFFF)
val auroraColor06 = Color(0xFFE7E2FF)
val auroraColor07 = Color(0xFF24165E)
val auroraColor08 = auroraColor02
/**
 * Equal in value to 05, 17 and 23, but declared separately, so editing one leaves the others
 * unchanged.
 */
val auroraColor09 = Color(0xFFFFFFFF)
val auroraColor10 = Color(0xFFE1ECFF)
val auroraColor11 = Color(0xFF0B2C5B)
val auroraColor12 = auroraColor03
val auroraColor13 = Color(0xFFEFE3FF)
val auroraColor14 = Color(0xFF321363)
val auroraColor15 = Color(0xFFF7F7FC)
val auroraColor16 = Color(0xFF1B1B26)
val auroraColor17 = Color(0xFFFFFFFF)
val auroraColor18 = Color(0xFF1B1B26)
val auroraColor19 = Color(0xFFECEAF6)
val auroraColor20 = Color(0xFF5A5870)
val auroraColor21 = Color(0xFF8B89A3)
val auroraColor22 = Color(0xFFD9D7E8)
val auroraColor23 = Color(0xFFFFFFFF)
val auroraColor24 = Color(0xFFFBFAFF)
val auroraColor25 = Color(0xFFF4F3FB)
val auroraColor26 = Color(0xFFEFEDF8)
val auroraColor27 = Color(0xFFE9E7F3)
val auroraColor28 = Color(0xFFC7BCFF)
val auroraColor29 = Color(0xFF2D1A78)
val auroraColor30 = Color(0xFF4534A6)
val auroraColor31 = Color(0xFFE7E2FF)
val auroraColor32 = Color(0xFFA8C8FF)
val auroraColor33 = Color(0xFF0A2C5C)
val auroraColor34 = Color(0xFF2E4A77)
val auroraColor35 = Color(0xFFE1ECFF)
val auroraColor36 = Color(0xFFD0BCFF)
val auroraColor37 = Color(0xFF5B3FA3)
val auroraColor38 = Color(0xFFEFE3FF)
val auroraColor39 = Color(0xFF050810)
val auroraColor40 = Color(0xFFEEF1F8)
val auroraColor41 = Color(0xFF080D18)
val auroraColor42 = Color(0xFFEEF1F8)
val auroraColor43 = Color(0xFF131B2E)
val auroraColor44 = Color(0xFFC7C9D4)
val auroraColor45 = Color(0xFF5B6480)
val auroraColor46 = Color(0xFF232C45)
val auroraColor47 = Color(0xFF050810)
val auroraColor48 = Color(0xFF080D18)
val auroraColor49 = Color(0xFF0A1020)
val auroraColor50 = Color(0xFF101828)
val auroraColor51 = Color(0xFF16203A)

/** The two brand colours under the name the other screens read them by. */
object AuroraPalette {
    // The package-qualified name is needed because a bare auroraColor01 inside the object would
    // refer to this property itself.
    val auroraColor01 = app.theme.auroraColor01
    val auroraColor02 = app.theme.auroraColor02
}
