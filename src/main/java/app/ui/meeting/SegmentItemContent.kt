/*
 * Renders one segment bubble with a fade-and-rise entrance that plays when the item first enters
 * composition.
 */
package app.ui.meeting

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import app.theme.MotionTokens

@Composable
internal fun LazyItemScope.SegmentItemContent(segments: State<List<MeetingSegment>>, index: Int) {
    val colors = speakerColors
    val segment = segments.value[index]
    // Starts false and flips after the first composition, so animateFloatAsState sees a change
    // from 0 and springs to 1; an item that stays composed does not replay the entrance.
    val entered = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { entered.value = true }
    val alpha by animateFloatAsState(
        if (entered.value) 1f
        else 0f, MotionTokens.snappySpring,
        label = "segEntrance"
    )
    Box(
        modifier = Modifier.graphicsLayer {
            this.alpha = alpha
            // The offset is in pixels and shrinks as opacity grows: at alpha 0.5 the bubble sits 5
            // px lower, and it reaches 0 when fully shown.
            translationY = (1f - alpha) * 10
        },
        contentAlignment = Alignment.TopStart
    ) {
        SegmentBubble(segment = segment)
    }
}
