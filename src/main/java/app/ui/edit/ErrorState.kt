/*
 * Generation state for a failed run, with its message.
 */
package app.ui.edit

data class ErrorState(val message: String) : GenerationState {
    override fun toString(): String = "Error(message=$message)"
}
