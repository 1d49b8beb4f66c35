package app.speech

import java.io.File

/**
 * Transcribes a 16 kHz WAV file on its own thread: VAD segments, each decoded and reported through
 * onSegment; a newer session (generation) stops it. The callback is posted on the main thread.
 */
class FileTranscriptionTask(
    val engine: SpeechEngine,
    val generation: Int,
    val file: File,
    val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        try {
            if (!engine.prepareModels(true)) return
            val recognizer = engine.recognizer ?: return
            val segments = SpeechModels.segmentAudio(engine.appContext, file)
            WavReader(file).use { wav ->
                for (range in segments) {
                    if (engine.generation != generation) return
                    val raw = wav.readSamples(range)
                    val samples = engine.maybeDenoise(raw, SpeechEngine.isNoisy(raw))
                    val text = SpeechEngine.decodeSamples(recognizer, samples)
                    if (text.isNotBlank()) engine.processSegment(range.start.toLong(), text, samples)
                }
            }
            while (engine.pendingSegments.isNotEmpty()) engine.assignSpeaker()
        } catch (e: Exception) {
            engine.mainHandler.post { engine.onResult?.invoke(e.message ?: e.toString()) }
        } finally {
            engine.mainHandler.post { callback() }
        }
    }
}
