/*
 * Reads 16-bit PCM samples by index from a file with a fixed 44-byte header and converts them to
 * floats; several threads may read at once.
 */
package app.speech

import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile

class WavReader(file: File) : Closeable {
    private val file = RandomAccessFile(file, "r")
    private val lock = Any()
    /**
     * With two bytes per sample after the header, a 32044-byte file gives 16000 samples, and a
     * file under 44 bytes gives 0.
     */
    val sampleCount = maxOf(0L, (this.file.length() - 44L) / 2)

    // Reads 16-bit little-endian PCM samples that follow the 44-byte header
    fun readSamples(range: SegmentRange): FloatArray {
        val byteCount = (range.endExclusive - range.start) * Short.SIZE_BYTES
        val bytes = ByteArray(byteCount)
        // seek and readFully share one file pointer, so both must run under the same lock;
        // readFully throws if the range runs past the end.
        synchronized(lock) {
            file.seek(range.start * 2L + 44L)
            file.readFully(bytes)
        }
        val samples = FloatArray(range.endExclusive - range.start)
        var byteIndex = 0
        while (byteIndex + 1 < bytes.size) {
            // The low byte is masked to stop sign extension: bytes 00 80 give -32768, which maps
            // to -1.0, and FF 7F give 32767, just under 1.0.
            val sample = ((bytes[byteIndex].toInt() and 255) or (bytes[byteIndex + 1].toInt() shl 8)).toShort()
            samples[byteIndex / Short.SIZE_BYTES] = sample / 32768f
            byteIndex += Short.SIZE_BYTES
        }
        return samples
    }

    override fun close() {
        file.close()
    }
}
