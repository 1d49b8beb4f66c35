/*
 * Marks an AI action in progress under a label. Equality and hash depend only on that label, so
 * two loading states with the same label compare equal.
 */
package app.ui.edit

class LoadingState(val actionLabel: String) : AiUiState {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LoadingState) {
            return false
        }
        if (actionLabel != other.actionLabel) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return actionLabel.hashCode()
    }

    override fun toString(): String {
        return "Loading(actionLabel=" + actionLabel + ")"
    }
}
