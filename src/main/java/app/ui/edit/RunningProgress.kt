/*
 * Progress state that holds the current and total steps plus ETA text.
 */
package app.ui.edit

data class RunningProgress(
    val current: Int,
    val total: Int,
    val etaText: String
) : ProgressState {
    override fun toString(): String = "Running(current=$current, total=$total, etaText=$etaText)"
}
