package app.speech

/**
 * A settled utterance of speaker tracking: its length in ms, its embedding (null when none) and
 * its 1-based speaker.
 */
class AudioChunk(val time: Long, val data: FloatArray?, val letter: Int)
