/*
 * Renders a full-height view of one AiPreview: its term as a heading, its text as Markdown filling
 * the remaining height, and a rule beneath. The class itself is the composable, so callers pass an
 * instance wherever a `@Composable () -> Unit` is expected.
 */
package app.ui.cardtree

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.progress.HorizontalRule
import app.ui.progress.MarkdownText

class CardDetailContent(
    private val item: AiPreview,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.term,
                style = androidx.compose.ui.text.TextStyle(
                    color = TreeTitle,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
            Spacer(modifier = Modifier.height(8.dp))
            // weight(1f) gives the Markdown all the height left after the title and 8dp spacer,
            // which pushes the rule below to the bottom of the full-size column; line height is
            // 16sp × 1.6 = 25.6sp.
            MarkdownText(
                markdown = item.text,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = TreeBody,
                    fontSize = 16.sp,
                    lineHeight = 16.sp * 1.6f
                )
            )
            HorizontalRule(modifier = Modifier.padding(top = 8.dp))
        }
    }
}
