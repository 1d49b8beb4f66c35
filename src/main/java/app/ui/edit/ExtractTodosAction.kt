package app.ui.edit

import com.example.ainote.data.ai.AiAuthException

class ExtractTodosAction(private val owner: NoteEditViewModel) {

    suspend operator fun invoke() {
        try {
            val todos = owner.aiRepository.extractTodos(owner.contentState.value)
            // An empty result is reported as an error and nothing is saved.
            if (todos.isEmpty()) {
                owner.aiStatusState.value = ErrorState2("未从正文中识别到待办事项。", false)
                return
            }
            owner.saveAiResult("todos", todos.joinToString("\n"))
            owner.aiStatusState.value = SuccessState
        } catch (e: Exception) {
            owner.aiStatusState.value = ErrorState2(
                e.message ?: "未知错误",
                e is AiAuthException
            )
        }
    }
}
