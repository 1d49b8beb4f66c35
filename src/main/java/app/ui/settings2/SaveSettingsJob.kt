/*
 * Saves only the four cloud transcription fields of the current settings state.
 */
package app.ui.settings2

internal suspend fun SettingsViewModel.saveSettingsJob() {
    val value = settingsState.value
    settingsRepository.saveCloudSettings(value.cloudTranscribeEnabled, value.cloudApiKey, value.cloudBaseUrl, value.cloudModel)
}
