package app.notes.ui

import app.core.util.editData
import app.data.model.refreshSettingsBlock

// Applies the settings update to the repository's data store.
internal suspend fun refreshNotes(viewModel: NoteListViewModel) {
    // Nothing is caught here; data store failures reach the caller.
    viewModel.settingsRepository.dataStore.editData(refreshSettingsBlock())
}
