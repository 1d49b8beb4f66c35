package app.compose.screens

/** Routes of the card tree, with the nav arguments' defaults. */
object LongStrings {
    @JvmStatic
    fun format(cardId: Long = 0L, noteId: Long = 0L, source: String = "full"): String =
        "tree?cardId=$cardId&noteId=$noteId&source=$source"
}

/** The card tree opened at this card. */
fun Long.toRoute(): String = LongStrings.format(cardId = this)
