/*
 * Returns a composable lambda that shows download progress, a failure message or an explanation
 * for the FireRedASR refinement model, picked by the status ordinal of the DownloadState held in a
 * State. The State is read at the top of the lambda, so any change to the download state
 * recomposes the whole view.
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
import app.ui.progress.BrandProgressBar

/**
 * 显示 FireRedASR 精修模型的下载进度/说明。
 */
fun RefinedModelStatus(
    state: State<DownloadState>
): @Composable () -> Unit = {
    val currentDownloadState = state.value
    when (currentDownloadState.status.ordinal) {
        // Uses the same ordinal mapping as DownloadStatusText: position 2 shows progress and
        // position 4 shows the error, so both files depend on the DownloadStatus order.
        2 -> {
            val input2 = currentDownloadState.progress
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "正在下载 FireRedASR 精修模型（约 1.7GB）…")
                BrandProgressBar(
                    input2,
                    Modifier.fillMaxWidth().padding(top = 8.dp)
                )
                // The percentage is truncated, so a progress of 0.999 still shows 99%.
                Text(
                    text = "${(input2 * 100).toInt()}%",
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        4 -> {
            // A null error shows 未知错误 instead.
            Text(
                text = "下载失败：${currentDownloadState.error ?: "未知错误"}",
                color = MaterialTheme.colorScheme.error
            )
        }
        else -> {
            Text(
                text = "离线精修使用 FireRedASR 大模型（约 1.7GB）对录音做逐段高精度转写，完全在本地运行、不消耗云端额度；模型体积较大，建议 WiFi 下载。也可稍后在设置页「模型下载管理」下载。"
            )
        }
    }
}
