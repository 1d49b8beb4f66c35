package app.speech

/**
 * text is a plain constructor parameter, not a property, so it is never stored.
 */
class AudioSegment(val samples: FloatArray, val startMs: Long, text: String, val durationMs: Long, val sampleRate: Int)
