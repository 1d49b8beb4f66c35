package app.ui.meeting

/**
 * The engine's stop callback: once the last utterance is decoded, the speakers are separated on
 * the main thread (SpeakerSeparationTask kind 0), which then reports the session as stopped.
 */
class ListeningStopCallback(private val info: SpeakerDiarizer, private val kind: Int) : () -> Unit {
    override fun invoke() {
        info.mainHandler.post { SpeakerSeparationTask(info, kind).invoke() }
    }
}
