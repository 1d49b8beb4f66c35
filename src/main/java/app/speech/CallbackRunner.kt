/*
 * Bundles one of many small deferred actions into a Runnable, with kind choosing the action and
 * target as its only input, cast inside run. Most kinds make a single call. Kind 1 loads emoji
 * font metadata end to end. It checks that the loader still has a callback and fetches the font.
 * It then builds a typeface and a metadata repository from the mapped file, reports success or
 * failure under the loader's lock, and cleans the loader up on either outcome.
 */
package app.speech

import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.core.impl.CameraStateRegistry
import androidx.camera.core.impl.DeferrableSurfaces
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.SilentAudioStream
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.emoji.MetadataRepository
import app.emoji.metadata.MetadataReader
import app.future.ListenableFuture
import app.support.FontFiles
import app.task.TaskScheduler
import app.task.queue.TaskQueue
import app.task.work.TaskRunnable
import app.text.span.FontMetadataLoader
import app.window.FullyDrawnExecutor
import app.window.PendingCallback
import font.TypefaceFactory

/** Runs one of several small deferred actions, chosen by [kind], on [target]. */
class CallbackRunner(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as Function0<*>).invoke()
            1 -> {
                val loader = target as FontMetadataLoader
                // If the callback is already gone, run returns without fetching and without
                // calling cleanUp.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val fontResult = loader.retrieveFontInfo()
                    val resultCode = fontResult.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) {}
                    }
                    // Any nonzero result code is thrown into the catch below, which reports it
                    // through onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Both trace sections end in finally blocks, so they stay balanced even when
                    // building throws.
                    val repository = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceFactory.impl.createFromFontResults(loader.context, arrayOf(fontResult), 0)
                        val buffer = FontFiles.mapFile(loader.context, fontResult.uri)
                        // Both the mapped buffer and the typeface are required; either one missing
                        // becomes a failure.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataRepository(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock, so a callback cleared in the
                    // meantime means the result is dropped.
                    synchronized(loader.lock) {
                        loader.callback?.onLoaded(repository)
                    }
                    loader.cleanUp()
                } catch (e: Throwable) {
                    synchronized(loader.lock) {
                        loader.callback?.onFailed(e)
                    }
                    loader.cleanUp()
                }
            }
            2 -> (target as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable()
            3 -> (target as CameraStateRegistry.OnConfigureAvailableListener).onConfigureAvailable()
            4 -> DeferrableSurfaces.d(target as ListenableFuture)
            5 -> ProcessCameraProvider.d(target as ProcessCameraProvider)
            6 -> SilentAudioStream.a(target as AudioStream.AudioStreamCallback)
            7 -> RippleHostView.a(target as RippleHostView)
            8 -> AndroidContentCaptureManager.a(target as AndroidContentCaptureManager)
            9 -> TextInputServiceAndroid.a(target as TextInputServiceAndroid)
            10 -> {
                val view = target as View
                (view.context.getSystemService("input_method") as InputMethodManager).showSoftInput(view, 0)
            }
            // With resumedCounter 0 and startedCounter 0, this sends ON_PAUSE and then ON_STOP.
            // With resumedCounter 0 and startedCounter 1, it sends only ON_PAUSE. ON_STOP also
            // requires pauseSent.
            11 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.registry
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            // Runs the stored runnable at most once by clearing the slot afterwards, and an empty
            // slot does nothing. If run throws, the slot is left set.
            12 -> {
                val executor = target as FullyDrawnExecutor
                val runnable = executor.currentRunnable
                if (runnable != null) {
                    runnable.run()
                    executor.currentRunnable = null
                }
            }
            13 -> PendingCallback.dispatch(target as PendingCallback)
            else -> {
                // Any kind above 13, or a negative one, enqueues a TaskRunnable of kind 11 for the
                // scheduler. The scheduler's executor must be a TaskQueue, or the cast fails.
                val scheduler = target as TaskScheduler
                (scheduler.executor as TaskQueue).enqueue(TaskRunnable(scheduler, 11))
            }
        }
    }
}
