package app.seldatix

import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart
import androidx.camera.core.CameraX
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.compose.runtime.State
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.client.ProxySelectionPolicy
import app.common.ConnectionPool
import app.events.CursorFunction
import app.events.EventStore
import app.metrics.DroppedEventStats
import app.metrics.EventType
import app.result.Completer
import app.scheduling.WorkerHandle
import app.starmap.HandTracker
import app.sync.ListenerCallback
import app.transport.PendingEvent
import com.google.common.util.concurrent.ListenableFuture
import com.google.mediapipe.framework.image.BitmapImageBuilder

/**
 * 多用途处理器：按 [mode] 选择要执行的任务，[target] 为该任务操作的对象。
 */
class MultiTaskHandler(
	val target: Any,
	val mode: Int,
) : ImageAnalysis.Analyzer, CallbackToFutureAdapter.Resolver<Any?>, AsyncFunction<Any?, Any?>, Completer,
	ListenerCallback, CursorFunction {
	
	companion object {
		private const val TAG = "HandTracker"
		/**
		 * Frames arriving within 90 ms of the last accepted frame are dropped, so at most about 11
		 * per second are processed.
		 */
		private const val MIN_FRAME_INTERVAL_MS = 90L
	}
	
	/**
	 * Mode 0 matches no explicit branch, so every switch on mode takes its else path.
	 */
	constructor() : this(ProxySelectionPolicy.DEFAULT_EVENT_LISTENER, 0)
	
	override fun apply(input: Any?): ListenableFuture<Any?> =
		ProcessCameraProvider.b(target as CameraX, input as Void?)
	
	// 统计过期事件：每行为 (数量, transport 名)
	override fun transform(input: Any?): Any? {
		// Invoked with mode 12 from the retention cleanup in execute.
		val cursor = input as Cursor
		val store = target as EventStore
		while (cursor.moveToNext()) {
			val count = cursor.getInt(0)
			val transportName = cursor.getString(1)
			store.recordDropped(count, EventType.MESSAGE_TOO_OLD, transportName)
		}
		return null
	}
	
	@Suppress("UNCHECKED_CAST")
	override fun onResult(result: Any?) {
		((target as State<*>).value as (Any?) -> Any?).invoke(result)
	}
	
	override fun analyze(imageProxy: ImageProxy) {
		val tracker = target as HandTracker
		val lm = tracker.handLandmarker ?: run {
			// Every exit closes the ImageProxy, because CameraX delivers no new frame until the
			// current one is closed.
			imageProxy.close(); return
		}
		val nowMs = System.currentTimeMillis()
		if (nowMs - tracker.lastTimestampMs < MIN_FRAME_INTERVAL_MS) {
			imageProxy.close(); return
		}
		// Stamped before processing, so a frame that then fails still restarts the interval.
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
				val scale = maxDim.toFloat() / longest
				// Example: 1920x1080 gives scale 0.375, so 720x405. coerceAtLeast(1) prevents a
				// zero dimension on very thin images, and upright is recycled only when a new
				// bitmap was returned.
				Bitmap.createScaledBitmap(upright, (upright.width * scale).toInt().coerceAtLeast(1), (upright.height * scale).toInt().coerceAtLeast(1), true)
					.also { if (it != upright) upright.recycle() }
			} else {
				upright
			}
			
			val mpImage = BitmapImageBuilder(finalBitmap).build()
			lm.detectAsync(mpImage, nowMs)
			// A success resets the streak, so the warning at 10 fires once per run of consecutive
			// failures.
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
	
	/**
	 * Modes 2 to 5 each select a target type; any other mode, including 0, casts target to
	 * AudioSource.
	 */
	override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? =
		when (mode) {
			2 -> WaitForRepeatingRequestStart.b(target as WaitForRepeatingRequestStart, completer)
			3 -> CameraRepository.b(target as CameraRepository, completer)
			4 -> LiveDataObservable.a(target as LiveDataObservable<*>, completer)
			5 -> Futures.a(target as ListenableFuture<*>, completer)
			else -> AudioSource.a(target as AudioSource, completer)
		}
	
	override fun execute(): Any? {
		when (mode) {
			9 -> {
				// 删除早于保留期的事件，删除前按 transport 记录丢弃数量
				val store = target as EventStore
				val cutoff = store.clock.now() - store.config.retentionMillis
				val database = store.getDatabase()
				// Counting and deleting share one transaction and the same cutoff, so the recorded
				// drops match the deleted rows. An exception rolls both back.
				database.beginTransaction()
				val deleted = try {
					val args = arrayOf(cutoff.toString())
					EventStore.withCursor(
						database.rawQuery(
							"SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
							args,
						),
						MultiTaskHandler(store, 12),
					)
					val count = database.delete("events", "timestamp_ms < ?", args)
					database.setTransactionSuccessful()
					count
				} finally {
					database.endTransaction()
				}
				return deleted
			}
			10 -> {
				// 从 log_event_dropped 汇总丢弃统计
				val store = target as EventStore
				@Suppress("UNUSED_VARIABLE")
				val defaultCount = DroppedEventStats.DEFAULT_COUNT
				val builder = ConnectionPool(9)
				val map = HashMap<Any?, Any?>()
				val database = store.getDatabase()
				database.beginTransaction()
				// The transaction is marked successful only if the cursor callback returns
				// normally.
				val stats = try {
					val result = EventStore.withCursor(
						database.rawQuery(
							"SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
							arrayOf<String>(),
						),
						androidx.camera.core.processing.b_2(store, map, builder, 3),
					) as DroppedEventStats
					database.setTransactionSuccessful()
					result
				} finally {
					database.endTransaction()
				}
				return stats
			}
			else -> {
				// 把存储中的事件逐个交给调度器
				val worker = target as WorkerHandle
				@Suppress("UNCHECKED_CAST")
				val events = (worker.eventStore as EventStore)
					.queryEvents(androidx.camera.core.internal.b_2(10)) as Iterable<PendingEvent>
				for (event in events) {
					worker.scheduler.schedule(event, 1, false)
				}
				return null
			}
		}
	}
}
