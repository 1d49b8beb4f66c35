/*
 * Launches an AI request in the view model scope and turns its text into state: blank output is an
 * error, a "summary" result replaces the source text and saves the note, and any other action is
 * stored under its action name.
 */
package app.ui.edit

import androidx.lifecycle.viewModelScope
import com.example.ainote.data.ai.AiAuthException
import kotlinx.coroutines.launch

internal fun NoteEditViewModel.runAiAction(action: String, block: suspend () -> String) {
        viewModelScope.launch {
            try {
                val text = block()
                if (text.isBlank()) {
                    aiStatusState.value = ErrorState2("AI 返回了空结果。", false)
                } else {
                    if (action != "summary") {
                        saveAiResult(action, text)
                    } else {
                        sourceState.value = text.trim()
                        saveNote()
                        resultState.value = "summary"
                    }
                    aiStatusState.value = SuccessState
                }
            } catch (e: Exception) {
                // The second argument is true only for an AiAuthException.
                aiStatusState.value = ErrorState2(e.message ?: "未知错误", e is AiAuthException)
            }
        }
    }
