package app.notes.text

/** One-line preview of a note's body: Markdown marks dropped, whitespace runs collapsed. */
fun previewText(content: String): String =
    content.replace(Regex("[#>*`_~\\[\\]]+"), "").replace(Regex("\\s+"), " ").trim()
