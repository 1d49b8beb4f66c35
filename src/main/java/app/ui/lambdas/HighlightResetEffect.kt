/*
 * Switches a highlight flag on for a fixed period.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 有消息时打开高亮，1200 毫秒后关闭；没有消息时直接关闭。
 */
suspend fun highlightResetEffect(highlightMessage: AskMessage?, highlightVisible: MutableState<Boolean>) {
    if (highlightMessage == null) {
        highlightVisible.value = false
        return
    }
    highlightVisible.value = true
    // Cancellation during this delay skips the reset, leaving the flag true.
    delay(1200)
    highlightVisible.value = false
}
