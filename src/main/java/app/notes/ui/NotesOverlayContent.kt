/*
 * Draws the notes screen's floating overlay, and only in NOTES mode. A dimming scrim and a
 * bottom-end column of buttons share the overlayVisible state. The scrim closes the overlay, and
 * the lower button opens or closes it. The column shows while search is active or the overlay is
 * open. The note items inside it show only while the overlay is open.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.MotionTokens

@Composable
fun NotesOverlayContent(
    screenMode: MutableState<ListUiState>,
    overlayVisible: MutableState<Boolean>,
    searchActive: MutableState<Boolean>,
    onAddNote: () -> Unit,
    onNoteSelected: (NoteEntity) -> Unit,
    menuActions: NoteMenuActions
) {
    // In any other screen mode nothing is composed, so the scrim and the buttons disappear
    // together.
    if (screenMode.value != ListUiState.NOTES) return

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Box draws later children on top, so this scrim lies under the button column. Taps on the
        // buttons reach them, and a tap anywhere else closes the overlay.
        if (overlayVisible.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.28f))
                    .clickable(onClick = remember { { overlayVisible.value = false } })
            )
        }

        // Also visible during search with the overlay closed, so the add button stays reachable.
        AnimatedVisibility(
            visible = searchActive.value || overlayVisible.value,
            modifier = Modifier.align(Alignment.BottomEnd),
            enter = fadeIn(MotionTokens.standardTween()),
            exit = fadeOut(MotionTokens.standardTween())
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.End
            ) {
                GradientFab(
                    visible = true,
                    onDismiss = onAddNote,
                    content = {}
                )

                AnimatedVisibility(
                    visible = overlayVisible.value,
                    enter = fadeIn(MotionTokens.standardTween()) + scaleIn(MotionTokens.scaleSpring, initialScale = 0.7f),
                    exit = fadeOut(MotionTokens.standardTween()) + scaleOut(MotionTokens.scaleSpring, targetScale = 0.7f)
                ) {
                    // The list gets the shared overlayVisible state itself, not a copy of its
                    // value.
                    NoteListItemsContent(onNoteSelected, menuActions, overlayVisible)
                }

                GradientFab(
                    onDismiss = remember { { overlayVisible.value = !overlayVisible.value } },
                    content = {
                        ScrimContent(
                            opacity = 0.28f,
                            color = Color.Black,
                            onDismiss = { overlayVisible.value = false }
                        )
                    }
                )
            }
        }
    }
}
