package app.ui.lambdas

import com.example.ainote.data.local.NoteEntity

/**
 * 问答界面中的一条消息。
 */
data class AskMessage(
    val messageId: Long,
    val isUser: Boolean,
    val text: String,
    val sources: List<NoteEntity> = emptyList(),
    val isError: Boolean = false
)
