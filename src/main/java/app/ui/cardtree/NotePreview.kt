package app.ui.cardtree

/** One-line preview of a note or card body. */
object NotePreview {
    /** Non-blank lines without their Markdown line marks, joined by spaces. */
    fun preview(content: String): String = content.lineSequence()
        .map { it.trim().trimStart('#', '>', '-', '*', ' ') }
        .filter { it.isNotBlank() }
        .joinToString(" ")
        .take(200)
}
