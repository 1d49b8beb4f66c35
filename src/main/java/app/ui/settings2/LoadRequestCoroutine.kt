/*
 * Builds a WebDAV request from a one-time snapshot of the view model's settings and passes it,
 * with the repository's holder, to applyWebdavRequest.
 */
package app.ui.settings2

suspend fun loadRequestCoroutine(viewModel: SettingsViewModel) {
    // 读 StateFlow 当前值
    val s = viewModel.settingsState.value
    val request = WebdavRequest(
        url                 = s.webdavUrl,
        username            = s.webdavUsername,
        password            = s.webdavPassword,
        path                = s.webdavPath,
        null
    )
    applyWebdavRequest(viewModel.settingsRepository.holder, request)
}
