// Stand-in for the offline speaker diarization (pyannote segmentation + speaker embeddings +
// clustering) of the native sherpa-onnx library (com.k2fsa.sherpa.onnx), which is not served by
// Maven Central and can't be had here. Only the members the app calls. Without the models it
// finds speech by energy like the Vad stand-in (threshold 0.5, minDurationOn / minDurationOff as
// the shortest speech / silence), takes each segment's embedding as the SpeakerEmbeddingExtractor
// stand-in does, and clusters greedily: a segment joins the closest cluster when its cosine
// distance is under the threshold (or when numClusters clusters already exist), else it starts a
// new one. The model files must exist; they are not read.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File
import kotlin.math.sqrt

data class OfflineSpeakerSegmentationPyannoteModelConfig(var model: String = "")

data class OfflineSpeakerSegmentationModelConfig(
    var pyannote: OfflineSpeakerSegmentationPyannoteModelConfig = OfflineSpeakerSegmentationPyannoteModelConfig(),
    var numThreads: Int = 1,
    var debug: Boolean = false,
    var provider: String = "cpu",
)

data class FastClusteringConfig(var numClusters: Int = -1, var threshold: Float = 0.5f)

data class OfflineSpeakerDiarizationConfig(
    var segmentation: OfflineSpeakerSegmentationModelConfig = OfflineSpeakerSegmentationModelConfig(),
    var embedding: SpeakerEmbeddingExtractorConfig = SpeakerEmbeddingExtractorConfig(),
    var clustering: FastClusteringConfig = FastClusteringConfig(),
    var minDurationOn: Float = 0.2f,
    var minDurationOff: Float = 0.5f,
)

/** start and end in seconds; speaker counts from 0. */
class OfflineSpeakerDiarizationSegment(val start: Float, val end: Float, val speaker: Int)

class OfflineSpeakerDiarization(assetManager: AssetManager?, val config: OfflineSpeakerDiarizationConfig) {
    init {
        for (f in listOf(config.segmentation.pyannote.model, config.embedding.model)) {
            require(File(f).isFile) { "$f does not exist" }
        }
    }

    fun sampleRate(): Int = 16000

    fun process(samples: FloatArray): Array<OfflineSpeakerDiarizationSegment> {
        val vad = SpeechSplitter(0.5f, config.minDurationOff, config.minDurationOn, 16000)
        val spans = vad.split(samples)
        val centroids = ArrayList<FloatArray>()
        val counts = ArrayList<Int>()
        val out = ArrayList<OfflineSpeakerDiarizationSegment>()
        for ((start, end) in spans) {
            val e = SpeakerEmbeddingExtractor.embed(samples.copyOfRange(start, end))
            var best = -1
            var bestDistance = Float.MAX_VALUE
            for (c in centroids.indices) {
                val d = 1f - cosine(centroids[c], e)
                if (d < bestDistance) {
                    bestDistance = d
                    best = c
                }
            }
            val limit = config.clustering.numClusters
            val join = best >= 0 && (bestDistance < config.clustering.threshold || (limit > 0 && centroids.size >= limit))
            val speaker = if (join) {
                val n = counts[best]
                val c = centroids[best]
                for (i in c.indices) c[i] = (c[i] * n + e[i]) / (n + 1)
                counts[best] = n + 1
                best
            } else {
                centroids.add(e)
                counts.add(1)
                centroids.size - 1
            }
            out.add(OfflineSpeakerDiarizationSegment(start / 16000f, end / 16000f, speaker))
        }
        return out.toTypedArray()
    }

    fun release() {}

    private fun cosine(a: FloatArray, b: FloatArray): Float {
        var dot = 0.0
        var na = 0.0
        var nb = 0.0
        for (i in a.indices) {
            dot += a[i] * b[i]
            na += a[i] * a[i]
            nb += b[i] * b[i]
        }
        return if (na == 0.0 || nb == 0.0) 0f else (dot / (sqrt(na) * sqrt(nb))).toFloat()
    }

    /** The energy rule of the Vad stand-in over a whole buffer, giving [start, end) spans. */
    private class SpeechSplitter(val threshold: Float, minSilence: Float, minSpeech: Float, rate: Int) {
        val minSilenceSamples = (minSilence * rate).toInt()
        val minSpeechSamples = (minSpeech * rate).toInt()

        fun split(s: FloatArray): List<Pair<Int, Int>> {
            val window = 512
            val spans = ArrayList<Pair<Int, Int>>()
            var start = -1
            var speechEnd = 0
            var i = 0
            while (i + window <= s.size) {
                var sum = 0.0
                for (j in i until i + window) sum += s[j] * s[j]
                val speech = minOf(1.0, sqrt(sum / window) / 0.05) > threshold
                if (speech) {
                    if (start < 0) start = i
                    speechEnd = i + window
                } else if (start >= 0 && i + window - speechEnd >= minSilenceSamples) {
                    if (speechEnd - start >= minSpeechSamples) spans.add(start to speechEnd)
                    start = -1
                }
                i += window
            }
            if (start >= 0 && speechEnd - start >= minSpeechSamples) spans.add(start to speechEnd)
            return spans
        }
    }
}
