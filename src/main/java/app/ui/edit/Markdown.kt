package app.ui.edit

object MarkdownUtils {
    private val markers = Regex("""(^|\n)\s*(#{1,6}\s|[-*+]\s|\d+\.\s|>\s)|\*\*[^*]+\*\*|`[^`]+`""")

    /** True when the text has Markdown headings, list items, quotes, bold or inline code. */
    fun containsMarkdown(text: String): Boolean = markers.containsMatchIn(text)
}

/** AI output often comes wrapped in a ```markdown fence; the fence is dropped and the text trimmed. */
fun prepareMarkdown(text: String): String {
    val trimmed = text.trim()
    if (!trimmed.startsWith("```")) return trimmed
    return trimmed.substringAfter('\n', "").removeSuffix("```").trim()
}
