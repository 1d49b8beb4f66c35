package app.ui.settings

/**
 * Stage of a file import (note list and star map): parsing the file, saving the note, the AI
 * summary, done. Also named ImportStatus, ParseState and ProcessingStage by its callers.
 */
enum class ConstellationData { PARSING, SAVING, SUMMARIZING, DONE }
