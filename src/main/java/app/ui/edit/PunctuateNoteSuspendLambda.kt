/*
 * Adds punctuation to recognized text when auto-punctuation is enabled, trying an offline model on
 * the IO dispatcher first and the AI repository second. The result replaces the note content only
 * if that content is still the unpunctuated join of the original and recognized text. AI failures
 * become an error status instead.
 */
package app.ui.edit

import app.speech.ModelStore
import app.speech.OfflinePunctuateLambda
import com.example.ainote.data.ai.AiAuthException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * 开启自动加标点时，为识别出的文本补全标点。
 *
 * 先在 IO 线程用离线模型处理；离线结果为空且有可用的 API key 时改用 AI 接口。
 * 只有笔记内容仍是未加标点的拼接文本时才替换；AI 加标点失败时保留原文并更新 AI 状态。
 */
internal class PunctuateNoteSuspendLambda(
    val viewModel: NoteEditViewModel,
    val fullText: String,
    val originalText: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val settings = viewModel.settingsRepository.settings.first()
        if (!settings.autoPunctuate) {
            return
        }
        val context = viewModel.appContext
        // A null result means the offline path produced nothing, which hands the work to the AI
        // repository. Exceptions from this call are not caught below.
        var punctuated = withContext(Dispatchers.IO, OfflinePunctuateLambda(fullText, context, null))
        // With no offline result and no usable API key there is nothing to try, so the content is
        // left untouched.
        if (punctuated == null && !settings.hasUsableApiKey()) {
            return
        }
        try {
            if (punctuated == null) {
                punctuated = viewModel.aiRepository.punctuate(fullText)
            }
            // Rebuilds the exact text the note would hold if nobody edited it since recognition.
            // Any edit in between makes the comparison fail and keeps the user's text.
            val unpunctuatedContent = ModelStore.joinText(originalText, fullText)
            if (viewModel.contentState.value == unpunctuatedContent) {
                viewModel.contentState.value = ModelStore.joinText(originalText, punctuated)
            }
        } catch (e: Exception) {
            val message = e.message
            // Uses the exception's message, or its simple class name when the message is null. The
            // flag marks whether the failure was an AiAuthException.
            viewModel.aiStatusState.value = ErrorState2("AI 加标点失败，已保留原文。原因：" + (message ?: e.javaClass.simpleName), e is AiAuthException)
        }
    }
}
