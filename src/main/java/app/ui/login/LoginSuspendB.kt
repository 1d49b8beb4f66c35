package app.ui.login

import com.example.ainote.data.ai.AiException
import kotlinx.coroutines.CoroutineScope

/** Logs in with the e-mail and its code; the relay's token is stored by AiRepository.relayLogin. */
class LoginSuspendB(private val viewModel: LoginViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadingState.value = true
        viewModel.errorState.value = null
        try {
            viewModel.aiRepository.relayLogin(viewModel.email.value.trim(), viewModel.password.value.trim())
            viewModel.sessionState.value = true
        } catch (e: AiException) {
            viewModel.errorState.value = e.message
        } finally {
            viewModel.loadingState.value = false
        }
    }
}
