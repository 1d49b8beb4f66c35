/*
 * Finished report state holding the generated text that the content view renders.
 */
package app.ui.compose

data class Success(val text: String) : ReportState
