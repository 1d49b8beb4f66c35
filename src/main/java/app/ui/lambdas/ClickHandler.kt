package app.ui.lambdas

import androidx.compose.runtime.MutableState

/**
 * Click handlers that set one screen flag; kind picks the value: 2 (the Ask screen's clear-history
 * button opens its dialog) and 20 (the editor's "more" menu opens) set it to true, every other kind
 * (22, 26: a dialog's back / dismiss button) sets it to false.
 */
class ClickHandler(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = when (kind) {
            2, 20 -> true
            else -> false
        }
    }
}
