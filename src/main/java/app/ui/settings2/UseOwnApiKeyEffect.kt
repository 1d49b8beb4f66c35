package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes the flag on the IO dispatcher and suspends until it is stored.
 */
internal suspend fun UseOwnApiKeyEffect(viewModel: SettingsViewModel, enabled: Boolean) {
  withContext(Dispatchers.IO) {
    viewModel.settingsRepository.dataStore.edit { it[SettingsVault.useOwnApiKey] = enabled }
  }
}
