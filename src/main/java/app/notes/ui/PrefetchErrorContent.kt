/*
 * Shows the row for a failed prefetch download. It reads the error from the current DownloadState
 * and offers a retry button wired to the view model.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.speech.DownloadState

/** Prefetch download error row: error message + retry button. */
@Composable
fun PrefetchErrorContent(viewModel: NoteListViewModel, progressState: State<DownloadState>) {
    // The end padding is smaller than the start padding, which leaves room for the button's own
    // padding.
    Row(
        modifier = Modifier.padding(start = 16.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) lets the message take the width the button leaves, so the button stays at the
        // row's end.
        Text(
            // Falls back to a generic message when no error text is set.
            text = "语音模型下载失败：${progressState.value.error ?: "未知错误"}",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f),
        )
        // Retry calls confirmPrefetchDownload again through a method reference.
        TextButton(onClick = viewModel::confirmPrefetchDownload) {
            Text("重试")
        }
    }
}
