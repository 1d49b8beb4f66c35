/*
 * Same shape as PendingRecovery: an optional audio path, a segment list and in-progress text,
 * compared by value.
 */
package app.ui.meeting

data class Snapshot(
    val audioPath: String?,
    val segments: List<MeetingSegment>,
    val inProgress: String,
)
