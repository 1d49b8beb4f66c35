package app.speech

/** Turns timed recognizer lines into the content of a note, one "[mm:ss] text" line each. */
object TimestampAlignment {
    /** Drops blank lines and orders the rest by time, each starting no earlier than the previous one ends. */
    fun alignLines(lines: List<TimedLine>): List<TimedLine> {
        val out = ArrayList<TimedLine>()
        for (line in lines.sortedBy { it.startMs }) {
            val text = line.text.trim()
            if (text.isEmpty()) continue
            val start = maxOf(line.startMs, out.lastOrNull()?.endMs ?: 0L)
            out.add(TimedLine(start, maxOf(start, line.endMs), text))
        }
        return out
    }

    /** The tag on the first line, then the lines with their start as [mm:ss]. */
    fun buildContent(segments: List<TimedLine>, tag: String): String = buildString {
        append(tag).append('\n')
        for (s in segments) {
            val sec = s.startMs / 1000
            append("[%02d:%02d] ".format(sec / 60, sec % 60)).append(s.text).append('\n')
        }
    }
}
