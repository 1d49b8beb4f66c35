package app.ui.edit

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault

internal suspend fun OfflineMinutesViewModel.runPreciseMode(b: Boolean) {
    // Writes b into the settings DataStore.
    settingsRepository.dataStore.edit { it[SettingsVault.offlineMinutesPrecise] = b }
}
