package app.ui.settings2

internal suspend fun SettingsViewModel.fetchSettingsJob() {
    // Saves an empty query through the same repository call as a search.
    settingsRepository.saveQuery("")
}
