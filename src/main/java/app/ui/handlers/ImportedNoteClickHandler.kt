package app.ui.handlers

import android.app.Activity
import androidx.compose.runtime.MutableState

/**
 * Click handlers of several screens, one class selected by [kind]. Kind 17: the privacy consent's
 * second button; the first tap shows that consent is needed, the next one leaves the app.
 */
class ImportedNoteClickHandler(
    private val kind: Int,
    private val target: Any?,
    private val state: Any?,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            17 -> {
                val consentRequired = state as MutableState<Boolean>
                if (consentRequired.value) (target as Activity).finish() else consentRequired.value = true
            }
        }
    }
}
