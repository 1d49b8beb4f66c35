/*
 * Keeps one offline punctuation model for the whole process, built on first use from the model
 * file under the app's files directory. It also holds the mutex that callers such as
 * PunctuationTask hold while they load and run the model.
 */
package app.speech

import android.content.Context
import com.k2fsa.sherpa.onnx.OfflinePunctuation
import com.k2fsa.sherpa.onnx.OfflinePunctuationConfig
import com.k2fsa.sherpa.onnx.OfflinePunctuationModelConfig
import kotlinx.coroutines.sync.Mutex
import java.io.File

object PunctuationHolder {
    /**
     * Volatile, so a model that one thread stores is seen by calls on other threads.
     */
    @Volatile
    private var punctuation: OfflinePunctuation? = null
    val lock = Mutex()

    // Lazily creates the offline punctuation model; null when the model is missing or fails to load.
    fun loadPunctuation(context: Context): OfflinePunctuation? {
        if (punctuation == null) {
            if (ModelStore.isPunctReady(context)) {
                try {
                    val punctDir = File(context.filesDir, "sherpa/punct")
                    val model = File(punctDir, "model.int8.onnx").absolutePath
                    val config = OfflinePunctuationConfig(
                        model = OfflinePunctuationModelConfig(
                            ctTransformer = model, numThreads = 2, debug = false, provider = "cpu"
                        )
                    )
                    // If construction throws, the field stays null and the next call tries to load
                    // the model again.
                    punctuation = OfflinePunctuation(config = config)
                } catch (e: Exception) {
                }
            }
        }
        return punctuation
    }
}
