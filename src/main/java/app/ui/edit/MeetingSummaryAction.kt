/*
 * Builds a meeting-summary prompt from the source text, trimmed to the model's budget, and passes
 * it to generate along with the settings flag.
 */
package app.ui.edit

import com.example.ainote.data.llm.MeetSumPrompt
import java.util.concurrent.CancellationException

class MeetingSummaryAction(private val owner: OfflineMinutesViewModel) {

    suspend operator fun invoke() {
        try {
            val promptFlag: Boolean = owner.readSettingsValue()
            val trimmed = MeetSumPrompt.truncateToBudget(owner.modelHandle, owner.sourceText)
            owner.generate(MeetSumPrompt.buildPrompt(trimmed, promptFlag), promptFlag)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            owner.uiState.value = GenerationFailed(e.message ?: "离线纪要生成失败")
        }
    }
}
