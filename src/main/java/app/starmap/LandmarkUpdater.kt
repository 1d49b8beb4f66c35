package app.starmap

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * The Kotlin form of PositionUpdater.java (which can only call Offset's mangled members): applies
 * one frame of hand landmarks on the main thread. An open palm pans by the palm centre's distance
 * from the frame centre; otherwise the thumb-index pinch zooms.
 */
class LandmarkUpdater(
    private val landmarks: List<Offset>?,
    private val landmarksState: MutableState<List<Offset>?>,
    private val panOffset: MutableState<Offset>,
    private val canvasState: CanvasViewState,
    private val lastSeenTime: MutableLongState,
    private val lastPinchRatio: MutableFloatState,
    private val lastZoomTime: MutableLongState,
) : Runnable {
    override fun run() {
        val points = landmarks
        // Set even when null, so observers also see that landmarks are gone.
        landmarksState.value = points
        if (points == null) {
            // 超过 1 秒没有数据时复位平移和缩放基准
            if (System.currentTimeMillis() - lastSeenTime.longValue > 1000) {
                panOffset.value = Offset.Zero
                lastPinchRatio.floatValue = 0f
            }
            return
        }
        lastSeenTime.longValue = System.currentTimeMillis()
        // The list must have at least 21 points, since indices 0 through 20 are read.
        val center = points[9]
        // 1e-6 keeps the divisions below from dividing by zero when points 0 and 9 coincide.
        val referenceLength = distance(points[0], points[9]) + 1.0E-6f
        val reach = distance(points[8], points[0]) + distance(points[12], points[0]) +
            distance(points[16], points[0]) + distance(points[20], points[0])
        // 平均伸展距离较大时按位置平移，否则按 4、8 两点间距缩放
        if (reach / 4 / referenceLength > 1.55f) {
            val deltaX = center.x - 0.5f
            val deltaY = center.y - 0.45f
            // Dead zone of 0.07 around (0.5, 0.45). For example, x 0.6 gives 0.1 * 14 = 1.4.
            val offsetX = if (Math.abs(deltaX) > 0.07f) deltaX * 14.0f else 0f
            val offsetY = if (Math.abs(deltaY) > 0.07f) deltaY * 12.0f else 0f
            panOffset.value = Offset(offsetX, offsetY)
            return
        }
        panOffset.value = Offset.Zero
        val pinchRatio = distance(points[4], points[8]) / referenceLength
        val now = System.currentTimeMillis()
        // Zoom changes at most once per 66 ms, and changes under 4% are ignored.
        if (lastPinchRatio.floatValue > 0f && now - lastZoomTime.longValue > 66) {
            val change = pinchRatio / lastPinchRatio.floatValue - 1f
            if (Math.abs(change) > 0.04f) {
                val factor = (change * 2f + 1f).coerceIn(0.92f, 1.08f)
                canvasState.zoom.floatValue = (canvasState.zoom.floatValue * factor).coerceIn(0.4f, 3f)
                lastZoomTime.longValue = now
            }
        }
        // The baseline is updated every frame, so change is measured frame to frame.
        lastPinchRatio.floatValue = pinchRatio
    }
}
