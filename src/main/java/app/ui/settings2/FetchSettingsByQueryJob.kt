package app.ui.settings2

internal suspend fun SettingsViewModel.fetchSettingsByQueryJob(query: String) {
    // Saved as given, with no trimming or emptiness check at this point.
    settingsRepository.saveQuery(query)
}
