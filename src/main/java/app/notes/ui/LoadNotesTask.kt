package app.notes.ui

import app.core.util.editData
import app.data.model.loadSettingsBlock

// Applies the settings update to the repository's data store.
internal suspend fun NoteListViewModel.loadSettings() {
    // Nothing is caught here; data store failures reach the caller.
    settingsRepository.dataStore.editData(loadSettingsBlock())
}
