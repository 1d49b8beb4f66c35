/*
 * Renders one transcript segment as a column holding its text, optionally headed by a small label
 * in a given color.
 */
package app.ui.meeting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class SegmentBubbleContent(
    private val speakerColor: Color?,
    private val segment: MeetingSegment,
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            // The label and its 2dp gap appear only when a color is given; with null, only the
            // segment text is shown.
            if (speakerColor != null) {
                Text(
                    text = "\u8bf4\u8bdd\u4eba " + segment.speaker + " \u00b7 " +
                        String.format("%02d:%02d", segment.startSec / 60, segment.startSec % 60),
                    color = speakerColor,
                    style = MaterialTheme.typography.labelSmall,
                )
                Spacer(modifier = Modifier.height(2.dp))
            }
            Text(
                text = segment.text,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
