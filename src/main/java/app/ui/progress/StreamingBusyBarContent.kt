/*
 * Lays out a compact busy row as animated-visibility content. A thin brand progress bar takes the
 * free width and is followed by an optional clickable text action. It follows the same rule as the
 * card: the action appears only when both the callback and the label are present.
 */
package app.ui.progress

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class StreamingBusyBarContent(
    private val progress: Float?,
    private val onClick: (() -> Unit)?,
    private val label: String?
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 makes the bar take whatever width the label leaves, so with no label it
            // spans the whole row.
            BrandProgressBar(progress, Modifier.weight(1f), 3.dp)
            val action = onClick
            if (action != null) {
                val label = label
                if (label != null) {
                    Text(
                        text = label,
                        modifier = Modifier.clickable(onClick = action).padding(horizontal = 12.dp, vertical = 6.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
