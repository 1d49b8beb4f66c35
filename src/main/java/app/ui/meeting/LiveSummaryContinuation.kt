/*
 * Runs one live-summary pass as a suspend function value: it joins the current segment texts with
 * newlines, sends the tail to the view model's AI repository and stores the reply in liveSummary.
 */
package app.ui.meeting

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min

internal class LiveSummaryContinuation(
    private val viewModel: MeetingViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val transcript = viewModel.segments.value.joinToString("\n") { it.text }
            // Only the last 4000 characters are summarized
            val maxLen = min(4000, transcript.length)
            // A 10,000-character transcript keeps characters 6000 onward, while a 300-character
            // one is kept whole.
            val trimmed = transcript.substring(transcript.length - maxLen)
            if (trimmed.isBlank()) {
                return
            }
            val aiResult = viewModel.aiRepository.summarizeLiveMeeting(trimmed)
            viewModel.liveSummary.value = aiResult
        } catch (exception: CancellationException) {
            // Rethrown so that cancellation still propagates rather than being swallowed by the
            // generic catch below.
            throw exception
        } catch (exception: Exception) {
            // A failed summary keeps the previous one.
        } finally {
            // Cleared on every exit, including the blank early return and cancellation, so another
            // pass can start.
            viewModel.liveSummaryInFlight = false
            viewModel.summarizing.value = false
        }
    }
}
