/*
 * Draws the in-progress transcription line: the partial text followed by a glyph in the primary
 * color. The glyph's alpha is read from a State, so changing that value fades the glyph in and
 * out.
 */
package app.ui.meeting

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class PartialBubbleContent(
    private val text: String,
    private val alpha: State<Float>,
) {
    @Composable
    operator fun invoke() {
        Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            Text(
                text = text,
                modifier = Modifier.weight(1f, fill = false),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Blinking cursor after the in-progress text
            Text(
                text = "\u258d",
                color = MaterialTheme.colorScheme.primary.copy(alpha = alpha.value),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
