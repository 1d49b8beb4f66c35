/*
 * Renders a card's text block: a semibold 14sp title, then a 4dp gap and a muted 12sp subtitle.
 * The gap and subtitle appear only when the subtitle has a non-whitespace character. Both texts
 * stop at two lines and end with an ellipsis when cut.
 */
package app.ui.cardtree

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ExploreCardContent3(
  private val title: String,
  private val subtitle: String
) : @Composable (ColumnScope) -> Unit {
  /**
   * 标题 + 副标题（副标题为空白时不显示），均最多两行
   */
  @Composable
  override fun invoke(
    p1: ColumnScope
  ) {
    Text(
      text = title,
      style = TextStyle(fontSize = 14.sp, color = TreeTitle, fontWeight = FontWeight.SemiBold),
      maxLines = 2,
      overflow = TextOverflow.Ellipsis,
    )

    // A subtitle made only of spaces or newlines counts as blank, so neither the spacer nor the
    // second Text is emitted. The card then ends right under the title.
    if (subtitle.isNotBlank()) {
      Spacer(modifier = Modifier.height(4.dp))
      Text(
        text = subtitle,
        style = TextStyle(fontSize = 12.sp, color = TreeMuted),
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
      )
    }
  }
}
