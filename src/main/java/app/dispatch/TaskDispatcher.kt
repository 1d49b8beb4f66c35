/*
 * Bundles a small deferred action into a Runnable, with kind selecting the action and target and
 * argument supplying its receiver and input. Both values are typed Any? and cast only inside run,
 * so a mismatched pairing throws ClassCastException when the runnable executes, not when it is
 * created.
 */
package app.dispatch

import android.app.job.JobParameters
import android.graphics.Typeface
import androidx.camera.core.impl.utils.Threads
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.room.TransactionExecutor
import app.async.PendingResult
import app.speech.SpeechEngine
import app.window.BackInvokerObserver
import app.window.OnBackPressedDispatcher
import com.example.ainote.MainActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import java.util.concurrent.CountDownLatch

/** Runs one of several small deferred actions, chosen by [kind], on [target] with [argument]. */
class TaskDispatcher(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * Kinds 0 to 10 each have a branch; any other value, negatives included, takes the last
     * branch, which ends the job with false so JobScheduler does not reschedule it.
     */
    override fun run() {
        when (kind) {
            0 -> (target as FontRetrievalCallback).onFontRetrieved(argument as Typeface)
            // Sends empty text before the optional callback; a null argument simply skips the
            // callback.
            1 -> {
                (target as SpeechEngine).onText("")
                (argument as Function0<*>?)?.invoke()
            }
            // A null exception message is concatenated as the text null.
            2 -> (target as SpeechEngine).onError(
                "\u52a0\u8f7d\u8bed\u97f3\u8bc6\u522b\u6a21\u578b\u5931\u8d25\uff1a" + (argument as Exception).message
            )
            3 -> (target as SpeechEngine).onText(argument as String)
            4 -> Threads.a(target as Runnable, argument as CountDownLatch)
            5 -> AudioSource.d(target as AudioSource, argument as BufferProvider)
            6 -> AudioSource.c(target as AudioSource.AudioSourceCallback, argument as Throwable)
            7 -> AudioSource.f(target as AudioSource, argument as PendingResult)
            8 -> AudioSource.i(target as AudioSource, argument as AudioSource.AudioSourceCallback)
            9 -> {
                val command = target as Runnable
                val executor = argument as TransactionExecutor
                try {
                    command.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            10 -> {
                val activity = target as MainActivity
                val dispatcher = argument as OnBackPressedDispatcher
                activity.lifecycleRegistry.addObserver(BackInvokerObserver(dispatcher, activity))
            }
            else -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
        }
    }
}
