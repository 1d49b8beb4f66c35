/*
 * Result type for a successful operation, carrying the message to show, such as the reply from the
 * connection test.
 */
package app.ui.settings2

data class Success(val message: String) : OperationResult
