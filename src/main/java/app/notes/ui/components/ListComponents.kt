package app.notes.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.ui.progress.BrandProgressBar
import app.ui.progress.ImportTopProgress
import app.ui.settings.ImportStatus

/** Download progress of a model row: the brand bar. */
@Composable
fun DownloadProgressBar(progress: Float, modifier: Modifier = Modifier) = BrandProgressBar(progress, modifier)

/** Blocking overlay while an import parses or saves. */
@Composable
fun ImportProgressOverlay(stage: ImportStatus) = app.ui.progress.ImportProgressOverlay(stage)

/** Top progress line while the AI summary of an import runs, and when it is done. */
@Composable
fun ImportResultBanner(stage: ImportStatus, modifier: Modifier = Modifier) = ImportTopProgress(stage, modifier)

/** A message in a dialog; nothing shows while [message] is null. */
@Composable
fun MessageDialog(message: String?, onDismiss: () -> Unit) {
    if (message == null) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("知道了") } },
        text = { Text(message) }
    )
}

/** Round button that shrinks a little while pressed. */
@Composable
fun PressableButton(onClick: () -> Unit, enabled: Boolean, content: @Composable () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    Surface(
        onClick = onClick,
        enabled = enabled,
        shape = CircleShape,
        color = MaterialTheme.colorScheme.primaryContainer,
        interactionSource = interactionSource,
        modifier = Modifier.graphicsLayer {
            val scale = if (pressed) 0.92f else 1f
            scaleX = scale
            scaleY = scale
        }
    ) {
        Box(Modifier.size(44.dp), contentAlignment = Alignment.Center) { content() }
    }
}
