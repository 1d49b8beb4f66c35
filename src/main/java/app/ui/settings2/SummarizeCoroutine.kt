package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault

/**
 * Stores state under the offline live-summary key. invoke suspends until DataStore commits the edit.
 */
internal class SummarizeCoroutine(private val settings: SettingsViewModel, private val state: Boolean) {
    suspend operator fun invoke() {
        settings.settingsRepository.dataStore.edit { prefs ->
            prefs[SettingsVault.liveSummaryOfflineEnabled] = state
        }
    }
}
