/*
 * Loads the native model from the model manager's file path, using the prompt's context size and
 * thread count, and returns the Long that LlmNative.load yields.
 */
package app.ui.edit

import com.example.ainote.data.llm.LlmNative
import com.example.ainote.data.llm.MeetSumPrompt
import kotlinx.coroutines.CoroutineScope

class ModelLoader(private val owner: OfflineMinutesViewModel) : suspend (CoroutineScope) -> Long {
    override suspend fun invoke(scope: CoroutineScope): Long {
        return LlmNative.load(owner.modelManager.modelFile.absolutePath, MeetSumPrompt.N_CTX, MeetSumPrompt.N_THREADS)
    }
}
