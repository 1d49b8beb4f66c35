/*
 * Draws one lazy-list row picked by index from a shared list, either as a settings search card or
 * as a note card depending on a mode integer, and reports the tapped element back through a single
 * callback.
 */
package app.notes.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.explore.ExploreCard
import app.ui.cardtree.ExploreCardContent
import app.ui.progress.GlassCard
import app.ui.settings2.SettingsSearchItem
import com.example.ainote.data.local.NoteEntity

class LazyItemContent(
    private val kind: Int,
    private val items: List<Any>,
    private val onClick: (Any) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Kind 0 expects every element to be a SettingsSearchItem, and any other kind casts each
        // element to NoteEntity, so an element of the wrong type for the kind throws
        // ClassCastException when its row is drawn.
        when (kind) {
            0 -> {
                val resultItem = items[index] as SettingsSearchItem
                GlassCard(
                    onClick = { onClick(resultItem) },
                    modifier = Modifier.fillMaxWidth(),
                ) { GlassCardContent(resultItem) }
            }
            else -> {
                val note = items[index] as NoteEntity
                ExploreCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onClick(note) },
                ) { ExploreCardContent(note) }
            }
        }
    }
}
