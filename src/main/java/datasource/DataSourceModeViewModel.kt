package datasource

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.model.AiSettings
import app.data.model.PinVerifier
import app.data.model.SettingsRepository
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app's root state: the settings the start reads (privacy consent, onboarding, theme, app
 * lock) and the PIN check. Null until the settings are first read.
 */
class DataSourceModeViewModel(
    private val settingsRepository: SettingsRepository,
    private val pinVerifier: PinVerifier,
) : ViewModel() {

    val settings: StateFlow<AiSettings?> =
        settingsRepository.settingsFlow.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val unlocked: StateFlow<Boolean> = pinVerifier.unlocked

    fun acceptPrivacy() {
        viewModelScope.launch { settingsRepository.setPrivacyAccepted(true) }
    }

    /**
     * Called from the onboarding screen, which the same tap leaves: its view model is cleared with
     * it, and the choice is still saved.
     */
    fun completeOnboarding() {
        viewModelScope.launch { withContext(NonCancellable) { settingsRepository.setOnboardingDone(true) } }
    }

    /** Checks the PIN; [onResult] gets whether it was right. */
    fun verifyPin(pin: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch { onResult(pinVerifier.verifyPin(pin)) }
    }
}
