package app.ui.settings2

import app.webdav.testConnection
import app.webdav.uploadNotes

/** Runs the WebDAV connection test and shows its answer or error; frees the busy guard. */
suspend fun connectionCheckCoroutine(viewModel: SettingsViewModel) {
    try {
        viewModel.operationResult.value = viewModel.webDavSync.testConnection()
    } catch (e: Exception) {
        viewModel.operationResult.value = e.message ?: e.javaClass.simpleName
    } finally {
        viewModel.busy.value = false
    }
}

/** Backs up every note to WebDAV, showing the progress and then the count; frees the busy guard. */
suspend fun noteSyncCoroutine(viewModel: SettingsViewModel) {
    try {
        val count = viewModel.webDavSync.uploadNotes { done, total ->
            viewModel.operationResult.value = "正在同步 $done / $total"
        }
        viewModel.operationResult.value = "同步完成：$count 篇笔记"
    } catch (e: Exception) {
        viewModel.operationResult.value = e.message ?: e.javaClass.simpleName
    } finally {
        viewModel.busy.value = false
    }
}
