/*
 * Adds two-finger pinch zoom and pan, plus a double-tap reset, to content through a single
 * modifier. Scale, offset and the last tap time live in remembered state: the pointer handler
 * writes them during each gesture, and the graphicsLayer block reads them to scale and move the
 * content. Each gesture runs from the first down until no pointer is pressed. At its end, a scale
 * of 1 drops any offset, and the gesture is then checked as a possible tap.
 */
package app.ui.progress

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

@Composable
fun rememberContentZoom(): ContentZoom {
    // Scale stays between 1 and 4 because every pinch update is clamped with coerceIn.
    val scale = remember { mutableFloatStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    // Holds the release time of the previous single tap. A value of 0 means no tap is pending, so
    // the next tap starts a new pair.
    val lastTapTime = remember { mutableLongStateOf(0L) }

    // Remembered with key Unit, so the gesture coroutine survives recomposition. It works through
    // the state holders rather than through captured values.
    val pointerModifier = remember {
        Modifier.pointerInput(Unit) {
            awaitEachGesture {
                val down = awaitFirstDown(requireUnconsumed = false)
                var lastCentroid = Offset.Zero
                // The value -1 means no two-finger distance has been recorded yet, so the first
                // pinch frame only sets a baseline.
                var lastDistance = -1f
                var hasMoved = false
                var hasZoom = false
                var lastEventTime = down.uptimeMillis

                while (true) {
                    val event = awaitPointerEvent()
                    val pressedPointers = event.changes.filter { it.pressed }
                    // Track the latest event time seen across all changes.
                    for (change in event.changes) {
                        if (change.uptimeMillis > lastEventTime) lastEventTime = change.uptimeMillis
                    }

                    if (pressedPointers.isNotEmpty()) {
                        // Only the first two pressed pointers drive the pinch; any extra fingers
                        // are ignored.
                        if (pressedPointers.size >= 2) {
                            val p1 = pressedPointers[0].position
                            val p2 = pressedPointers[1].position
                            val distance = (p1 - p2).getDistance()
                            val centroid = Offset((p1.x + p2.x) / 2f, (p1.y + p2.y) / 2f)

                            // The zoom factor is the ratio of finger spread between frames.
                            // Fingers moving from 100 px to 110 px apart give 1.1, so a scale of
                            // 2.0 becomes 2.2, capped at 4.
                            if (lastDistance > 0f && distance > 0f) {
                                val zoomFactor = distance / lastDistance
                                val pan = centroid - lastCentroid
                                // Frames with under 0.5% spread change and no centroid shift are
                                // skipped and left unconsumed.
                                if (kotlin.math.abs(zoomFactor - 1f) > 0.005f || pan != Offset.Zero) {
                                    val newScale = (scale.floatValue * zoomFactor).coerceIn(1f, 4f)
                                    scale.floatValue = newScale
                                    // Panning applies only while zoomed in; at scale 1 the offset
                                    // is cleared, so the content cannot drift.
                                    offset.value = if (newScale > 1f) offset.value + pan else Offset.Zero
                                    pressedPointers.forEach { it.consume() }
                                }
                            }
                            lastCentroid = centroid
                            lastDistance = distance
                            // Once two fingers have touched, the gesture can no longer count as a
                            // tap.
                            hasZoom = true
                        } else {
                            if (!hasZoom && (pressedPointers[0].position - down.position).getDistance() > viewConfiguration.touchSlop) {
                                hasMoved = true
                            }
                            // Dropping to one finger clears the baseline, so a returning second
                            // finger does not compare against a stale distance.
                            lastDistance = -1f
                        }
                    } else {
                        break
                    }
                }

                if (scale.floatValue <= 1f) {
                    scale.floatValue = 1f
                    offset.value = Offset.Zero
                }

                // Tap: no zoom, no movement, shorter than 250 ms.
                // A second tap within 300 ms of the previous one resets the zoom.
                if (!hasZoom && !hasMoved) {
                    // The duration runs from the down to the latest change time, which is normally
                    // the release.
                    val tapDuration = lastEventTime - down.uptimeMillis
                    if (tapDuration < 250L) {
                        val timeSinceLast = lastEventTime - lastTapTime.longValue
                        // With taps ending at 1000 ms and 1200 ms, the gap is 200, so the zoom
                        // resets and lastTapTime is cleared, making a third tap start a new pair.
                        // A gap of 0 or over 300 only records this tap.
                        if (timeSinceLast in 1L..300L) {
                            scale.floatValue = 1f
                            offset.value = Offset.Zero
                            lastTapTime.longValue = 0L
                        } else {
                            lastTapTime.longValue = lastEventTime
                        }
                    }
                }
            }
        }
    }

    // The block reads state when the layer is applied, so each scale or offset change re-applies
    // the transform. The gesture handler is chained after the layer.
    val zoomModifier = Modifier.graphicsLayer {
        scaleX = scale.floatValue
        scaleY = scale.floatValue
        translationX = offset.value.x
        translationY = offset.value.y
    }.then(pointerModifier)
    val _scale = scale.floatValue
    val _offset = offset.value
    return ContentZoom(modifier = zoomModifier)
}

/** Pinch zoom and pan of a piece of content: apply [modifier] to it. */
class ContentZoom(val modifier: Modifier)
