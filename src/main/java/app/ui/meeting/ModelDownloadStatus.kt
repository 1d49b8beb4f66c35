/*
 * Chooses what to show for the recognition model download, based on the status in DownloadState.
 * While downloading, it shows a progress column. On failure, it shows an error line. For every
 * other status, it explains which model the selected recognizer needs. modelInfo supplies the name
 * in every message except the failure one. uiState is read only in that last branch.
 */
package app.ui.meeting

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
import app.speech.DownloadStatus
import app.speech.ModelType
import app.speech.RecognizerConfig
import app.speech.RecognizerType
import app.ui.progress.BrandProgressBar

@Composable
fun ModelDownloadStatus(
    state: DownloadState,
    modelInfo: ModelType,
    uiState: State<RecognizerConfig>
) {
    when (state.status) {
        DownloadStatus.DOWNLOADING -> {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("正在下载识别模型（${modelInfo.name}）…")
                // Progress is passed as a fraction. The label below multiplies it by 100 and
                // truncates, so 0.999 shows 99%.
                BrandProgressBar(
                    progress = state.progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                )
                Text(
                    "${(state.progress * 100).toInt()}%",
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        DownloadStatus.FAILED -> {
            // A null error falls back to a generic unknown-error text.
            Text(
                "下载失败：" + (state.error ?: "未知错误"),
                color = MaterialTheme.colorScheme.error
            )
        }

        else -> {
            // 其余状态：按选定识别器提示需要下载的模型。
            val msg = when (uiState.value.recognizerType) {
                // Any recognizer type other than PARAFORMER and DOLPHIN falls through to the
                // SenseVoice text.
                RecognizerType.PARAFORMER ->
                    "会议录音需要先下载 Paraformer 中文识别模型（${modelInfo.name}，仅中文、方言友好、自带标点）。"
                RecognizerType.DOLPHIN ->
                    "会议录音需要先下载 Dolphin 方言识别模型（${modelInfo.name}，22 种中文方言）。"
                else ->
                    "会议录音需要先下载 SenseVoice 离线识别模型（${modelInfo.name}，中英日韩粤自动识别、自带标点）。"
            }
            Text(msg)
        }
    }
}
