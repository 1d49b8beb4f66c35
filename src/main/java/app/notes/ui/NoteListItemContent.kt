/*
 * Draws one note row in a lazy list, with animated placement, a staggered entrance and a small
 * vertical parallax shift. The shift depends on where the row sits in the viewport. For each
 * index, the note is read from the list, its offset is computed from the list state's layout info,
 * and the row is wrapped around NoteItemMenu. The click callback, menu actions, shared-transition
 * scopes and the selected and editing state holders are passed through unchanged, so the menu
 * reads and writes the same state that the caller holds.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import com.example.ainote.data.local.NoteEntity
import app.ui.progress.StaggeredEntrance

class NoteListItemContent(
    private val items: List<NoteEntity>,
    private val listState: LazyListState,
    private val onNoteClick: (NoteEntity) -> Unit,
    private val actions: NoteListCallbacks,
    private val sharedTransitionScope: SharedTransitionScope,
    private val animatedVisibilityScope: AnimatedVisibilityScope,
    private val selectedState: MutableState<NoteEntity?>,
    private val editingState: MutableState<NoteEntity?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be valid for this same items list, because an out-of-range index throws
        // here.
        val item = items[index]
        val layoutInfo = listState.layoutInfo
        // Rows are matched by key equal to note id, so the list must key its items by id; an
        // off-screen or unmatched row gets no shift.
        val itemInfo = layoutInfo.visibleItemsInfo.find { it.key == item.id }
        val parallaxOffset = if (itemInfo != null) {
            // For example, with a viewport from 0 to 1000 the center is 500. A row at offset 800
            // with size 200 has its center at 900, so the distance is 400, giving a shift of 20px
            // downward. A distance of 1000 would give 50, which is clamped to 30.
            val viewportCenter = (layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset) / 2f
            val itemCenter = itemInfo.offset + itemInfo.size / 2f
            val distanceFromCenter = itemCenter - viewportCenter
            // 按条目中心与视口中心的距离取 5% 作为偏移, 限制在 ±30px.
            (distanceFromCenter * 0.05f).coerceIn(-30f, 30f)
        } else 0f

        // animateItem is only available in LazyItemScope, so it is built with that scope.
        val animModifier = with(scope) { Modifier.animateItem() }
        // The layer lambda is rebuilt only when the offset changes, and the translation is applied
        // when drawing, without a new layout.
        val parallaxLayer = remember<GraphicsLayerScope.() -> Unit>(parallaxOffset) {
            { translationY = parallaxOffset }
        }
        StaggeredEntrance(
            index = index,
            modifier = animModifier.graphicsLayer(parallaxLayer),
        ) {
            NoteItemMenu(
                item = item,
                onNoteClick = onNoteClick,
                actions = actions,
                sharedTransitionScope = sharedTransitionScope,
                animatedVisibilityScope = animatedVisibilityScope,
                selectedState = selectedState,
                editingState = editingState,
            )
        }
    }
}
