/*
 * Clears a non-null note state after a five-second delay; a null state returns at once, and
 * cancelling the coroutine during the delay leaves the note in place.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.delay

internal class AutoClearJob {
    private val noteState: MutableState<NoteEntity?>

    public constructor(noteState: MutableState<NoteEntity?>) {
        this.noteState = noteState 
    }

    public suspend fun run() {
        if (noteState.value != null) {
            delay(5000)
            noteState.value = null
        }
    }
}
