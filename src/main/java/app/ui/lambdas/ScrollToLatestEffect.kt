/*
 * Animates a lazy list to the newest message.
 */
package app.ui.lambdas

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

/**
 * 列表非空时以动画滚动到最后一条消息。
 */
suspend fun scrollToLatestEffect(listState: androidx.compose.foundation.lazy.LazyListState, messages: State<List<*>>) {
    // Skipping empty lists avoids scrolling to index -1.
    if (messages.value.isNotEmpty()) {
        listState.animateScrollToItem(messages.value.size - 1)
    }
}
