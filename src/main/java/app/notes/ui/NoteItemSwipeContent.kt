/*
 * Wraps NoteItemCardContent in a clickable GlassCard and, inside the given SharedTransitionScope,
 * ties the card bounds and the title to keys built from the note id, so both can animate toward a
 * screen that uses the same keys. Pinned notes get the accent panel instead of the plain one.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.notes.components.GlassCard
import app.theme.GlassTokens
import com.example.ainote.data.local.NoteEntity

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun NoteItemSwipeContent(
    sharedTransitionScope: SharedTransitionScope,
    note: NoteEntity,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onPinClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    // sharedBounds, sharedElement and rememberSharedContentState are members of
    // SharedTransitionScope, so they resolve only inside this block.
    with(sharedTransitionScope) {
        // Shared transition keys ("note-card-$id", "note-title-$id") are only attached to saved notes.
        val cardSharedModifier = if (note.id > 0L) {
            // For id 42 the keys are note-card-42 and note-title-42; the card uses sharedBounds
            // and the title sharedElement, both driven by animatedVisibilityScope.
            Modifier.sharedBounds(
                rememberSharedContentState("note-card-${note.id}"),
                animatedVisibilityScope
            )
        } else {
            Modifier
        }
        val titleModifier = if (note.id > 0L) {
            Modifier.sharedElement(
                rememberSharedContentState("note-title-${note.id}"),
                animatedVisibilityScope
            )
        } else {
            Modifier
        }
        val cardModifier = Modifier.fillMaxWidth().then(cardSharedModifier)
        GlassCard(
            cardModifier,
            onClick,
            onLongClick,
            if (note.isPinned) GlassTokens.accentPanelOpaque else GlassTokens.panelOpaque
        ) {
            // The title modifier is passed down rather than applied here, because only the title
            // text inside the card should carry it.
            NoteItemCardContent(
                note = note,
                sharedTitleModifier = titleModifier,
                onPinClick = onPinClick,
                onDeleteClick = onDeleteClick
            )
        }
    }
}
