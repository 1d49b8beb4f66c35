package app.speech

/** A span of samples [start, endExclusive) in a 16 kHz recording. */
data class SegmentRange(val start: Int, val endExclusive: Int)
