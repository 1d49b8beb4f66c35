package app.ui.settings2

internal suspend fun SettingsViewModel.fetchSettingsJob() {
    // Saves an empty PIN hash (the app lock off) through the same call as setting a PIN.
    settingsRepository.saveSettings(settingsState.value.copy(appLockPinHash = ""))
}
