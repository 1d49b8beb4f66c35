/*
 * Shows a one-line prompt asking the user to confirm a large download while off WiFi, and sends
 * the confirmation to the view model.
 */
package app.notes.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.DownloadPromptContent(prefetchController: NoteListViewModel) {
        Row(Modifier.padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the message all the width the button leaves free, so a long message
            // wraps instead of pushing the button off screen.
            Text("下载语音模型（约 230MB），当前非 WiFi 网络", modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
            TextButton(onClick = prefetchController::confirmPrefetchDownload) { Text("下载") }
        }
}
