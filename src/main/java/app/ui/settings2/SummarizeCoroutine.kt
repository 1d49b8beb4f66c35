package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsRepository

/**
 * Stores state under OFFLINE_SUMMARY_KEY. invoke suspends until DataStore commits the edit.
 */
internal class SummarizeCoroutine(private val settings: SettingsViewModel, private val state: Boolean) {
    suspend operator fun invoke() {
        settings.repository.dataStore.edit { prefs ->
            prefs[SettingsRepository.OFFLINE_SUMMARY_KEY] = state
        }
    }
}
