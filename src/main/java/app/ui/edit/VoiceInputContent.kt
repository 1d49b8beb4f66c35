/*
 * Renders the bottom quick voice-note bar: a round microphone button that starts or stops
 * recognition through the controller, a level meter, a status label, and a button that opens the
 * OCR menu. On each tap the handler runs the permission check first, then the model check, and
 * only then starts recognition. The handler picks its branch from the Compose isRecognizing state
 * but only ever writes vic.isRecognizing. This composable never updates the isRecognizing state
 * itself.
 */
package app.ui.edit

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.speech.DownloadStatus
import app.ui.meeting.PermissionState
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import app.speech.DownloadState
import com.example.ainote.R
import app.ui.progress.BrandProgressBar
import app.theme.AuroraBrushes

@Composable
fun VoiceInputContent(
    haptic: HapticFeedback,
    vic: VoiceInputController,
    showNoScriptDialog: MutableState<Boolean>,
    isRecognizing: MutableState<Boolean>,
    isStarting: MutableState<Boolean>,
    levelFraction: MutableFloatState,
    log: (String) -> Unit,
    context: Context,
    themeValue: DownloadState,
    showMenu: MutableState<Boolean>,
    hasPhotoTakerError: MutableState<Boolean>,
    permissionDialog: MutableState<PermissionState>,
    systemRecognizer: SpeechRecognizerHolder,
) {
    // 底部“语音速记”区域：圆形麦克风按钮 + 状态文本 + 声级条
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val micBackground = if (isPermissionRequested(isRecognizing)) {
            Modifier.background(MaterialTheme.colorScheme.error)
        } else {
            Modifier.background(AuroraBrushes.gradientBrush)
        }
        // The interaction source is remembered so the pressed state survives recomposition.
        val mic = remember { MutableInteractionSource() }
        // indication is null below, so the 0.9 scale driven by this pressed state is the only
        // press feedback.
        val pressedMic = mic.collectIsPressedAsState()
        Box(
            modifier = Modifier
                .size(40.dp)
                .graphicsLayer {
                    // The scale is read inside the layer block, so pressing changes only the drawn
                    // scale, not the layout size.
                    val scale = if (pressedMic.value) 0.9f else 1f
                    this.scaleX = scale
                    this.scaleY = scale
                }
                .clip(CircleShape)
                .then(micBackground)
                .clickable(
                    interactionSource = mic, indication = null, enabled = !isStarting.value,
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        // Without the microphone permission the rationale shows; without the
                        // selected engine's model the download dialog (LongPressHandler).
                        if (!isRecognizing.value && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            // Permission is checked only when idle, so stopping is never blocked
                            // by a revoked microphone permission.
                            permissionDialog.value = PermissionState.RATIONALE
                        } else if (!isRecognizing.value && themeValue.status != DownloadStatus.DOWNLOADED) {
                            // Because of the branch order, a missing model is reported only after
                            // permission is granted.
                            showNoScriptDialog.value = true
                        } else if (!isRecognizing.value) {
                            // The transcript is cleared before the engine starts, so a new session
                            // does not append to the previous session's text.
                            vic.transcript.setLength(0)
                            // The flag is set before start(), so a blank preview that arrives
                            // afterwards passes the isRecognizing check in SpeechResultHandler.
                            vic.isRecognizing = true
                            vic.recognizer.start()
                            vic.onStart()
                            // The toast and the log receive the same message, so the log records
                            // each start and stop.
                            Toast.makeText(context, "已开始语音记录", Toast.LENGTH_SHORT).show()
                            log("已开始语音记录")
                        } else {
                            // The flag drops before the engine stops, so a blank preview arriving
                            // while stopping no longer re-reports the transcript.
                            vic.isRecognizing = false
                            vic.recognizer.stop(ActionRunnable(vic, 1))
                            // The ?. call skips this when the holder has no recognizer.
                            systemRecognizer.recognizer?.stopListening()
                            Toast.makeText(context, "已停止语音记录", Toast.LENGTH_SHORT).show()
                            log("已停止语音记录")
                        }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // While starting, the button is disabled and shows an indeterminate spinner instead of
            // the icon.
            if (isStarting.value) {
                BrandProgressBar(null, Modifier.width(22.dp), 3.dp, indeterminateTrack = true)
            } else {
                Icon(
                    imageVector = if (isRecognizing.value) Icons.Default.Stop else Icons.Default.Mic,
                    contentDescription = if (isRecognizing.value) "停止语音识别" else "语音速记",
                    tint = Color.White
                )
            }
        }
        // The level meter appears only during recognition; the inner bar fills the levelFraction
        // share of the 48dp track, so 0.5 fills 24dp.
        if (isRecognizing.value) {
            Spacer(modifier = Modifier.width(8.dp))
            Box(modifier = Modifier.width(48.dp).height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)) {
                Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(levelFraction.floatValue).background(AuroraBrushes.gradientBrush))
            }
        }
        // Starting takes priority over recognising, which takes priority over the idle label.
        Text(if (isStarting.value) "正在启动，请稍候…" else if (isRecognizing.value) "识别中，点击停止" else "语音速记", style = MaterialTheme.typography.bodySmall)
        Spacer(modifier = Modifier.width(16.dp))
        // The OCR menu cannot be opened once the photo taker has reported an error.
        IconButton(onClick = { showMenu.value = true }, enabled = !hasPhotoTakerError.value) {
            Icon(painterResource(R.drawable.take), contentDescription = "拍照识字", modifier = Modifier.size(24.dp))
        }
        Text("拍照 / 相册取字（OCR）", style = MaterialTheme.typography.bodySmall)
    }
}
