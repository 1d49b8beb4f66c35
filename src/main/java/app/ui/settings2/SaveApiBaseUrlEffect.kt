package app.ui.settings2

import kotlinx.coroutines.withContext

/**
 * Stores baseUrl exactly as given, with no trimming or checks, on the repository's dispatcher.
 */
private suspend fun SaveApiBaseUrlEffect(viewModel: SettingsViewModel, baseUrl: String) {
  withContext(viewModel.settingsRepository.dispatcher) {
    viewModel.settingsRepository.dataStore.saveBaseUrl(baseUrl)
  }
}
