package app.speech

/**
 * An utterance waiting for speaker tracking: its embedding (null when none), length, start sample
 * and provisional speaker. text is a plain constructor parameter, not a property, so it is never
 * stored.
 */
class AudioSegment(val samples: FloatArray?, val durationMs: Long, text: String, val sampleOffset: Long, val speakerId: Int)
