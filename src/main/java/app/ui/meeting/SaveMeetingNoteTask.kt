package app.ui.meeting

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The launch block of the save button (ClickHandler 2): saves the session as a note and hands the
 * new note's id, or null when nothing was recorded, to [onSaved].
 */
class SaveMeetingNoteTask(
    private val viewModel: MeetingViewModel,
    private val onSaved: (Any?) -> Unit,
    unused: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSaved(viewModel.saveNote())
    }
}
