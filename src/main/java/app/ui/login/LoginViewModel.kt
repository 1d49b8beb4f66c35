package app.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.ainote.data.ai.AiRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The e-mail code sign-in of the "login" route: the form's fields, the send-code countdown, and
 * the session flag that sends the screen back once the relay has logged the user in.
 */
class LoginViewModel(val aiRepository: AiRepository) : ViewModel() {
    val email = MutableStateFlow("")
    /** The e-mail code, digits only (see [InputChangeLambda]). */
    val password = MutableStateFlow("")
    /** A login request is in flight. */
    val loadingState = MutableStateFlow(false)
    /** A send-code request is in flight. */
    val sendingState = MutableStateFlow(false)
    /** Seconds left before a new code may be sent; 0 when one may. */
    val retryCountState = MutableStateFlow(0)
    /** The line under the form: the relay's answer to send-code, or the last error. */
    val errorState = MutableStateFlow<String?>(null)
    /** True once the relay has logged the user in. */
    val sessionState = MutableStateFlow(false)

    fun sendCode() {
        if (!loadingState.value && !sendingState.value && retryCountState.value <= 0) {
            viewModelScope.launch(block = LoginCheckSuspend(this))
        }
    }

    fun login() {
        if (!sessionState.value && !loadingState.value) {
            viewModelScope.launch(block = LoginSuspendB(this))
        }
    }
}
