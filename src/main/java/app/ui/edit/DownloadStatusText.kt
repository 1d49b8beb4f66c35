/*
 * Returns a composable lambda that chooses one of three views from the status ordinal of a
 * DownloadState: a progress column with a percentage, a red failure message, or a note on the
 * model to download. That note is chosen by the recognizer type in a RecognizerConfig State, and
 * the state string is put into the progress heading.
 */
package app.ui.edit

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
import app.speech.RecognizerConfig
import app.ui.progress.BrandProgressBar

/**
 * 根据下载状态显示提示文本。
 */
fun DownloadStatusText(
    modifier: DownloadState,
    state: String,
    downloadState: State<RecognizerConfig>
): @Composable () -> Unit = {
    when (modifier.status.ordinal) {
        // Branches on enum positions, so reordering the DownloadStatus constants changes which
        // view appears.
        2 -> {
            val input2 = modifier.progress
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "正在下载离线识别模型（$state）…")
                BrandProgressBar(
                    input2,
                    Modifier.fillMaxWidth().padding(top = 8.dp)
                )
                // toInt truncates, so a progress of 0.456 shows 45%.
                Text(
                    text = "${(input2 * 100).toInt()}%",
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        4 -> {
            // A null error falls back to 未知错误.
            Text(
                text = "下载失败：${modifier.error ?: "未知错误"}",
                color = MaterialTheme.colorScheme.error
            )
        }
        else -> {
            // Reading value inside the lambda makes this view recompose when the config changes;
            // ordinal 1 and 2 get their own texts, and any other ordinal gets the SenseVoice text.
            val input4 = downloadState.value.recognizerType.ordinal
            Text(
                text = when (input4) {
                    1 -> "首次使用语音速记需下载 Paraformer 中文识别模型（约 232MB，仅中文、方言友好），下载后可离线识别；也可以改用系统语音识别（若设备支持）。"
                    2 -> "首次使用语音速记需下载 Dolphin 方言识别模型（约 99MB，22 种中文方言），下载后可离线识别；也可以改用系统语音识别（若设备支持）。"
                    else -> "首次使用语音速记需下载 SenseVoice 离线识别模型（约 230MB，中英日韩粤自动识别、自带标点），下载后可离线识别；也可以改用系统语音识别（若设备支持）。"
                }
            )
        }
    }
}
