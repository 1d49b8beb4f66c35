package app.notes.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.SharedFlow

/**
 * Collects [noteFlow] while this composable is in the composition and hands each value to [viewModel].
 */
@Composable
fun <T> NoteListCollector(
    noteFlow: SharedFlow<T>,
    viewModel: NoteListCallbacks
) {
    // The collection restarts when noteFlow changes and is cancelled when this leaves the
    // composition.
    LaunchedEffect(noteFlow) {
        noteFlow.collect { value -> viewModel.onNoteFlowValue(value) }
    }
}
