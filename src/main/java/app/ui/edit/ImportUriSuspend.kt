package app.ui.edit

import android.net.Uri

suspend fun importUriSuspend(
    viewModel: OfflineMinutesViewModel,
    uri: Uri,
) {
    // Each progress callback replaces uiState with Importing.
    val err = viewModel.modelManager.importFromUri(uri) { progress ->
        viewModel.uiState.value = OfflineMinutesViewModel.State.Importing(progress)
    }
    // Summarize runs only when the import returns no error.
    if (err != null) viewModel.uiState.value = OfflineMinutesViewModel.State.Error(err) else viewModel.summarize()
}
