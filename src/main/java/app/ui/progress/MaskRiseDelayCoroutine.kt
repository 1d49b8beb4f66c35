package app.ui.progress

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Waits for the given delay, then marks the content as visible.
suspend fun maskRiseDelay(delayMillis: Int, visibleState: MutableState<Boolean>) {
    // If the calling scope is cancelled during the wait, visibility never flips.
    delay(delayMillis.toLong())
    visibleState.value = true
}
