/*
 * Composable callable that picks its body by kind: 0 runs the supplied content, 1 shows an import
 * prompt for a detected model file, and any other kind shows a download or retry label. Only the
 * argument for the chosen kind must be non-null; checkNotNull throws IllegalStateException
 * otherwise.
 */
package app.ui.progress

import app.ui.edit.NeedImportState
import app.speech.DownloadState
import app.speech.DownloadStatus
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class SwitchedComposeLambda(
    private val kind: Int,
    private val needImport: NeedImportState?,
    private val download: DownloadState?,
    private val content: (@Composable () -> Unit)?,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val body = checkNotNull(content)
                body()
            }
            1 -> {
                checkNotNull(needImport)
                // Size is shown in whole megabytes by integer division, so 5,500,000 bytes gives
                // 5MB; zero or negative sizes hide it.
                Text("导入已检测到的模型：${needImport.externalFileName}" + if (needImport.externalFileBytes>0) "（${needImport.externalFileBytes/1048576}MB）" else "")
            }

            else -> {
                checkNotNull(download)
                Text(if (download.status == DownloadStatus.FAILED) "重试下载" else "下载模型")
            }

        }
    }
}
