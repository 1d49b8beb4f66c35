/*
 * Saves generated meeting-minutes text as a new note whose title includes the current time. It
 * then selects that note in the offline minutes view model by storing the id returned from the
 * insert.
 */
package app.ui.edit

import app.ui.progress.ComposeNodeHelper
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 把离线生成的会议纪要保存为新笔记（标题带当前时间），
 * 并把新笔记的 id 写入 [OfflineMinutesViewModel.selectedNoteId]。
 */
internal class MeetingSummarySuspendLambda(
    val viewModel: OfflineMinutesViewModel,
    val text: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The pattern gives the month and day without leading zeros followed by 24-hour time,
        // formatted with the China locale at the moment of the call.
        val timeLabel = SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(Date())
        val noteEntity = NoteEntity(0L, ComposeNodeHelper.formatTitle("会议纪要 · ", timeLabel, "（离线生成）"), text, "会议纪要")
        val noteId = viewModel.noteRepository.insert(noteEntity)
        // The selection is set only after insert returns, so it points to the row the repository
        // just created.
        viewModel.selectedNoteId.value = noteId
    }
}
