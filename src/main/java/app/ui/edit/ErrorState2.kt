/*
 * Holds an AI error message and whether it needs login, with value equality over both fields so
 * that two errors with the same content compare equal.
 */
package app.ui.edit

class ErrorState2(val message: String, val needsLogin: Boolean) : AiUiState {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ErrorState2) {
            return false
        }
        if (message != other.message) {
            return false
        }
        return if (needsLogin != other.needsLogin) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        var result: Int = message.hashCode()
        // Combines the fields with the usual 31 multiplier, so equal instances always share a
        // hash.
        result = result * 31 + needsLogin.hashCode()
        return result
    }

    override fun toString(): String {
        return "Error(message=" + message + ", needsLogin=" + needsLogin + ")"
    }
}
