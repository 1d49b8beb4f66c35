package app.speech

import android.util.Log
import com.k2fsa.sherpa.onnx.OfflineRecognizer

/**
 * Runs on the engine's executor after stop, behind the chunks still queued: decodes the buffered
 * tail (when it holds speech), settles the speakers still pending, then posts the callback.
 */
class FinalDecodeTask(
    val recognizer: OfflineRecognizer?,
    val audio: ShortArray?,
    val engine: SpeechEngine,
    val shouldKeep: Boolean,
    val totalDuration: Long,
    val callback: () -> Unit,
) : Runnable {
    override fun run() {
        try {
            if (recognizer != null && audio != null && shouldKeep) {
                val raw = SpeechEngine.toFloatSamples(audio)
                val samples = engine.maybeDenoise(raw, SpeechEngine.isNoisy(raw))
                val text = SpeechEngine.decodeSamples(recognizer, samples)
                if (text.isNotBlank()) engine.processSegment(engine.baseSample, text, samples)
            }
            while (engine.pendingSegments.isNotEmpty()) engine.assignSpeaker()
            Log.i("SenseVoiceEngine", "stop: duration=${totalDuration}s keep=$shouldKeep")
        } finally {
            engine.mainHandler.post { callback() }
        }
    }
}
