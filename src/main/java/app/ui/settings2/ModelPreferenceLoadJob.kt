/*
 * Loads the first settings snapshot into the view model, then clears the testing flag.
 */
package app.ui.settings2

import kotlinx.coroutines.flow.first

internal suspend fun ModelPreferenceLoadJob(viewModel: SettingsViewModel) {
    viewModel.settingsState.value = viewModel.settingsRepository.settingsFlow.first()
    viewModel.isTesting.value = false
}
