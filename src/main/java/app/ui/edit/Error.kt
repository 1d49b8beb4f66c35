/*
 * A UiEventMarker event that carries a single error message.
 */
package app.ui.edit

data class Error(val message: String) : UiEventMarker
