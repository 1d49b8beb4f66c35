/*
 * Seeks the player to a fraction of the track and mirrors the new position into positionState.
 */
package app.ui.edit

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

class SeekPlaybackAction(
    val mediaPlayer: MediaPlayer,
    val sourceState: MutableState<String?>,
    val durationState: MutableState<Int>,
    val positionState: MutableState<Int?>
) : (Float) -> Unit {
    override fun invoke(v: Float) {
        if (sourceState.value == null) return
        val duration = durationState.value
        if (duration <= 0) return

        // The fraction is clamped to 0..1, so 0.5 of duration 90000 gives 45000 and 1.7 gives
        // 90000.
        val target = (v.coerceIn(0f, 1f) * duration).toInt()
        mediaPlayer.seekTo(target)
        positionState.value = target
    }
}
