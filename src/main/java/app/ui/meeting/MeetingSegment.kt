/*
 * One transcribed utterance: a speaker number, its text and its start time in seconds.
 */
package app.ui.meeting

data class MeetingSegment(
    val speaker: Int,
    val text: String,
    val startSec: Long,
)
