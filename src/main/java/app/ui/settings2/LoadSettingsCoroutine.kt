package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.AiSettingsUpdate

suspend fun SettingsViewModel.loadSettings() {
    val state = _settingsState.value
    // Writes the base URL, key and model as they are when called.
    settingsRepository.dataStore.edit(AiSettingsUpdate(state.baseUrl, state.apiKey, state.model))
    _isSaving.value = true
}
