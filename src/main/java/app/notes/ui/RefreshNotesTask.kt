package app.notes.ui

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault

// Saves that the login recommendation was dismissed.
internal suspend fun refreshNotes(viewModel: NoteListViewModel) {
    // Nothing is caught here; data store failures reach the caller.
    viewModel.settingsRepository.dataStore.edit { it[SettingsVault.loginRecommendDismissed] = true }
}
