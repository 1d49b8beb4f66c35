/*
 * Splits count items across workerCount coroutines in the caller's scope, each with its own
 * recognizer, writing into a shared results array and a shared atomic progress counter; awaitAll
 * suspends until all finish and rethrows the first failure.
 */
package app.speech

import com.k2fsa.sherpa.onnx.OfflineRecognizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.concurrent.atomic.AtomicInteger

suspend fun <T> CoroutineScope.parallelRecognition(
    workerCount: Int,
    recognizerFactory: () -> OfflineRecognizer,
    count: Int,
    results: Array<String?>,
    transcribe: (OfflineRecognizer, T) -> String,
    itemSource: (Int) -> T,
    onProgress: (Int, Int) -> Unit,
    doneCounter: AtomicInteger,
) {
    val workers = (0 until workerCount).map { worker ->
        async {
            // Each worker uses its own recognizer and takes every workerCount-th item
            val recognizer = recognizerFactory()
            try {
                // With count 7 and 3 workers, worker 0 takes 0, 3, 6, worker 1 takes 1, 4 and
                // worker 2 takes 2, 5, so no two workers write the same slot.
                var index = worker
                while (index < count) {
                    results[index] = transcribe(recognizer, itemSource(index))
                    onProgress(doneCounter.incrementAndGet(), count)
                    index += workerCount
                }
            } finally {
                // Runs on success, failure or cancellation, so each recognizer is freed.
                recognizer.release()
            }
        }
    }
    workers.awaitAll()
}
