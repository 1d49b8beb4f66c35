/*
 * Displays the speaker-separation model's download state with fixed text. It follows the same
 * three-way split as the recognition model view. While downloading, it shows a progress column
 * with a percentage. On failure, it shows an error line. Otherwise it offers the download and
 * notes that transcription can continue without it.
 */
package app.ui.meeting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.ui.progress.BrandProgressBar

@Composable
fun SpeakerModelDownloadStatus(state: DownloadState) {
    when (state.status) {
        DownloadStatus.DOWNLOADING -> {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("正在下载说话人分离模型（约 33MB）…")
                BrandProgressBar(
                    progress = state.progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                )
                // The percentage truncates toward zero, so a progress of 0.335 shows 33%.
                Text(
                    "${(state.progress * 100).toInt()}%",
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // Every status other than DOWNLOADING and FAILED reaches the final branch, which shows the
        // download offer.
        DownloadStatus.FAILED ->
            Text(
                "下载失败：" + (state.error ?: "未知错误"),
                color = MaterialTheme.colorScheme.error
            )
        else ->
            Text("下载说话人分离模型（约 33MB，pyannote 分割 + TitaNet 声纹嵌入）后，停止录音时自动按说话人整理分段；也可以不下载，直接连续转写。")
    }
}
