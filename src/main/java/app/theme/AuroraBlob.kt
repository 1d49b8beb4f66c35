package app.theme

import androidx.compose.ui.graphics.Color

/** One soft colour blob of the aurora background, placed and sized as fractions of the screen. */
data class AuroraBlob(val color: Color, val x: Float, val y: Float, val radius: Float)
