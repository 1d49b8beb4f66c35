/*
 * Toggles playback of the recording at audioPath on one shared MediaPlayer and mirrors the result
 * into Compose state. Pausing only stops the player. Playing reloads the player only when the
 * requested path differs from currentPath. A reload applies the current speed and resets duration
 * and position before start() runs.
 */
package app.ui.edit

import android.content.Context
import android.media.MediaPlayer
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class AudioPlaybackToggle(
    val audioPath: State<String?>,
    val mediaPlayer: MediaPlayer,
    val isPlaying: MutableState<Boolean>,
    val currentPath: MutableState<String?>,
    val context: Context,
    val playbackSpeed: MutableState<Number>,
    val durationMs: MutableState<Int>,
    val positionMs: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Throws if no path is set, so callers must only invoke this while audioPath holds a
        // value.
        val path = audioPath.value!!
        if (isPlaying.value) {
            mediaPlayer.pause()
            isPlaying.value = false
        } else {
            // 切换到另一段录音时需要重新准备播放器
            if (currentPath.value != path) {
                try {
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(path)
                    mediaPlayer.prepare()
                    // Copies the player's current params with only the speed changed; a speed of
                    // 1.5 becomes 1.5f.
                    mediaPlayer.playbackParams = mediaPlayer.playbackParams
                        .setSpeed(playbackSpeed.value.toFloat())
                    durationMs.value = mediaPlayer.duration
                    positionMs.value = 0
                    currentPath.value = path
                } catch (e: Exception) {
                    // The player was reset, so no earlier recording stays loaded.
                    currentPath.value = null
                    Toast.makeText(context, "无法播放录音：${e.message}", Toast.LENGTH_SHORT).show()
                    // Returning here skips start(), so isPlaying stays false after a failed load.
                    return
                }
            }
            mediaPlayer.start()
            isPlaying.value = true
        }
    }
}
