/*
 * Adapts the note editor's speech recognition to a two-argument callback. Kinds 0 and 1 forward
 * transcript text and a final flag to updateTranscript, while any other kind decodes a float
 * sample array with an offline recognizer and returns the trimmed text.
 */
package app.ui.edit

import com.k2fsa.sherpa.onnx.OfflineRecognizer

class TranscribeCallback(val viewModel: NoteEditViewModel, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(a: Any?, b: Any?): Any? = when (kind) {
        0 -> {
            val text = a as String
            val isFinal = b as Boolean
            viewModel.updateTranscript(text, isFinal)
            Unit
        }
        1 -> {
            val text = a as String
            val isFinal = b as Boolean
            viewModel.updateTranscript(text, isFinal)
            Unit
        }
        else -> {
            val recognizer = a as OfflineRecognizer
            val samples = b as FloatArray
            val stream = recognizer.createStream()
            try {
                // 以 16 kHz 采样率送入音频并解码
                stream.acceptWaveform(samples, 16000)
                recognizer.decode(stream)
                recognizer.getResult(stream).text.trim()
            } finally {
                // The stream is released in finally, even when decoding throws.
                stream.release()
            }
        }
    }
}
