/*
 * Saves the current settings state, then sets the saving flag to true.
 */
package app.ui.settings2

suspend fun saveSettingsCoroutine(viewModel: SettingsViewModel) {
    val state = viewModel._settingsState.value
    viewModel.settingsRepository.saveSettings(state)
    viewModel._isSaving.value = true
}
