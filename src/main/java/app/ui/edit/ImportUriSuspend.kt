/*
 * Imports from the URI and shows each progress value as ImportingState. A non-null error becomes
 * ErrorState; otherwise summarizing starts.
 */
package app.ui.edit

import android.net.Uri

suspend fun importUriSuspend(
    viewModel: OfflineMinutesViewModel,
    uri: Uri,
) {
    val err = viewModel.modelManager.importFromUri(uri) { progress ->
        viewModel.uiState.value = ImportingState(progress)
    }
    if (err != null) viewModel.uiState.value = ErrorState(err) else viewModel.summarize()
}
