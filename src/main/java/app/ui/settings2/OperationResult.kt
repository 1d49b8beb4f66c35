package app.ui.settings2

/**
 * Outcome of the API connection test: Idle before a test, Loading while it runs, then Success or
 * Failure with the message to show.
 */
sealed interface OperationResult

data object Idle : OperationResult

data object Loading : OperationResult
