/*
 * Works as a CameraX frame analyzer that never reads mode and treats target as a HandTracker. A
 * frame that arrives less than 90 ms after the last accepted one is dropped. An accepted frame is
 * rotated upright, scaled so its longest side is at most 720 px, and passed to the tracker's
 * landmarker for asynchronous detection. It reads and writes the tracker's lastTimestampMs and
 * frameCounter, and each path closes the ImageProxy so the camera can deliver the next frame.
 */
package app.seldatix

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.starmap.HandTracker
import com.google.mediapipe.framework.image.BitmapImageBuilder

/**
 * 多用途处理器：按 [mode] 选择要执行的任务，[target] 为该任务操作的对象。
 */
class MultiTaskHandler(
	val target: Any,
	val mode: Int,
) : ImageAnalysis.Analyzer {
	
	companion object {
		private const val TAG = "HandTracker"
		private const val MIN_FRAME_INTERVAL_MS = 90L
	}
	
	override fun analyze(imageProxy: ImageProxy) {
		val tracker = target as HandTracker
		// With no landmarker, the frame is closed and skipped without moving the timestamp.
		val lm = tracker.handLandmarker ?: run {
			imageProxy.close(); return
		}
		val nowMs = System.currentTimeMillis()
		if (nowMs - tracker.lastTimestampMs < MIN_FRAME_INTERVAL_MS) {
			imageProxy.close(); return
		}
		// The timestamp is set before processing, so a frame that later fails still starts a new
		// 90 ms wait.
		tracker.lastTimestampMs = nowMs
		
		try {
			val rawBitmap = imageProxy.toBitmap()
			
			// 按 rotationDegrees 旋转为正向画面
			val rotationDegrees = imageProxy.imageInfo.rotationDegrees
			val matrix = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
			val upright: Bitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, matrix, true)
			
			// 下采样：最长边超过 720 时等比缩小
			val maxDim = 720
			val longest = maxOf(upright.width, upright.height)
			val finalBitmap = if (longest > maxDim) {
				// Example: 1280x960 gives a scale of 0.5625 and an output of 720x540.
				val scale = maxDim.toFloat() / longest
				Bitmap.createScaledBitmap(upright, (upright.width * scale).toInt().coerceAtLeast(1), (upright.height * scale).toInt().coerceAtLeast(1), true)
					.also { if (it != upright) upright.recycle() }
			} else {
				upright
			}
			
			val mpImage = BitmapImageBuilder(finalBitmap).build()
			// nowMs is the same millisecond clock that the frame throttle uses.
			lm.detectAsync(mpImage, nowMs)
			// A success resets the count, so only consecutive failures build up to the report.
			tracker.frameCounter = 0
		} catch (t: Throwable) {
			tracker.frameCounter++
			// 连续失败 10 次时上报一次
			if (tracker.frameCounter == 10) {
				Log.w(TAG, "frame fail x10", t)
				tracker.onError("手势追踪异常：${t.javaClass.simpleName} ${t.message.orEmpty()}")
			}
		} finally {
			imageProxy.close()
		}
	}
}
