/*
 * Holds speech recognizer settings with defaults; the overridden toString prints as Config,
 * listing all four fields.
 */
package app.speech

data class RecognizerConfig(
    val useFp32: Boolean = false,
    val denoiseMode: DenoiseMode = DenoiseMode.SMART,
    val maxSegmentMs: Long = 10_000L,
    val recognizerType: RecognizerType = RecognizerType.SENSE_VOICE
) {
    override fun toString(): String =
        "Config(useFp32=$useFp32, denoiseMode=$denoiseMode, maxSegmentMs=$maxSegmentMs, recognizerType=$recognizerType)"
}
