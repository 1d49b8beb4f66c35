/*
 * Draws a note card as a clipped, coloured, bordered column that passes taps and long presses to
 * its callers.
 */
package app.notes.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.GlassTokens

/** A note card: a glass panel of [color] that takes taps and long presses. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GlassCard(
    modifier: Modifier,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    color: Color,
    content: @Composable ColumnScope.() -> Unit
) {
    // One shape serves both the clip and the border, so the border follows the rounded corners of
    // the clipped background.
    val shape = RoundedCornerShape(GlassTokens.BorderRadius)
    // Order matters: clipping first keeps the background and the click ripple inside the corners,
    // and putting combinedClickable last makes the whole bordered area react.
    Column(
        modifier = modifier
            .clip(shape)
            .background(color)
            .border(1.dp, GlassTokens.borderBrush, shape)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        content = content
    )
}
