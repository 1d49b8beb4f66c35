package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault

suspend fun SettingsViewModel.setAppLock(enabled: Boolean) {
    // Suspends until the DataStore edit has been written. The lock is on while a PIN hash is
    // stored, so turning it off clears the hash; turning it on needs a PIN (setAppLockPin).
    settingsRepository.dataStore.edit { if (!enabled) it[SettingsVault.appLockPinHash] = "" }
}
