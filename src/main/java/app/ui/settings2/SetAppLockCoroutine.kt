package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.AppLockUpdate

suspend fun SettingsViewModel.setAppLock(enabled: Boolean) {
    // Suspends until the DataStore edit has been written.
    settingsRepository.dataStore.edit(AppLockUpdate(enabled))
}
