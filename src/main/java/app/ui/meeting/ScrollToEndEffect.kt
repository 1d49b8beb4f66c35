/*
 * Scrolls the transcript to its end while the follow flag is set: instantly while recording runs,
 * and animated otherwise.
 */
package app.ui.meeting

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

internal suspend fun scrollToEndEffect(isRunning: Boolean, transcriptState: ScrollState, scrollState: MutableState<Boolean>) {
    if (scrollState.value) {
        if (isRunning) {
            transcriptState.scrollTo(transcriptState.maxValue)
        } else {
            transcriptState.animateScrollTo(transcriptState.maxValue)
        }
    }
}
