/*
 * Receives streamed output from a native generation call and appends each decoded chunk to a
 * shared StringBuilder. It publishes the whole text so far to the view model and stops the stream
 * once the view model reports cancellation.
 */
package app.ui.edit

import com.example.ainote.data.llm.LlmGenStats
import com.example.ainote.data.llm.LlmNative
import kotlin.jvm.internal.Ref

/**
 * 本地模型生成的回调：逐 token 把输出累积到 [textBuilder] 并同步到界面，
 * 生成被取消时返回 false 以停止生成，结束时记录统计信息。
 */
internal class SummaryGenCallback(
    val viewModel: OfflineMinutesViewModel,
    val textBuilder: StringBuilder,
    val stats: Ref.ObjectRef<LlmGenStats>,
) : LlmNative.GenerateCallback {

    override fun onDone(promptTokens: Int, generatedTokens: Int, prefillMillis: Long, decodeMillis: Long) {
        // The statistics are stored in the shared ref so the caller can read them after generation
        // finishes.
        stats.element = LlmGenStats(promptTokens, generatedTokens, prefillMillis, decodeMillis)
    }

    override fun onToken(text: ByteArray): Boolean {
        // Checked before appending, so a chunk that arrives after cancellation is dropped.
        if (viewModel.generationCancelled) {
            return false
        }
        textBuilder.append(String(text, Charsets.UTF_8))
        // The full accumulated text is published each time, not just the new chunk.
        viewModel.outputText.value = textBuilder.toString()
        return true
    }
}
