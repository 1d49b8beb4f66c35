/*
 * Builds a composable lambda that, while the status is not DOWNLOADING, shows two text buttons:
 * one to switch to system recognition and one to cancel. Both handlers get the caller's showDialog
 * flag, and the lambda only draws something when invoked inside composition.
 */
package app.ui.edit

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.ui.lambdas.ClickHandler

fun DownloadButtonRow(
    state: DownloadState,
    context: Context,
    downloadAction: SpeechRecognizerHolder,
    showDialog: MutableState<Boolean>,
    pending: MutableState<Boolean>
): @Composable () -> Unit = {
    // 未在下载时显示两个操作按钮
    if (state.status != DownloadStatus.DOWNLOADING) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TextButton(
                onClick = remember(context, downloadAction) {
                    // Keyed on context and downloadAction, so the handler is rebuilt only when one
                    // of them changes; showDialog and pending are captured at that moment.
                    UiActionLambda(showDialog as MutableState<Any?>, context, downloadAction, pending as MutableState<Any?>, 1)
                },
                content = { Text("改用系统识别") }
            )
            TextButton(onClick = remember { ClickHandler(showDialog, 26) }, content = { Text("取消") })
        }
    }
}
