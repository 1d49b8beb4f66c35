package app.notes.ui

/**
 * The note list's bottom tabs.
 */
enum class ListUiState { NOTES, FEATURES, ME }

/** Search mode of the list's query field: database search or local AI ranking. */
enum class SearchMode { NORMAL, AI }
