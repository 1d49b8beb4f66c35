/*
 * Runs the front camera for hand-gesture control while the calling coroutine lives. Frames go on
 * one background thread to a MultiTaskHandler wrapping a HandTracker, whose listener is given the
 * main handler and the gesture, label, timestamp, scale and pinch states. Any failure except
 * cancellation turns gestures off and shows an error, and cleanupCamera releases the camera,
 * executor and model on every exit.
 */
package app.starmap

import android.content.Context
import android.os.Handler
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.seldatix.MultiTaskHandler
import androidx.compose.ui.geometry.Offset
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.awaitCancellation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 手势相机协程：加载手势模型 → 绑定前置摄像头 ImageAnalysis → 取消/失败时清理。
 */
internal suspend fun bindGestureCamera(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    gestureEnabledState: MutableState<Boolean>,
    previewViewRef: MutableState<PreviewView?>,
    gestureStatusState: MutableState<String?>,
    mainHandler: Handler,
    gestureActiveState: MutableState<List<Offset>?>,
    gestureLabelState: MutableState<Offset>,
    gestureHolder: CanvasViewState,
    gestureTimestampState: MutableLongState,
    handScaleState: MutableFloatState,
    handPinchDistState: MutableLongState,
    gestureErrorState: MutableState<String?>
) {
    // When gestures are off or no preview view is attached yet, nothing is started and nothing
    // needs cleanup.
    if (!gestureEnabledState.readBoolean()) return
    val previewView = previewViewRef.value ?: return
    gestureStatusState.value = "正在加载手势模型…"
    val listener = PositionListener(mainHandler, gestureActiveState, gestureLabelState, gestureHolder, gestureTimestampState, handScaleState, handPinchDistState)
    // Tracker errors are posted to the main thread: gestures go off and the message is shown.
    val handler = HandTracker(context, listener) { message ->
        mainHandler.post { gestureEnabledState.value = false; gestureErrorState.value = message }
    }
    val executor = Executors.newSingleThreadExecutor()
    var provider: ProcessCameraProvider? = null
    try {
        provider = awaitCameraProvider(context)
        val preview = Preview.Builder().build().apply { setSurfaceProvider(previewView.surfaceProvider) }
        // Keeping only the latest frame drops frames that arrive while analysis is busy, so
        // tracking follows the newest image.
        val analyzer = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
        analyzer.setAnalyzer(executor, MultiTaskHandler(handler, 1))
        provider.unbindAll()
        provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_FRONT_CAMERA, preview, analyzer)
        gestureStatusState.value = "张开手掌移动 = 平移 · 捏合 = 缩放"
        // Suspends until cancelled, keeping the camera bound; cancellation then leaves through the
        // finally block.
        awaitCancellation()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a normal stop is not reported as an unsupported device.
        throw e
    } catch (expected: Throwable) {
        gestureEnabledState.value = false
        gestureErrorState.value = "该设备不支持手势控制"
    } finally {
        cleanupCamera(provider, executor, handler)
    }
}

private suspend fun awaitCameraProvider(context: Context): ProcessCameraProvider =
    ProcessCameraProvider.awaitInstance(context)

/**
 * Each step runs even if an earlier one fails; the landmarker is set to null even when closing it
 * throws.
 */
private fun cleanupCamera(cameraProvider: ProcessCameraProvider?, executor: ExecutorService, handler: HandTracker) {
    runCatching { cameraProvider?.unbindAll() }
    executor.shutdown()
    runCatching { handler.landmarker?.close() }.also { handler.landmarker = null }
}
