package app.speech

import app.ui.meeting.SpeakerDiarizer

/**
 * Hands an offline diarization result to the recorder on the main thread (SwitchTask 7 posts it
 * with kind 1, the only kind the app posts): the speaker label of every segment, or zeros with the
 * error text when the run failed.
 */
class DispatchRunnable(
    private val diarizer: SpeakerDiarizer,
    private val result: Pair<List<Int>?, String?>,
    private val segments: List<*>,
    private val kind: Int,
) : Runnable {
    override fun run() {
        diarizer.onSegments(result.first ?: List(segments.size) { 0 }, result.second)
    }
}
