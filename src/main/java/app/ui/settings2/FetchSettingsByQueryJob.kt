package app.ui.settings2

internal suspend fun SettingsViewModel.fetchSettingsByQueryJob(query: String) {
    // Saves the PIN hash as given, with no trimming or emptiness check at this point.
    settingsRepository.saveSettings(settingsState.value.copy(appLockPinHash = query))
}
