// Stand-in for the offline speech denoiser (GTCRN / DPDFNet) of the native sherpa-onnx library
// (com.k2fsa.sherpa.onnx), which is not served by Maven Central and can't be had here. Only the
// members the app calls. Without the neural models it applies a simple filter: it removes the
// DC offset (a one-pole high-pass) and gates noise: where the quietest tenth of 256-sample frames
// (the noise floor) is under a tenth of the loudest frame, frames under twice that floor are
// scaled by 0.3 (GTCRN) or 0.1 (DPDFNet). The model file must exist; it is not read.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File
import kotlin.math.sqrt

data class OfflineSpeechDenoiserGtcrnModelConfig(var model: String = "")

data class OfflineSpeechDenoiserDpdfNetModelConfig(var model: String = "")

data class OfflineSpeechDenoiserModelConfig(
    var gtcrn: OfflineSpeechDenoiserGtcrnModelConfig = OfflineSpeechDenoiserGtcrnModelConfig(),
    var dpdfnet: OfflineSpeechDenoiserDpdfNetModelConfig = OfflineSpeechDenoiserDpdfNetModelConfig(),
    var numThreads: Int = 1,
    var debug: Boolean = false,
    var provider: String = "cpu",
)

data class OfflineSpeechDenoiserConfig(var model: OfflineSpeechDenoiserModelConfig = OfflineSpeechDenoiserModelConfig())

class DenoisedAudio(val samples: FloatArray, val sampleRate: Int)

class OfflineSpeechDenoiser(assetManager: AssetManager?, val config: OfflineSpeechDenoiserConfig) {
    private val strong = config.model.dpdfnet.model.isNotEmpty()

    init {
        val model = if (strong) config.model.dpdfnet.model else config.model.gtcrn.model
        require(File(model).isFile) { "$model does not exist" }
    }

    val sampleRate: Int = 16000

    fun run(samples: FloatArray, sampleRate: Int): DenoisedAudio {
        val out = FloatArray(samples.size)
        var prevIn = 0f
        var prevOut = 0f
        for (i in samples.indices) {
            prevOut = 0.995f * (prevOut + samples[i] - prevIn)
            prevIn = samples[i]
            out[i] = prevOut
        }
        val frame = 256
        val count = (out.size + frame - 1) / frame
        if (count == 0) return DenoisedAudio(out, sampleRate)
        val rms = DoubleArray(count) { f ->
            var sum = 0.0
            val end = minOf(out.size, (f + 1) * frame)
            for (i in f * frame until end) sum += out[i] * out[i]
            sqrt(sum / (end - f * frame))
        }
        val sorted = rms.sorted()
        val floor = sorted[count / 10]
        val gain = if (strong) 0.1f else 0.3f
        for (f in 0 until count) {
            if (rms[f] < 2 * floor && floor < 0.1 * sorted.last()) {
                for (i in f * frame until minOf(out.size, (f + 1) * frame)) out[i] *= gain
            }
        }
        return DenoisedAudio(out, sampleRate)
    }

    fun release() {}
}
