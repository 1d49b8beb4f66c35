/*
 * decodeToFloats sniffs the first 12 bytes: a RIFF/WAVE file goes to decodeWav, and anything else,
 * or a WAV that raises an IOException, goes to decodeWithCodec. Both paths end in toMono16k, which
 * averages channels and hands other rates to SpeechEngine.resample.
 */
package app.speech

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes an audio (or video) file to 16 kHz mono float samples for the recognizer: a 16-bit PCM
 * WAV file is read directly, anything else through MediaExtractor + MediaCodec; channels are
 * averaged and the rate is converted linearly.
 */
object AudioDecoder {

    @JvmStatic
    fun decodeToFloats(context: Context, uri: Uri): FloatArray {
        // A null stream from the resolver skips the sniff and goes straight to the codec path.
        val bytes = context.contentResolver.openInputStream(uri)?.use { input ->
            val head = ByteArray(12)
            var n = 0
            // A read may return fewer bytes than asked; a read of 0 or -1 stops the loop with n
            // below 12, so short files take the codec path.
            while (n < 12) n += input.read(head, n, 12 - n).takeIf { it > 0 } ?: break
            // "RIFF....WAVE": the file is read whole and parsed here.
            if (n == 12 && String(head, 0, 4) == "RIFF" && String(head, 8, 4) == "WAVE") head + input.readBytes() else null
        } ?: return decodeWithCodec(context, uri)
        // Only an IOException falls back, such as a sample width other than 16 bits or a missing
        // data chunk.
        return try { decodeWav(bytes) } catch (e: IOException) { decodeWithCodec(context, uri) }
    }

    private fun decodeWav(bytes: ByteArray): FloatArray {
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // Chunks start after the 12-byte RIFF header; the defaults apply when no "fmt " chunk
        // comes before "data".
        var pos = 12
        var channels = 1
        var rate = 16000
        var bits = 16
        while (pos + 8 <= bytes.size) {
            val id = String(bytes, pos, 4)
            val size = buf.getInt(pos + 4)
            if (id == "fmt ") {
                // Standard WAV offsets from the chunk start (8-byte chunk header plus the field's
                // offset): channels at +10, rate at +12, bits per sample at +22.
                channels = buf.getShort(pos + 10).toInt()
                rate = buf.getInt(pos + 12)
                bits = buf.getShort(pos + 22).toInt()
            } else if (id == "data") {
                if (bits != 16) throw IOException("WAV $bits bit")
                // Clamps the data length to the bytes actually present: a declared 1000 with only
                // 600 left gives 600, and a negative size counts as 0.
                val end = minOf(bytes.size, pos + 8 + size.toLong().coerceAtLeast(0).toInt())
                val pcm = ByteBuffer.wrap(bytes, pos + 8, end - pos - 8).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                val shorts = ShortArray(pcm.remaining()).also { pcm.get(it) }
                return toMono16k(shorts, channels, rate)
            }
            // Chunks are padded to even length: a size of 15 advances 8 + 15 + 1 = 24 bytes.
            pos += 8 + size + (size and 1)
        }
        throw IOException("WAV data")
    }

    private fun decodeWithCodec(context: Context, uri: Uri): FloatArray {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(context, uri, null)
            // The first track whose MIME starts with "audio/" is taken, so video tracks are
            // skipped.
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw IllegalArgumentException("未找到音频轨道")
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            // These are vars because the decoder's output format can replace them.
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            var rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            val out = ByteArrayOutputStream()
            try {
                codec.configure(format, null, null, 0)
                codec.start()
                val info = MediaCodec.BufferInfo()
                var inputDone = false
                while (true) {
                    if (!inputDone) {
                        // The wait is 10 ms (10_000 µs); a negative index means no buffer is free,
                        // and the loop tries again.
                        val index = codec.dequeueInputBuffer(10_000)
                        if (index >= 0) {
                            val size = extractor.readSampleData(codec.getInputBuffer(index)!!, 0)
                            if (size < 0) {
                                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                codec.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    val index = codec.dequeueOutputBuffer(info, 10_000)
                    // The decoder reports its actual output channels and rate here, and these
                    // values override the track's.
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        channels = codec.outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                        rate = codec.outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    } else if (index >= 0) {
                        val chunk = ByteArray(info.size)
                        codec.getOutputBuffer(index)!!.apply { position(info.offset) }.get(chunk)
                        out.write(chunk)
                        codec.releaseOutputBuffer(index, false)
                        // The loop ends only when the output buffer carrying end-of-stream has
                        // been drained.
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                    }
                }
            } finally {
                codec.release()
            }
            val pcm = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            return toMono16k(ShortArray(pcm.remaining()).also { pcm.get(it) }, channels, rate)
        } finally {
            extractor.release()
        }
    }

    private fun toMono16k(pcm: ShortArray, channels: Int, rate: Int): FloatArray {
        val ch = channels.coerceAtLeast(1)
        // Integer division drops a trailing partial frame; in stereo, the pair -16384 and 16384
        // averages to 0.
        val mono = FloatArray(pcm.size / ch) { i ->
            var sum = 0f
            for (c in 0 until ch) sum += pcm[i * ch + c] / 32768f
            sum / ch
        }
        return if (rate == 16000) mono else SpeechEngine.resample(mono, rate, 16000)
    }
}
