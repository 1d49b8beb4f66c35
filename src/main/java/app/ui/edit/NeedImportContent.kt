/*
 * Lays out the card body that offers ways to get the offline minutes model: automatic download,
 * picking a finished ZIP, or importing from a computer, plus a skip action. uiState decides which
 * of the optional ZIP and skip buttons appear. Each button only calls the callback passed in for
 * it, so this class holds no logic of its own beyond those two visibility checks.
 */
package app.ui.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class NeedImportContent(
  private val onDownload: () -> Unit,
  private val uiState: NeedImportState,
  private val onPickZip: () -> Unit,
  private val onImport: () -> Unit,
  private val onSkip: () -> Unit,
) {
  /** Body of the GlassCard shown while the offline minutes model is missing. */
  @Composable
  operator fun invoke(scope: ColumnScope) {
    Column(
      modifier = Modifier.padding(16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Text("未找到离线纪要模型", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
      Text("模型约 1.1GB，获取一次后离线可用。三种方式任选：",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(top = 4.dp))
      Spacer(Modifier.height(12.dp))
      // The download button always shows and, like every button here, fills the card width.
      Button(onClick = onDownload, modifier = Modifier.fillMaxWidth()) { Text("自动下载（约 1.1GB）") }
      // The ZIP picker is offered once a model file was picked before.
      if (uiState.hasSavedUri) {
        // The spacer sits inside the condition, so a hidden button leaves no stray 8dp gap.
        Spacer(Modifier.height(8.dp))
        OutlinedButton(onClick = onPickZip, modifier = Modifier.fillMaxWidth()) { Text("选下载完成的 ZIP") }
      }
      Spacer(Modifier.height(8.dp))
      // The computer-import button shows in every state, between the optional ZIP and skip
      // buttons.
      OutlinedButton(onClick = onImport, modifier = Modifier.fillMaxWidth()) { Text("从电脑导入离线模型（推荐）") }
      // Skipping is offered only when no model file was found in Download/ainote-models.
      if (uiState.externalFileName == null) {
        // This spacer is also conditional, so the column ends flush when skipping is hidden.
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = onSkip, modifier = Modifier.fillMaxWidth()) { Text("稍后再说") }
      }
    }
  }
}
