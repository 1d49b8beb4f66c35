/*
 * Streams an AI explanation of a term, using a card's title and content as context, and publishes
 * the growing text to pendingState as a streaming preview. Once the stream ends, a completed or
 * partial result becomes a finished preview. An auth error clears the preview and shows its
 * message. Any other error clears the preview and shows an error message only when no non-blank
 * text has arrived.
 */
package app.ui.cardtree

import com.example.ainote.data.ai.AiAuthException
import com.example.ainote.data.local.CardEntity
import java.util.concurrent.CancellationException

class ExplainTermContinuation(private val viewModel: CardTreeViewModel, private val term: String, private val card: CardEntity) {
    suspend operator fun invoke() {
        val builder = StringBuilder()
        // failure is null when the stream completes and holds the caught exception otherwise.
        val failure = try {
            viewModel.aiRepository.explainTermStream(
                term = term,
                cardTitle = card.title,
                cardContent = card.content
            ).collect {
                builder.append(it)
                // The partial text is shown while the stream runs.
                viewModel.pendingState.value = AiPreview(term, builder.toString(), streaming = true)
            }
            null
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general Exception case so it still stops the
            // coroutine and is never shown as an explanation error.
            throw e
        } catch (e: AiAuthException) {
            viewModel.pendingState.value = null
            viewModel.messageState.value = e.message ?: "登录后免费使用 AI"
            return
        } catch (e: Exception) {
            e
        }
        if (failure == null) {
            viewModel.pendingState.value = AiPreview(term, builder.toString(), streaming = false)
        } else if (builder.isBlank()) {
            viewModel.pendingState.value = null
            viewModel.messageState.value = "解释生成失败：${failure.message ?: "未知错误"}"
        } else {
            viewModel.pendingState.value = AiPreview(term, builder.toString(), streaming = false)
        }
    }

}
