/*
 * Bundles an optional audio path, finished segments and in-progress partial text, compared by
 * value as a data class.
 */
package app.ui.meeting

data class PendingRecovery(
    val audioPath: String?,
    val segments: List<MeetingSegment>,
    val inProgress: String,
)
