/*
 * Steps the speed to the next entry of speeds, wrapping around, and applies it to the player only
 * while playingState is non-null.
 */
package app.ui.edit

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

class CyclePlaybackSpeedAction(
    val speeds: List<Float>,
    val mediaPlayer: MediaPlayer,
    val speedState: MutableState<Float>,
    val playingState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // A speed not in the list gives indexOf -1, and so index 0. With three speeds, index 2
        // wraps to (2+1)%3 = 0.
        val index = (speeds.indexOf(speedState.value) + 1) % speeds.size
        speedState.value = speeds[index]
        if (playingState.value != null) {
            try {
                mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(speedState.value)
            } catch (e: Exception) {
                // applying the speed is best effort
            }
        }
    }
}
