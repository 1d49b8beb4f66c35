// Stand-in for the offline recognizer of the native sherpa-onnx library (com.k2fsa.sherpa.onnx),
// which is not served by Maven Central and can't be had here. Only the members the app calls.
// It can't recognise speech without the real models, so the text it reports is worked out from
// the samples themselves, plainly and deterministically: "<seconds>s <level>dB", the stream's
// length in seconds (one decimal) and its RMS level in dBFS (whole number), e.g. "1.8s -23dB".
// Audio whose RMS is under 0.005 (silence) gives "". The model files named in the config must
// exist, as the native library needs them; their content is not read.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File
import kotlin.math.log10
import kotlin.math.roundToInt
import kotlin.math.sqrt

data class OfflineSenseVoiceModelConfig(
    var model: String = "",
    var language: String = "",
    var useInverseTextNormalization: Boolean = true,
)

data class OfflineParaformerModelConfig(var model: String = "")

data class OfflineDolphinModelConfig(var model: String = "")

data class OfflineFireRedAsrModelConfig(var encoder: String = "", var decoder: String = "")

data class OfflineModelConfig(
    var senseVoice: OfflineSenseVoiceModelConfig = OfflineSenseVoiceModelConfig(),
    var paraformer: OfflineParaformerModelConfig = OfflineParaformerModelConfig(),
    var dolphin: OfflineDolphinModelConfig = OfflineDolphinModelConfig(),
    var fireRedAsr: OfflineFireRedAsrModelConfig = OfflineFireRedAsrModelConfig(),
    var numThreads: Int = 1,
    var debug: Boolean = false,
    var tokens: String = "",
)

data class OfflineRecognizerConfig(var modelConfig: OfflineModelConfig = OfflineModelConfig())

class OfflineRecognizerResult(val text: String)

/** Holds the samples given to it (resampled to nothing: the rate is kept beside them). */
class OfflineStream {
    internal var samples = FloatArray(0)
    internal var sampleRate = 16000

    fun acceptWaveform(samples: FloatArray, sampleRate: Int) {
        this.samples += samples
        this.sampleRate = sampleRate
    }

    fun release() {
        samples = FloatArray(0)
    }
}

class OfflineRecognizer(assetManager: AssetManager?, val config: OfflineRecognizerConfig) {
    private val results = HashMap<OfflineStream, String>()

    init {
        val m = config.modelConfig
        // The model files the config names (the one that is set) and the tokens must be there.
        val files = listOf(m.senseVoice.model, m.paraformer.model, m.dolphin.model, m.fireRedAsr.encoder, m.fireRedAsr.decoder)
            .filter { it.isNotEmpty() } + m.tokens
        require(files.size > 1) { "no model given" }
        for (f in files) require(File(f).isFile) { "$f does not exist" }
    }

    fun createStream(): OfflineStream = OfflineStream()

    fun decode(stream: OfflineStream) {
        val s = stream.samples
        var sum = 0.0
        for (v in s) sum += v * v
        val rms = if (s.isEmpty()) 0.0 else sqrt(sum / s.size)
        results[stream] = if (rms < 0.005) {
            ""
        } else {
            val seconds = (s.size * 10.0 / stream.sampleRate).roundToInt() / 10.0
            "${seconds}s ${(20 * log10(rms)).roundToInt()}dB"
        }
    }

    fun getResult(stream: OfflineStream): OfflineRecognizerResult = OfflineRecognizerResult(results.remove(stream) ?: "")

    fun release() {
        results.clear()
    }
}
