package app.speech

import android.content.Context
import java.io.File
import kotlin.math.PI
import kotlin.math.sin
import org.robolectric.shadows.ShadowAudioRecord

/** Audio the speech tests make for themselves: voices, silence, WAV files and the microphone. */
object TestAudio {
    /** A voice: a tone of [hz] with two harmonics, [seconds] long, at 16 kHz. */
    fun voice(hz: Double, seconds: Double, amp: Float = 0.3f) = FloatArray((seconds * 16000).toInt()) { i ->
        val t = i / 16000.0
        (amp * (0.6 * sin(2 * PI * hz * t) + 0.3 * sin(4 * PI * hz * t) + 0.1 * sin(6 * PI * hz * t))).toFloat()
    }

    fun silence(seconds: Double) = FloatArray((seconds * 16000).toInt())

    /** Speech, a pause and a second voice (2.5 s each, so both count as speakers), then silence. */
    fun twoVoices() = voice(180.0, 2.5) + silence(1.2) + voice(650.0, 2.5) + silence(1.2)

    fun pcm(samples: FloatArray) = ByteArray(samples.size * 2).also { b ->
        samples.forEachIndexed { i, v ->
            val s = (v.coerceIn(-1f, 1f) * 32767).toInt()
            b[2 * i] = s.toByte(); b[2 * i + 1] = (s shr 8).toByte()
        }
    }

    fun wav(file: File, samples: FloatArray): File {
        val data = pcm(samples)
        file.parentFile?.mkdirs()
        file.writeBytes(WavRecorder.wavHeader(data.size.toLong()) + data)
        return file
    }

    /** Robolectric's AudioRecord reads [samples] once, then nothing more (read returns 0). */
    fun microphone(samples: FloatArray) {
        val data = pcm(samples)
        var pos = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int = synchronized(this) {
                val n = minOf(sizeInBytes, data.size - pos)
                System.arraycopy(data, pos, audioData, offsetInBytes, n)
                pos += n
                n
            }
        })
    }

    /** Lays stand-in model files the way stubs/speech-models/lay-models.sh does (it runs the script). */
    fun layModels(context: Context, vararg models: String) {
        val p = ProcessBuilder(listOf("sh", "stubs/speech-models/lay-models.sh", context.filesDir.path) + models)
            .redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { out }
    }
}
