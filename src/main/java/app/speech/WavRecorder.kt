package app.speech

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread

/**
 * Microphone capture through AudioRecord (16 kHz mono 16-bit) on its own thread: every 0.1 s chunk
 * goes to onChunk, and to outFile as a WAV file when one is given (after the samples it already
 * holds, when it exists).
 */
class WavRecorder(private val outFile: File?, private val onChunk: (ByteArray, Int) -> Unit) {
    @Volatile private var running = false
    private var worker: Thread? = null

    fun start() {
        val minSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
            maxOf(minSize, 3200) * 2,
        )
        running = true
        record.startRecording()
        worker = thread(name = "WavRecorder") {
            val out = outFile?.let { f -> f.parentFile?.mkdirs(); RandomAccessFile(f, "rw").apply { if (length() < 44) { setLength(0); write(ByteArray(44)) } else seek(length()) } }
            var dataBytes = out?.let { it.length() - 44 } ?: 0L
            try {
                val buffer = ByteArray(3200)
                while (running) {
                    val read = record.read(buffer, 0, buffer.size)
                    if (read < 0) break
                    if (read == 0) {
                        Thread.sleep(10)
                        continue
                    }
                    out?.write(buffer, 0, read)
                    dataBytes += read
                    onChunk(buffer.copyOf(read), read)
                }
            } finally {
                record.stop()
                record.release()
                out?.let {
                    it.seek(0)
                    it.write(wavHeader(dataBytes))
                    it.close()
                }
            }
        }
    }

    fun stop() {
        running = false
        worker?.join()
        worker = null
    }

    companion object {
        /** The 44-byte header of a 16 kHz mono 16-bit PCM WAV file holding dataBytes of samples. */
        fun wavHeader(dataBytes: Long): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt((36 + dataBytes).toInt()); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(16000); putInt(32000)
            putShort(2); putShort(16)
            put("data".toByteArray()); putInt(dataBytes.toInt())
        }.array()
    }
}
