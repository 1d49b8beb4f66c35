package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores baseUrl exactly as given, with no trimming or checks, on the IO dispatcher.
 */
internal suspend fun SaveApiBaseUrlEffect(viewModel: SettingsViewModel, baseUrl: String) {
  withContext(Dispatchers.IO) {
    viewModel.settingsRepository.dataStore.edit { it[SettingsVault.baseUrl] = baseUrl }
  }
}
