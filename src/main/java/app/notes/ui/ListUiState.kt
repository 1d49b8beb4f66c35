package app.notes.ui

/**
 * The note list's bottom tabs. Callers name it ListUiState, AppIcons or NavTab.
 */
enum class ListUiState { NOTES, FEATURES, ME }

typealias AppIcons = ListUiState
typealias NavTab = ListUiState

/** Search mode of the list's query field: database search or local AI ranking. */
enum class SearchMode { NORMAL, AI }
