/*
 * Switches the displayed result stream, but for any type other than summary it first waits until
 * the note's results include that type.
 */
package app.ui.edit

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class SummaryUpdater(
    private val viewModel: NoteEditViewModel,
    private val source: androidx.compose.runtime.State<String?>,
    private val target: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stream = source.value ?: return
        if (stream != "summary") {
            // Wait until a result of this type is present
            val results = viewModel.noteFlow
            val hasType = HasResultOfType(stream)
            // Suspends until a matching list arrives; if the flow ends without one, first throws
            // NoSuchElementException.
            results.first(hasType)
        }
        target.value = stream
        viewModel.resultState.value = null
    }
}
