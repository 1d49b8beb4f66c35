/*
 * Result type for a failed operation, carrying the text that describes the failure.
 */
package app.ui.settings2

data class Failure(val message: String) : OperationResult
