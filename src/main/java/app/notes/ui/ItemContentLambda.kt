package app.notes.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.progress.GlassCard

/**
 * List item: a full-width clickable card for the (title, icon, onClick) entry at the given index.
 */
class ItemContentLambda(val items: List<Triple<String, ImageVector, () -> Unit>>) {

    /**
     * Draws the entry at index; the list's item count must equal items.size.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException for an index outside 0 until items.size.
        val (title, icon, onClick) = items[index]
        GlassCard(Modifier.fillMaxWidth(), onClick = onClick) {
            FeatureEntryContent(icon, title)(this)
        }
    }
}
