/*
 * Packs three untyped arguments and an integer kind into one no-argument callback, so a single
 * class serves many UI and background actions across screens. On invoke, the kind picks a branch.
 * That branch casts first, second and third to the types it expects, then runs its action, mostly
 * by updating Compose state and calling a view model. The secondary constructor builds the
 * speaker-diarization task, whose result is posted back through the diarizer's main handler.
 */
package app.ui.edit

import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.notes.ui.StateSetter
import app.speech.DispatchRunnable
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.speech.ModelType
import app.starmap.MindMapViewModel
import app.ui.cardtree.CardTreeViewModel
import app.ui.meeting.MeetingViewModel
import app.ui.meeting.SpeakerDiarizer
import app.ui.recycle.RecycleBinViewModel
import com.example.ainote.data.local.CardEntity
import com.example.ainote.data.local.NoteEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.todo.TodoViewModel

class SwitchTask(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : () -> Unit {
    /**
     * Reorders the arguments so kind 7 finds the diarizer first, the segments second and the file
     * third.
     */
    constructor(diarizer: SpeakerDiarizer, file: File, segments: List<*>) : this(diarizer, segments, file, 7)

    override fun invoke() {
        when (kind) {
            0 -> {
                val onConfirm = first as (List<Any?>) -> Unit
                val items = second as List<Any?>
                val checked = third as SnapshotStateList<Boolean>
                // Keeps the items whose index is checked; for example, items [a,b,c] with checks
                // [true,false,true] give [a,c].
                val kept = items.filterIndexed { i, _ -> checked[i] }
                onConfirm(kept)
            }
            1 -> {
                val viewModel = first as NoteEditViewModel
                val hideState = second as MutableState<Boolean>
                val showState = third as MutableState<Boolean>
                hideState.value = false
                showState.value = true
                // Records the current content as the pending base text after swapping the two
                // flags.
                viewModel.pendingBaseText = viewModel.content.value
            }
            2 -> {
                val viewModel = first as NoteEditViewModel
                val granted = second as State<Boolean>
                val requestState = third as MutableState<Boolean>
                // Starts recognition only when the granted state is true; otherwise it only sets
                // the request flag.
                if (granted.value) viewModel.startRecognition() else requestState.value = true
            }
            // Launches PollPlaybackPosition in the passed scope with the view model and the
            // nullable position state.
            3 -> {
                (first as CoroutineScope).launch { PollPlaybackPosition(second as NoteEditViewModel, third as MutableState<Long?>)() }
            }
            4 -> {
                val onOpen = first as () -> Unit
                val viewModel = second as NoteEditViewModel
                val hasResult = third as State<Boolean>
                // An existing result is opened directly; otherwise an AI summary task is started
                // that runs summarizeContent.
                if (hasResult.value) onOpen() else viewModel.startAiTask("AI 摘要", "summary") {
                    summarizeContent(viewModel)
                }
            }
            5 -> {
                val onSubmit = first as (String, (Any) -> Unit) -> Unit
                val input = second as MutableState<String>
                val target = third as MutableState<Any?>
                // The submit callback gets the input text and a setter that writes its result into
                // target.
                onSubmit(input.value) { v: Any -> target.value = v }
            }
            6 -> {
                val downloadState = first as DownloadState
                val viewModel = second as MeetingViewModel
                val showDialog = third as MutableState<Boolean>
                // The diarization download starts unless it is already running; the dialog closes in
                // every case.
                if (downloadState.status != DownloadStatus.DOWNLOADING) viewModel.startDownload(ModelType.DIARIZATION)
                showDialog.value = false
            }
            7 -> {
                val diarizer = first as SpeakerDiarizer
                val segments = second as List<Any?>
                val file = third as File
                // A diarization failure becomes a message in the pair's second slot instead of
                // propagating, and on success that slot is null.
                val result = try {
                    Pair(diarizer.assignSpeakers(file, segments as List<Long>), null)
                } catch (e: Exception) {
                    Pair(null, "说话人分离失败：${e.message ?: e.javaClass.simpleName}")
                }
                // Posts the pair to the main handler, so the follow-up runs on that handler's
                // looper thread.
                diarizer.mainHandler.post(DispatchRunnable(diarizer, result, segments, 1))
            }
            8 -> {
                val viewModel = first as RecycleBinViewModel
                val note = second as NoteEntity
                (third as MutableState<Any?>).value = null
                // The held state is already cleared; the move to the recycle bin runs in the view
                // model's coroutine scope.
                viewModel.viewModelScope.launch { viewModel.repo.moveToRecycleBin(note) }
            }
            9 -> {
                val viewModel = first as MindMapViewModel
                val firstState = second as MutableState<Any?>
                val secondState = third as MutableState<Any?>
                firstState.value = null
                secondState.value = null
                // Cancels any running import and drops the job reference, then resets the
                // transcribing flag.
                viewModel.importJob?.cancel()
                viewModel.importJob = null
                viewModel.isTranscribing.value = false
            }
            10 -> {
                val viewModel = first as TodoViewModel
                val pickerState = second as TimePickerState
                val showPicker = third as MutableState<Boolean>
                // Formats the time as zero-padded HH:mm; for example, hour 7 and minute 5 give
                // 07:05.
                val time = "%02d:%02d".format(pickerState.hour, pickerState.minute)
                showPicker.value = false
                viewModel.viewModelScope.launch { viewModel.saveReminderTime(time) }
            }
            11 -> {
                val viewModel = first as CardTreeViewModel
                val card = second as CardEntity
                val pending = third as MutableState<Any?>
                // Deletes the card with all its child cards.
                viewModel.deleteCard(card)
                pending.value = null
            }
            else -> {
                val viewModel = first as CardTreeViewModel
                val fallback = second as () -> Unit
                val selected = third as State<CardEntity?>
                // Any kind other than 0–11 lands here: it creates a child card when one is
                // selected, and otherwise runs the fallback.
                if (selected.value != null) viewModel.createChild() else fallback()
            }
        }
    }
}
