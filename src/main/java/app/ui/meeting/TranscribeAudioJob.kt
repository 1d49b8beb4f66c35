/*
 * Re-transcribes a saved recording through aiRepository and stores the result as the note's
 * summary; TranscribeAudioJob wraps the call as a suspend lambda over a CoroutineScope. isPaused,
 * the busy flag, is cleared on every outcome before onDone reports success or the error message.
 */
package app.ui.meeting

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun MeetingViewModel.transcribeAudioJob(path: String, noteId: Long, onDone: (Boolean, String?) -> Unit) {
    try {
        val result = aiRepository.transcribeAudio(File(path))
        val entry = noteRepository.noteDao.getById(noteId)
        if (entry != null) {
            noteRepository.update(entry.copy(summary = result))
        }
        isPaused.value = false
        onDone(true, null)
    } catch (e: CancellationException) {
        isPaused.value = false
        // Cancellation is rethrown without calling onDone, so the coroutine still ends as
        // cancelled.
        throw e
    } catch (e: Exception) {
        isPaused.value = false
        onDone(false, e.message)
    }
}

/** The launch block MeetingActionHandler starts for [transcribeAudioJob]. */
class TranscribeAudioJob(
    private val viewModel: MeetingViewModel,
    private val path: String,
    private val noteId: Long,
    private val onDone: (Boolean, String?) -> Unit,
    unused: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.transcribeAudioJob(path, noteId, onDone)
}
