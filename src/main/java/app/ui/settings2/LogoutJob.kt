/*
 * Awaits aiRepository.logout first, then clears the pending dialog, pending action, quota, relay
 * token and relay email.
 */
package app.ui.settings2

internal suspend fun logoutJob(viewModel: SettingsViewModel) {
    viewModel.aiRepository.logout()
    viewModel.pendingDialog.value = null
    viewModel.pendingAction.value = null
    viewModel._quota.value = null
    val value = viewModel.settingsState.value
    viewModel.settingsState.value = value.copy(relayToken = "", relayEmail = "")
}
