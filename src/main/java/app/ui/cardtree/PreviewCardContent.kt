/*
 * Shows a compact card for an AI preview that may still be streaming: a one-line title with an
 * expand arrow, a progress bar while streaming, the text in a capped scrolling area, and cancel
 * and add buttons wired to the view model. The expand arrow only writes true into the shared
 * expandedState, so showing the expanded view depends on whoever owns that state.
 */
package app.ui.cardtree

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.progress.BrandProgressBar
import app.ui.progress.ExpandIcon
import app.ui.progress.HorizontalRule

class PreviewCardContent(
    private val item: AiPreview,
    private val expandedState: MutableState<Boolean>,
    private val previewState: CardTreeViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // item.text is read once so the arrow, the body block and the confirm button all test
            // the same string; blank or whitespace-only text hides the arrow and body and disables
            // confirm.
            val content = item.text
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) with maxLines = 1 and ellipsis keeps a long term from pushing the
                // expand arrow out of the row.
                Text(
                    text = item.term,
                    modifier = Modifier.weight(1f),
                    style = androidx.compose.ui.text.TextStyle(color = TreeTitle, fontSize = 17.sp, fontWeight = FontWeight.SemiBold),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Expand arrow only when there is content to show
                if (content.isNotBlank()) ExpandIcon { expandedState.value = true }
            }
            if (item.streaming) { Spacer(modifier = Modifier.height(8.dp)); BrandProgressBar(null, height = 3.dp) }
            if (content.isNotBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                // heightIn(max = 220.dp) together with verticalScroll makes long text scroll
                // inside the card instead of growing it; line height is 15sp × 1.6 = 24sp.
                Text(
                    text = content,
                    modifier = Modifier
                        .heightIn(max = 220.dp)
                        .verticalScroll(
                            rememberScrollState()
                        ),
                    style = androidx.compose.ui.text.TextStyle(color = TreeBody, fontSize = 15.sp, lineHeight = 15.sp * 1.6f)
                )
                HorizontalRule(modifier = Modifier.padding(top = 6.dp))
            }

            // 底部操作
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                TextButton(onClick = previewState::dismissPreview) { Text("取消", color = TreeTitle) }
                Spacer(modifier = Modifier.width(4.dp))
                // Confirm needs both a finished stream and non-blank text: partial text while
                // streaming leaves it disabled, and so does an empty finished result; cancel stays
                // enabled in every case.
                TextButton(onClick = previewState::confirmPreview, enabled = !item.streaming && content.isNotBlank()) { Text("增到树", color = TreeTitle ) }
            }
        }
    }
}
