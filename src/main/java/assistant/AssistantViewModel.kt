package assistant

import androidx.lifecycle.ViewModel
import com.example.ainote.data.ai.AiRepository

/** The assistant's view model as the view-model factory builds it; no screen reads it yet. */
class AssistantViewModel(private val aiRepository: AiRepository) : ViewModel()
