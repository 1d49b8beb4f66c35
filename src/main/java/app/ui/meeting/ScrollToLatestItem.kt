/*
 * Suspends while animating a lazy list to its last item. An empty list is skipped, so index -1 is
 * never requested.
 */
package app.ui.meeting

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

private suspend fun scrollToLatestItem(
    listState: LazyListState,
    itemsState: State<List<Any>>
) {
    if (itemsState.value.isNotEmpty()) {
        listState.animateScrollToItem(itemsState.value.size - 1)
    }
}
