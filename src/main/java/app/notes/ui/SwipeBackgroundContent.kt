/*
 * Draws the layer shown behind a note row while it is swiped, reading only the swipe direction
 * from the SwipeToDismissBoxState. A start-to-end swipe shows a translucent aurora gradient with a
 * primary-tinted pin icon at the start edge; any other direction shows a reddish gradient with an
 * error-tinted delete icon at the end edge.
 */
package app.notes.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AuroraPalette

// Background behind a swiped note: pin when swiping from the start, delete otherwise.
@Composable
internal fun RowScope.SwipeBackgroundContent(
    state: SwipeToDismissBoxState
) {
    val direction = state.dismissDirection
    // dismissDirection is null while the row is at rest, so nothing is drawn until a swipe begins.
    if (direction != null) {
        val fromStart = direction == SwipeToDismissBoxValue.StartToEnd

        val fullSize = Modifier.fillMaxSize()
        // Clipping comes before the background, which keeps the gradient inside the rounded
        // corners of the large shape; the padding comes after, so it insets only the icon and not
        // the fill.
        val backgroundModifier = fullSize.clip(MaterialTheme.shapes.large).background(
            brush =
                if (fromStart) {
                    Brush.horizontalGradient(
                        colors = listOf(
                            AuroraPalette.auroraColor01.copy(alpha = 0.28f),
                            AuroraPalette.auroraColor02.copy(alpha = 0.28f)
                        )
                    )
                } else {
                    // These are fixed ARGB colours rather than theme colours: the first has a
                    // lower alpha (0x33) than the second (0x66), so the red deepens toward the end
                    // edge.
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color(0x33F15B5B),
                            Color(0x66E13D6E)
                        )
                    )
                }
        )
            .padding(horizontal = 20.dp)
        // The icon sits at the edge the swipe uncovers: the start edge for pin and the end edge
        // for delete.
        val boxAlignment = if (fromStart) Alignment.CenterStart else Alignment.CenterEnd

        Box(
            modifier = backgroundModifier,
            contentAlignment = boxAlignment,
            content = {
                val icon = if (fromStart) Icons.Filled.PushPin else Icons.Default.Delete

                val tint =
                    if (fromStart) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.error
                    }

                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = tint
                )
            }
        )
    }
}
