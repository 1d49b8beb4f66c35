package app.ui.settings

/**
 * Stage of a file import (note list and star map): parsing the file, saving the note, the AI
 * summary, done.
 */
enum class ImportStatus { PARSING, SAVING, SUMMARIZING, DONE }
