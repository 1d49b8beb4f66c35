/*
 * Renders the live summary inside a height-capped column whose scroll position lives in the
 * caller's ScrollState, so the caller keeps and can drive it across recompositions.
 */
package app.ui.meeting

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 实时摘要正文：限制最大高度，内部可滚动；内容为空白时显示提示文字。 */
@Composable
internal fun SummaryTextContent(text: String, sumScroll: ScrollState) {
  // The 140 dp cap sits before verticalScroll so it bounds the visible viewport; placed after, it
  // would cap the content instead and clip it without scrolling.
  Column(
      modifier =
          Modifier.fillMaxWidth()
              .heightIn(max = 140.dp)
              .verticalScroll(sumScroll)
  ) {
    // Whitespace-only text also counts as blank and shows the hint.
    Text(
        if (text.isBlank()) "AI 摘要将在转写几段后生成…" else text,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
  }
}
