/*
 * Renders the body of the model recommendation dialog from plain flags and from mutable state that
 * the caller owns. Each row reads its checked value from a selection state and writes toggles back
 * to that same state, so the caller sees choices through the MutableState objects it passed in.
 * All four rows share one downloading flag. Hidden flags and download states are plain values that
 * are read again on each recomposition.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.speech.DownloadState

/**
 * Content of the model recommendation dialog: an intro text followed by one
 * row for each model that is not hidden.
 */
internal class ModelOptionsColumn(
  private val fp32Hidden: Boolean,
  private val fp32Download: DownloadState,
  private val gtcrnHidden: Boolean,
  private val gtcrnDownload: DownloadState,
  private val dfn3Hidden: Boolean,
  private val dfn3Download: DownloadState,
  private val paraformerHidden: Boolean,
  private val paraformerDownload: DownloadState,
  private val fp32Selected: MutableState<Boolean>,
  private val downloading: MutableState<Boolean>,
  private val gtcrnSelected: MutableState<Boolean>,
  private val dfn3Selected: MutableState<Boolean>,
  private val paraformerSelected: MutableState<Boolean>,
) {

  /**
   * Declared as an extension on AnimatedVisibilityScope, so it can only be called inside such a
   * scope. The body never uses the receiver.
   */
  @Composable
  fun AnimatedVisibilityScope.Content() {
    Column(
      verticalArrangement    = Arrangement.Top,
      horizontalAlignment    = Alignment.Start
    ) {
      // The intro text is always shown, even when every model row is hidden.
      Text(
        "离线识别已经可用了。如果想要更进一步：fp32 全精度模型识别更准（体积较大，按需下载）；降噪模型在马路、餐厅等嘈杂环境下更稳。两者也可稍后在设置页下载。",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
      )
      // A true hidden flag leaves the row out entirely rather than disabling it, and the remaining
      // rows close up in the same order.
      if (!fp32Hidden) {
        // remember keeps one callback instance for this call site across recompositions, so the
        // row is not handed a new lambda each time.
        RecommendModelRow(
          icon        = Icons.Default.AutoAwesome,
          title       = "fp32 高精度模型",
          description = "识别更准 · 约 936MB",
          state       = fp32Download,
          checked     = fp32Selected.value,
          downloading = downloading.value,
          onCheckedChange = remember { { checked: Boolean -> fp32Selected.value = checked } }
        )
      }
      if (!gtcrnHidden) {
        RecommendModelRow(
          icon        = Icons.Default.Mic,
          title       = "GTCRN 降噪模型",
          description = "嘈杂环境更稳 · 约 0.5MB",
          state       = gtcrnDownload,
          checked     = gtcrnSelected.value,
          downloading = downloading.value,
          onCheckedChange = remember { { checked: Boolean -> gtcrnSelected.value = checked } }
        )
      }
      if (!dfn3Hidden) {
        RecommendModelRow(
          icon        = Icons.Default.AutoAwesome,
          title       = "DFN3 强力降噪模型",
          description = "强力降噪，人声更干净 · 约 10MB",
          state       = dfn3Download,
          checked     = dfn3Selected.value,
          downloading = downloading.value,
          onCheckedChange = remember { { checked: Boolean -> dfn3Selected.value = checked } }
        )
      }
      // When all four hidden flags are false, the column shows the text and then four rows in the
      // order fp32, GTCRN, DFN3, Paraformer.
      if (!paraformerHidden) {
        RecommendModelRow(
          icon        = Icons.Default.RecordVoiceOver,
          title       = "Paraformer 中文识别引擎",
          description = "中文专用更准 · 约 232MB",
          state       = paraformerDownload,
          checked     = paraformerSelected.value,
          downloading = downloading.value,
          onCheckedChange = remember { { checked: Boolean -> paraformerSelected.value = checked } }
        )
      }
    }
  }
}
