/*
 * Failed report state carrying the text shown above the retry button.
 */
package app.ui.compose

data class Error(val message: String) : ReportState
