package app.speech

import android.content.Context
import android.net.Uri
import java.io.File

/** Writes the audio track of a video (or audio) file as a 16 kHz mono 16-bit WAV file. */
object VideoToWavExtractor {
    fun extract(context: Context, uri: Uri, wavFile: File): Result<Unit> = runCatching {
        val samples = AudioDecoder.decodeToFloats(context, uri)
        val pcm = ByteArray(samples.size * 2)
        for (i in samples.indices) {
            val v = (samples[i] * 32768f).toInt().coerceIn(-32768, 32767)
            pcm[2 * i] = v.toByte()
            pcm[2 * i + 1] = (v shr 8).toByte()
        }
        wavFile.outputStream().use {
            it.write(WavRecorder.wavHeader(pcm.size.toLong()))
            it.write(pcm)
        }
    }
}
