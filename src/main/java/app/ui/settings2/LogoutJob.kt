package app.ui.settings2

internal suspend fun SettingsViewModel.logoutJob() {
    // If the remote logout throws, none of the local clearing below runs.
    aiRepository.logout()
    pendingDialog.value = null
    pendingAction.value = null
    val value = settingsState.value
    settingsState.value = value.copy(username = "", password = "")
}
