/*
 * Drives the renderer from the Compose frame clock, passing each frame's timestamp and the shared
 * pointer state to it.
 */
package app.starmap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset

internal suspend fun FrameLoopEffect(
    isActive: MutableState<Boolean>,
    renderer: CanvasViewState,
    pointerReturn: MutableState<Offset>
) {
    // The flag is read only here, on entry, so a later change to it does not end the loop.
    if (!isActive.value) return
    // Runs once per frame until the coroutine is cancelled
    while (true) {
        withFrameNanos { frameTimeNanos -> renderer.onFrame(frameTimeNanos, pointerReturn) }
    }
}
