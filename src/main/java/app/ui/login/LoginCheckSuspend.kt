/*
 * LoginViewModel.sendCode launches this in viewModelScope only when no request is in flight and
 * the countdown is at 0, so runs never overlap.
 */
package app.ui.login

import com.example.ainote.data.ai.AiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Sends the login code to the e-mail, then counts down before another may be sent. */
class LoginCheckSuspend(private val viewModel: LoginViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.sendingState.value = true
        viewModel.errorState.value = null
        try {
            val message = viewModel.aiRepository.sendLoginCode(viewModel.email.value.trim())
            viewModel.errorState.value = message.ifBlank { null }
        } catch (e: AiException) {
            viewModel.errorState.value = e.message
            return
        } finally {
            viewModel.sendingState.value = false
        }
        // The countdown starts only after a successful send and falls by 1 about once a second,
        // from 60 to 0.
        viewModel.retryCountState.value = RESEND_SECONDS
        while (viewModel.retryCountState.value > 0) {
            delay(1000)
            viewModel.retryCountState.value -= 1
        }
    }

    companion object {
        const val RESEND_SECONDS = 60
    }
}
