package app.ui.meeting

/** Other names the code uses for [SpeakerDiarizer], the meeting recorder. */
typealias MeetingRecorder = SpeakerDiarizer
typealias ListeningInfo = SpeakerDiarizer
typealias MeetingNavigator = SpeakerDiarizer
