package app.speech

import android.content.Context
import com.k2fsa.sherpa.onnx.OfflineRecognizer
import java.io.File

/**
 * Transcribes a 16 kHz WAV file with timestamps (video import): VAD segments, each decoded by the
 * int8 SenseVoice recognizer, which is kept until [release].
 */
object SenseVoiceTranscriber {
    private var recognizer: OfflineRecognizer? = null

    /** One line per speech segment, times in ms from the start of the file; null when the file has no samples. */
    @Synchronized
    fun transcribeFileTimed(context: Context, wavFile: File): List<TimedLine>? {
        val segments = SpeechModels.segmentAudio(context, wavFile)
        if (segments.isEmpty()) return null
        val rec = recognizer ?: SpeechModels.createRecognizer(context, RecognizerType.SENSE_VOICE, false).also { recognizer = it }
        return WavReader(wavFile).use { wav ->
            segments.map { range ->
                TimedLine(range.start * 1000L / 16000, range.endExclusive * 1000L / 16000, SpeechEngine.decodeSamples(rec, wav.readSamples(range)))
            }
        }
    }

    @Synchronized
    fun release() {
        recognizer?.release()
        recognizer = null
    }
}

/** A recognized line and its span in ms. */
data class TimedLine(val startMs: Long, val endMs: Long, val text: String)
