package app.starmap

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hand landmarks to pan and zoom: what the tracker's listener does with each frame's 21 points. */
@RunWith(RobolectricTestRunner::class)
class HandGestureTest {
    private val camera = CanvasViewState()
    private val landmarks = mutableStateOf<List<Offset>?>(null)
    private val pan = mutableStateOf(Offset.Zero)
    private val lastSeen = mutableLongStateOf(0L)
    private val lastPinch = mutableFloatStateOf(0f)
    private val lastZoom = mutableLongStateOf(0L)
    private val listener = PositionListener(Handler(Looper.getMainLooper()), landmarks, pan, camera, lastSeen, lastPinch, lastZoom)

    /** Wrist 0.2 below the palm centre (9); fingertips [reach] from the wrist; thumb tip [pinch] from the index tip. */
    private fun hand(cx: Float, cy: Float, reach: Float, pinch: Float = 0.05f): List<Offset> {
        val wrist = Offset(cx, cy + 0.2f)
        val points = MutableList(21) { Offset(cx, cy) }
        points[0] = wrist
        for (tip in listOf(8, 12, 16, 20)) points[tip] = Offset(cx, wrist.y - reach)
        points[4] = Offset(cx + pinch, wrist.y - reach)
        return points
    }

    private fun frame(points: List<Offset>?) {
        listener.invoke(points)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun openPalmPansOutsideTheDeadZoneAndEachFrameMovesTheView() {
        frame(hand(0.8f, 0.45f, reach = 0.4f))
        assertEquals(0.3f * 14f, pan.value.x, 1e-4f)
        assertEquals(0f, pan.value.y, 1e-4f)
        assertEquals(21, landmarks.value!!.size)
        camera.onFrame(0L, pan)
        camera.onFrame(16L, pan)
        assertEquals(Offset(8.4f, 0f).x, camera.offset.x, 1e-3f)
        // Near the frame centre the palm rests: no pan.
        frame(hand(0.52f, 0.4f, reach = 0.4f))
        assertEquals(Offset.Zero, pan.value)
        // The hand gone for over a second: pan and pinch baseline reset.
        frame(hand(0.9f, 0.45f, reach = 0.4f))
        lastSeen.longValue = System.currentTimeMillis() - 1500
        frame(null)
        assertNull(landmarks.value)
        assertEquals(Offset.Zero, pan.value)
    }

    @Test
    fun pinchZoomsByAtMostEightPercentAFrameAtMostOnceIn66ms() {
        // A closed hand (fingertips near the wrist) zooms instead of panning.
        frame(hand(0.9f, 0.45f, reach = 0.2f, pinch = 0.05f))
        assertEquals(Offset.Zero, pan.value)
        assertEquals(1f, camera.zoom.floatValue, 0f)
        // The pinch opens to twice its width: clamped to ×1.08.
        frame(hand(0.9f, 0.45f, reach = 0.2f, pinch = 0.10f))
        assertEquals(1.08f, camera.zoom.floatValue, 1e-4f)
        // Within 66 ms of that zoom the next change waits.
        frame(hand(0.9f, 0.45f, reach = 0.2f, pinch = 0.05f))
        assertEquals(1.08f, camera.zoom.floatValue, 1e-4f)
        // Later, closing the pinch zooms out; a change under 4% is ignored.
        lastZoom.longValue -= 100
        frame(hand(0.9f, 0.45f, reach = 0.2f, pinch = 0.03f))
        assertEquals(1.08f * 0.92f, camera.zoom.floatValue, 1e-4f)
        lastZoom.longValue -= 100
        frame(hand(0.9f, 0.45f, reach = 0.2f, pinch = 0.0305f))
        assertEquals(1.08f * 0.92f, camera.zoom.floatValue, 1e-4f)
    }
}
