// Stand-in for the speaker embedding extractor of the native sherpa-onnx library
// (com.k2fsa.sherpa.onnx), which is not served by Maven Central and can't be had here. Only the
// members the app calls. Without the neural model, the embedding is computed from signal
// statistics: the normalised autocorrelation of the samples at lags 1..32 (the shape of the
// voice's spectrum), so alike voices give alike vectors. The model file must exist; it is not read.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File

data class SpeakerEmbeddingExtractorConfig(
    var model: String = "",
    var numThreads: Int = 1,
    var debug: Boolean = false,
    var provider: String = "cpu",
)

/** Collects the samples of one utterance. */
class OnlineStream {
    internal var samples = FloatArray(0)
    internal var finished = false

    fun acceptWaveform(samples: FloatArray, sampleRate: Int) {
        this.samples += samples
    }

    fun inputFinished() {
        finished = true
    }

    fun release() {
        samples = FloatArray(0)
    }
}

class SpeakerEmbeddingExtractor(assetManager: AssetManager?, val config: SpeakerEmbeddingExtractorConfig) {
    init {
        require(File(config.model).isFile) { "${config.model} does not exist" }
    }

    fun dim(): Int = DIM

    fun createStream(): OnlineStream = OnlineStream()

    /** Ready once the input is finished and holds at least 0.1 s at 16 kHz. */
    fun isReady(stream: OnlineStream): Boolean = stream.finished && stream.samples.size >= 1600

    fun compute(stream: OnlineStream): FloatArray = embed(stream.samples)

    fun release() {}

    companion object {
        private const val DIM = 32

        internal fun embed(s: FloatArray): FloatArray {
            var r0 = 0.0
            for (v in s) r0 += v * v
            return FloatArray(DIM) { k ->
                val lag = k + 1
                var r = 0.0
                for (i in lag until s.size) r += s[i] * s[i - lag]
                if (r0 == 0.0) 0f else (r / r0).toFloat()
            }
        }
    }
}
