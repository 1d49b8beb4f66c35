/*
 * Dispatches a three-argument callback by kind. Kind 0 appends text to a voice transcript and
 * reports it as not final. Kind 1 records a meeting segment, checkpoints it and may launch a
 * summary. Kind 2 passes a piece to a renderer, and kind 3 forwards p1 as a Throwable to a
 * function owner. Every branch returns Unit.
 */
package app.ui.edit

import androidx.lifecycle.viewModelScope
import app.speech.ModelType2
import app.ui.meeting.MeetingSegment
import app.ui.meeting.MeetingViewModel
import app.ui.meeting.ProviderType
import app.ui.meeting.SpeakerDiarizer
import kotlinx.coroutines.launch

// Three-argument callback shared by several owners; [kind] selects the behaviour.
class TextCallbackHandler(private val owner: Any, private val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val text = p1 as String
                val host = owner as VoiceInputController
                host.transcript.apply {
                    // A space separates pieces but is not added before the first one.
                    if (length > 0) append(' ')
                    append(text)
                }
                host.onResult(host.transcript.toString(), false)
            }
            1 -> {
                val index = p1 as Int
                val text = p2 as String
                val timestamp = p3 as Long
                val host = owner as MeetingViewModel
                val segment = MeetingSegment(index, text, timestamp)
                host.transcriptLines.value = host.transcriptLines.value + segment
                host.partialText.value = ""
                val audioPath = host.errorState.value
                val snapshot = host.checkpoint.readSegments()
                // A non-blank audio path already in the checkpoint takes precedence over
                // errorState's value, and a null errorState gives an empty path.
                val existingAudio = snapshot.audioPath?.takeIf { !it.isBlank() } ?: audioPath.orEmpty()
                // The checkpoint is rewritten with all earlier segments plus this one and an empty
                // state.
                host.checkpoint.writeSegments(
                    audioPath = existingAudio,
                    state = "",
                    segments = snapshot.segments + segment
                )
                when (host.modelPath.type.value) {
                    ProviderType.BARE -> {
                        if (host.modelLoaded) return Unit
                        val total = host.transcriptLines.value.size
                        val now = System.currentTimeMillis()
                        // A summary needs at least four new segments since retryCount and 60000 ms
                        // since elapsedMs. For example, retryCount 10 with 13 lines returns early.
                        if (total - host.retryCount < 4 || now - host.elapsedMs < 60_000) return Unit
                        // This is set before the launch, so later segments skip this branch while
                        // modelLoaded stays true.
                        host.modelLoaded = true
                        host.hasError.value = true
                        host.elapsedMs = now
                        host.retryCount = total
                        host.viewModelScope.launch {
                            host.sessionRunner.runSummary()
                            host.startTimerAndRecognizer()
                        }
                    }
                    ProviderType.MP4V -> {
                        if (host.stopRequested) return Unit
                        val total = host.transcriptLines.value.size
                        val now = System.currentTimeMillis()
                        if (total - host.retryCount < 4 || now - host.elapsedMs < 60_000) return Unit
                        // MP4V also waits for the MEETSUM model to be ready, and the counters are
                        // updated only after that check passes.
                        if (!host.downloadCenter.isModelReady(ModelType2.MEETSUM)) return Unit
                        host.elapsedMs = now
                        host.retryCount = total
                        // Once set, stopRequested makes later segments return early in this
                        // branch.
                        host.stopRequested = true
                        host.hasError.value = true
                        host.viewModelScope.launch(o2.J_2.a) { host.sessionRunner.runModelSummary() }
                    }
                    null -> Unit
                }
            }
            2 -> {
                // Kind 2 reads its arguments as text, timestamp and index, unlike kind 1, which
                // reads index, text and timestamp.
                val text = p1 as String
                val timestamp = p2 as Long
                val index = p3 as Int
                val host = owner as SpeakerDiarizer
                host.listeners.add(timestamp)
                host.pendingTasks.add(index)
                host.contentRenderer(index, text, timestamp)
            }
            3 -> {
                val callback = owner as (Throwable) -> Unit
                callback(p1 as Throwable)
            }
        }
        return Unit
    }
}
