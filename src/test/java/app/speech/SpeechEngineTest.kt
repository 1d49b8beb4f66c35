/*
 * Runs the speech engine on laid model files and synthetic audio. One test feeds the mocked
 * microphone two voices and checks segment offsets, text, speaker ids and the recorded WAV, then
 * transcribes that WAV again. The other builds one engine per denoise mode and compares the energy
 * left in a noisy lead-in. idleUntil keeps the main looper running while the tests wait on engine
 * callbacks.
 */
package app.speech

import android.os.Looper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTestBase

/** The speech engine over the sherpa-onnx stand-in: VAD-cut utterances, text, speakers, denoise. */
@RunWith(RobolectricTestRunner::class)
class SpeechEngineTest : AppTestBase() {
    /**
     * The deadline is checked only when done() is false, so the condition always gets at least one
     * try. With the default it fails with "timed out" after 20 s.
     */
    private fun idleUntil(millis: Long = 20_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun microphoneGivesSegmentsTextSpeakersAndWav() {
        TestAudio.layModels(context, "vad", "sensevoice", "diarization")
        TestAudio.microphone(TestAudio.silence(0.5) + TestAudio.twoVoices())
        val segments = ArrayList<Triple<Long, String, Int>>()
        val corrections = HashMap<Long, Int>()
        val errors = ArrayList<String>()
        // The lambdas collect segments as (sample offset, text, speaker) and errors. The config
        // turns denoise off, and the last callback stores a corrected speaker for a segment
        // offset.
        val engine = SpeechEngine(
            context, { offset, text, speaker -> segments += Triple(offset, text, speaker) }, { errors += it }, null, true,
            { RecognizerConfig(denoiseMode = DenoiseMode.OFF) }, {}, { offset, speaker -> corrections[offset] = speaker },
        )
        val wav = File(context.filesDir, "recordings/test.wav")
        engine.start(wav)
        idleUntil { segments.size >= 2 || errors.isNotEmpty() }
        var stopped = false
        engine.stop { stopped = true }
        idleUntil { stopped }
        assertEquals(emptyList<String>(), errors)
        assertEquals(2, segments.size)
        // The stand-in reports each utterance's length and level; the VAD cut them where they start.
        segments.forEach { assertTrue(it.second, it.second.matches(Regex("2\\.[4-6]s -\\d+dB"))) }
        // Offsets are in samples at 16 kHz, and the first voice starts after 0.5 s of silence.
        assertEquals(0.5, segments[0].first / 16000.0, 0.1)
        // The second voice starts at 0.5 + 2.5 + 1.2 = 4.2 s.
        assertEquals(4.2, segments[1].first / 16000.0, 0.1)
        // A correction for a segment's offset replaces the speaker first reported for it.
        val speakers = segments.map { corrections[it.first] ?: it.third }
        assertEquals(listOf(1, 2), speakers)
        // The whole capture went to the WAV file, which the file transcription reads back.
        assertEquals(44 + 2 * (0.5 + 7.4) * 16000, wav.length().toDouble(), 3200.0)
        segments.clear()
        var done = false
        engine.transcribeFile(wav) { done = true }
        idleUntil { done }
        // Transcribing the file gives one segment, whose text begins with a length in the 6 s
        // range rather than the 2.5 s utterances.
        assertEquals(1, segments.size) // one chunk of up to 30 s
        assertTrue(segments[0].second, segments[0].second.startsWith("6."))
        engine.release()
    }

    @Test
    fun denoiseLevelChoosesTheDenoiser() {
        TestAudio.layModels(context, "vad", "sensevoice", "gtcrn", "dfn3")
        // A low noise floor, then a voice: the stand-in denoisers gate the quiet frames.
        val noisy = FloatArray(8000) { (if (it % 2 == 0) 0.004f else -0.004f) } + TestAudio.voice(200.0, 1.0)
        fun engine(mode: DenoiseMode) = SpeechEngine(context, null, null, null, false, { RecognizerConfig(denoiseMode = mode) }, {}, { _, _ -> })
            .also { it.prepareModels(false) }
        fun level(s: FloatArray) = s.take(8000).sumOf { (it * it).toDouble() }
        val off = engine(DenoiseMode.OFF)
        // With OFF the very same array comes back, not a copy.
        assertSame(noisy, off.maybeDenoise(noisy, true))
        val smart = engine(DenoiseMode.SMART)
        // With the second argument false, SMART returns the input untouched; with true it
        // denoises.
        assertSame("smart leaves clean audio alone", noisy, smart.maybeDenoise(noisy, false))
        val smartForced = level(smart.maybeDenoise(noisy, true))
        val always = level(engine(DenoiseMode.ALWAYS).maybeDenoise(noisy, false))
        val extreme = level(engine(DenoiseMode.EXTREME).maybeDenoise(noisy, false))
        // Denoising must remove over 80% of the lead-in's energy. The forced SMART result and
        // ALWAYS must agree to within 1e-6.
        assertTrue(smartForced < level(noisy) * 0.2)
        assertEquals(smartForced, always, 1e-6)
        assertTrue("extreme uses the stronger denoiser", extreme < always * 0.3)
        // SMART asks for denoising where the quiet frames are noisy, not in clean pauses.
        assertTrue(SpeechEngine.isNoisy(FloatArray(16000) { if (it % 2 == 0) 0.02f else -0.02f } + TestAudio.voice(200.0, 1.0)))
        assertTrue(!SpeechEngine.isNoisy(TestAudio.silence(1.0) + TestAudio.voice(200.0, 1.0)))
        // ALWAYS returns a new array rather than the input.
        assertNotSame(noisy, engine(DenoiseMode.ALWAYS).maybeDenoise(noisy, false))
    }
}
