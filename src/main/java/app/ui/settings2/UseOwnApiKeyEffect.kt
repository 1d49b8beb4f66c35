package app.ui.settings2

import kotlinx.coroutines.withContext

/**
 * Writes the flag on the repository's dispatcher and suspends until it is stored.
 */
private suspend fun UseOwnApiKeyEffect(viewModel: SettingsViewModel, enabled: Boolean) {
  withContext(viewModel.settingsRepository.dispatcher) {
    viewModel.settingsRepository.dataStore.saveUseOwnApiKey(enabled)
  }
}
