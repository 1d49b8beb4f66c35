/*
 * Renders one row of a lazy list. The index picks a message from items, and that message's
 * DialogContent is wrapped in BubbleEntrance. DialogContent is built with the shared callbacks,
 * the selection handler, and the UI and expansion states.
 */
package app.ui.lambdas

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class LazyItemContent(
    private val items: List<AskMessage>,
    private val callbacks: AskMessage,
    private val onSelect: (AskMessage) -> Unit,
    private val uiState: State<QaUiState>,
    private val expandedState: MutableState<AskMessage?>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope, index: Int) {
        val entry = items[index]
        BubbleEntrance(DialogContent(entry, callbacks, onSelect, uiState, expandedState))
    }
}
