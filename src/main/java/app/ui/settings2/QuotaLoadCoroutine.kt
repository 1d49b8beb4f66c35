/*
 * On failure the old quota stays and the exception message becomes the error.
 */
package app.ui.settings2

suspend fun SettingsViewModel.loadQuota() {
    try {
        _quota.value = aiRepository.fetchQuota()
        _quotaError.value = null
    } catch (e: Exception) {
        _quotaError.value = e.message
    }
}
