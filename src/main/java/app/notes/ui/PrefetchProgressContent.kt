/*
 * Renders the in-progress row of the prefetch download. One progress value from the DownloadState
 * drives both a percentage label and BrandProgressBar.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.speech.DownloadState
import app.ui.progress.BrandProgressBar

/** Prefetch download in-progress row: percentage label + brand progress bar. */
@Composable
fun PrefetchProgressContent(progress: State<DownloadState>) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // progress is scaled by 100 and truncated by toInt, so 0.456 shows as 45%, not 46%.
        Text(
            text = "正在下载语音模型（约 230MB）… ${(progress.value.progress * 100).toInt()}%",
            style = MaterialTheme.typography.bodyMedium,
        )
        // The bar gets the same unscaled value as the label.
        BrandProgressBar(
            progress = progress.value.progress,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
        )
    }
}
