/*
 * Renders the body of the cloud-upload prompt for a finished recording. While the upload flag is
 * true, it shows only an indeterminate progress bar and a status line. Otherwise it builds a
 * message from the view model's recording path and the given size in megabytes.
 */
package app.ui.meeting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.progress.BrandProgressBar
import java.io.File

@Composable
fun CloudUploadPrompt(
    viewModel: MeetingViewModel,
    fileSizeMb: Float,
    isUploading: State<Boolean>
) {
    // The early return after the Row means the file name and size text are never computed while
    // uploading.
    if (isUploading.value) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BrandProgressBar(
                progress = null,
                modifier = Modifier.width(120.dp),
                height = 4.dp
            )
            Text(
                "正在上传并云端转写…",
                modifier = Modifier.padding(start = 12.dp)
            )
        }
        return
    }

    val filePath = viewModel.recordingPath.value
    // A null recording path yields an empty name instead of failing.
    val fileName = filePath?.let { File(it).name } ?: ""
    // One decimal place, e.g. 24.56f formats as "24.6".
    val sizeText = "%.1f".format(fileSizeMb)
    // The warning applies only strictly above 24, so exactly 24.0 gets none. The leading newline
    // puts it on its own line.
    val sizeWarning = if (fileSizeMb > 24f) "\n注意：文件超过 24MB，可能超出云端大小限制（当前为整体上传）。" else ""

    Text(
        "本地转写稿与录音（${fileName}，${sizeText}MB）已保存。" +
        "是否上传云端做高精度转写？${sizeWarning}"
    )
}
