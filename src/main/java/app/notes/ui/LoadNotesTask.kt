package app.notes.ui

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault

// Saves that the model recommendation was dismissed.
internal suspend fun NoteListViewModel.loadSettings() {
    // Nothing is caught here; data store failures reach the caller.
    settingsRepository.dataStore.edit { it[SettingsVault.modelRecommendDismissed] = true }
}
