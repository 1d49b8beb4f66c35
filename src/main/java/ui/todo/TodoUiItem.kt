package ui.todo

/** One todo of the todo centre with the title of the note it came from (null when that note is gone). */
data class TodoUiItem(
    val id: Long,
    val text: String,
    val isDone: Boolean,
    val noteId: Long,
    val noteTitle: String?,
)

/** Which todos the centre lists. */
enum class TodoFilterStateField { ALL, OPEN, DONE }

/** The reminder settings the centre's filter card shows. */
data class TodoUiStateField(val reminderEnabled: Boolean, val reminderTime: String)

/** The dialog the centre shows: the reminder time picker or the clear-done confirmation. */
enum class TodoDialogField { REMINDER_TIME, CLEAR_DONE }
