/*
 * Sets the view model's uiState exactly once, to Success with the AI text, or to Error when there
 * are no notes or any non-cancellation exception occurs.
 */
package app.ui.compose

import kotlin.coroutines.cancellation.CancellationException

/** 聚合最近 7 天笔记，调用 AI 生成周报。 */
internal suspend fun generateReport(viewModel: WeeklyReportViewModel) {
    viewModel.uiState.value = try {
        // 7 × 24 × 3,600,000 ms = 604,800,000 ms, so the cutoff is exactly seven days before now.
        val cutoff = System.currentTimeMillis() - 7 * 24 * 3_600_000L
        val notes = viewModel.noteRepository.getSince(cutoff)
        if (notes.isEmpty()) Error("最近 7 天没有笔记，先记录点什么吧。")
        else Success(viewModel.aiRepository.generateWeeklyReport(notes))
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still propagates instead of being turned into an
        // Error state.
        throw e
    } catch (e: Exception) { Error(e.message ?: "未知错误") }
}
