package app.starmap

import android.content.Context
import androidx.compose.ui.geometry.Offset
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.tasks.vision.core.RunningMode
import com.google.mediapipe.tasks.vision.handlandmarker.HandLandmarker

/**
 * 手势追踪：MediaPipe 手部关键点（实时流模式，单手）。每帧的 21 个归一化关键点交给
 * [onLandmarks]，没有手时给 null；组件错误交给 [onError]。帧由 MultiTaskHandler 送入。
 */
class HandTracker(
    context: Context,
    private val onLandmarks: (List<Offset>?) -> Any?,
    @JvmField val onError: (String) -> Unit,
) {
    var landmarker: HandLandmarker? = HandLandmarker.createFromOptions(
        context,
        HandLandmarker.HandLandmarkerOptions.builder()
            .setBaseOptions(BaseOptions.builder().setModelAssetPath("hand_landmarker.task").build())
            .setRunningMode(RunningMode.LIVE_STREAM)
            .setNumHands(1)
            .setResultListener { result, _ ->
                onLandmarks(result.landmarks().firstOrNull()?.map { Offset(it.x(), it.y()) })
            }
            .setErrorListener(GestureErrorListener(this))
            .build()
    )

    /** The analyzer reads the landmarker under this name. */
    val handLandmarker: HandLandmarker? get() = landmarker

    /** Time of the last frame handed to the landmarker. */
    var lastTimestampMs = 0L

    /** Consecutive frames that failed. */
    var frameCounter = 0
}
