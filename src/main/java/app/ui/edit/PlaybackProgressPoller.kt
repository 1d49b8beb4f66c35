/*
 * Copies the player's current position into positionState every 200 ms while playingState stays
 * true.
 */
package app.ui.edit

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PlaybackProgressPoller(private val player: MediaPlayer,
                             private val playingState: MutableState<Boolean>,
                             private val positionState: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is checked only between delays, so the loop can make one more update up to 200
        // ms after playback stops.
        while (playingState.value) {
            positionState.value = player.currentPosition
            delay(200)
        }
    }
}
