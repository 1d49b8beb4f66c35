package app.ui.lambdas

/**
 * 问答界面中的一条消息。
 */
data class AskMessage(
    val id: Long,
    val isUser: Boolean,
    val text: String,
    val sources: List<String> = emptyList(),
    val isError: Boolean = false
)
