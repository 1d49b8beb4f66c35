package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The official service is the opposite of the own API key. Writes the flag on the IO
 * dispatcher and suspends until it is stored.
 */
internal suspend fun UseOfficialServiceEffect(viewModel: SettingsViewModel, enabled: Boolean) {
  withContext(Dispatchers.IO) {
    viewModel.settingsRepository.dataStore.edit { it[SettingsVault.useOwnApiKey] = !enabled }
  }
}
