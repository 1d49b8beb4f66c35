// Stand-in for the voice activity detector (Silero VAD) of the native sherpa-onnx library
// (com.k2fsa.sherpa.onnx), which is not served by Maven Central and can't be had here. Only the
// members the app calls. It splits on energy instead of the neural model: each window of
// windowSize samples gets a speech probability of its RMS divided by 0.05 (capped at 1); windows
// above the threshold are speech. A segment opens at the first speech window, closes after
// minSilenceDuration seconds of non-speech (or when it reaches maxSpeechDuration) and is kept
// when it holds at least minSpeechDuration seconds. The model file must exist; it is not read.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File
import kotlin.math.sqrt

data class SileroVadModelConfig(
    var model: String = "",
    var threshold: Float = 0.5f,
    var minSilenceDuration: Float = 0.25f,
    var minSpeechDuration: Float = 0.25f,
    var windowSize: Int = 512,
    var maxSpeechDuration: Float = 5.0f,
)

data class VadModelConfig(
    var sileroVadModelConfig: SileroVadModelConfig = SileroVadModelConfig(),
    var sampleRate: Int = 16000,
    var numThreads: Int = 1,
    var debug: Boolean = false,
)

/** A detected utterance: its first sample's index in all samples given so far, and its samples. */
class SpeechSegment(val start: Int, val samples: FloatArray)

class Vad(assetManager: AssetManager?, val config: VadModelConfig) {
    private val c = config.sileroVadModelConfig
    private val window = c.windowSize
    private val minSilence = (c.minSilenceDuration * config.sampleRate).toInt()
    private val minSpeech = (c.minSpeechDuration * config.sampleRate).toInt()
    private val maxSpeech = (c.maxSpeechDuration * config.sampleRate).toInt()
    private val segments = ArrayDeque<SpeechSegment>()
    private var pending = FloatArray(0)
    private var consumed = 0
    private var current: ArrayList<Float>? = null
    private var currentStart = 0
    private var speechEnd = 0
    private var silence = 0

    init {
        require(File(c.model).isFile) { "${c.model} does not exist" }
    }

    fun acceptWaveform(samples: FloatArray) {
        pending += samples
        var offset = 0
        while (pending.size - offset >= window) {
            step(pending, offset)
            offset += window
        }
        pending = pending.copyOfRange(offset, pending.size)
    }

    private fun step(buf: FloatArray, offset: Int) {
        var sum = 0.0
        for (i in offset until offset + window) sum += buf[i] * buf[i]
        val probability = minOf(1.0, sqrt(sum / window) / 0.05)
        val speech = probability > c.threshold
        val seg = current
        if (seg == null) {
            if (speech) {
                current = ArrayList<Float>().also { for (i in offset until offset + window) it.add(buf[i]) }
                currentStart = consumed
                speechEnd = window
                silence = 0
            }
        } else {
            for (i in offset until offset + window) seg.add(buf[i])
            if (speech) {
                speechEnd = seg.size
                silence = 0
            } else {
                silence += window
            }
            if (silence >= minSilence || seg.size >= maxSpeech) close()
        }
        consumed += window
    }

    private fun close() {
        val seg = current ?: return
        current = null
        if (speechEnd >= minSpeech) segments.addLast(SpeechSegment(currentStart, seg.subList(0, speechEnd).toFloatArray()))
    }

    /** Ends the open segment at the end of input. */
    fun flush() {
        close()
    }

    fun empty(): Boolean = segments.isEmpty()

    fun front(): SpeechSegment = segments.first()

    fun pop() {
        segments.removeFirst()
    }

    fun isSpeechDetected(): Boolean = current != null

    fun reset() {
        segments.clear()
        pending = FloatArray(0)
        consumed = 0
        current = null
    }

    fun release() {
        reset()
    }
}
