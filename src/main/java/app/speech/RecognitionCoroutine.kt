/*
 * Transcribes count indexed items and joins the non-blank texts in index order, first with up to
 * three parallel recognizers and, if that runs out of memory, by filling the still-empty slots
 * with one recognizer.
 */
package app.speech

import com.k2fsa.sherpa.onnx.OfflineRecognizer
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.atomic.AtomicInteger

suspend fun <T> runRecognition(
    count: Int,
    parallelism: Int,
    recognizerFactory: () -> OfflineRecognizer,
    transcribe: (OfflineRecognizer, T) -> String,
    itemSource: (Int) -> T,
    onProgress: (Int, Int) -> Unit,
): String {
    if (count == 0) {
        return ""
    }
    // With parallelism 8 and 2 items this gives 2 workers; with parallelism 0 it gives 1.
    val workerCount = minOf(parallelism.coerceIn(1, 3), count)
    val results = arrayOfNulls<String>(count)
    val doneCounter = AtomicInteger(0)
    var parallel = true

    try {
        // coroutineScope cancels sibling workers when one fails and rethrows here; only
        // OutOfMemoryError is caught, and other errors propagate.
        coroutineScope {
            parallelRecognition(workerCount, recognizerFactory, count, results, transcribe, itemSource, onProgress, doneCounter)
        }
    } catch (e: OutOfMemoryError) {
        parallel = false
    }

    if (!parallel) {
        // Out of memory with several recognizers: finish the remaining items with a single one
        val recognizer = recognizerFactory()
        try {
            for (i in 0 until count) {
                if (results[i] == null) {
                    results[i] = transcribe(recognizer, itemSource(i))
                    // The shared counter continues from the parallel phase, so reported progress
                    // does not restart.
                    onProgress(doneCounter.incrementAndGet(), count)
                }
            }
        } finally {
            recognizer.release()
        }
    }

    // Example: [" hi ", "", "there"] becomes hi and there on two lines.
    return results.filterNotNull().map { it.trim() }.filter { !it.isBlank() }.joinToString("\n")
}
