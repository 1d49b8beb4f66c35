/*
 * Gets the note id from ensureNoteId and writes it into durationState only when it is positive,
 * otherwise leaving the state unchanged.
 */
package app.ui.edit

import androidx.compose.runtime.MutableState

class PollPlaybackPosition(private val repository: NoteEditViewModel, private val durationState: MutableState<Long?>) {
    suspend operator fun invoke() {
        val noteId = repository.ensureNoteId()
        if (noteId > 0) durationState.value = noteId
    }
}
