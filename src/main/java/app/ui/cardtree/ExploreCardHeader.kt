/*
 * Draws a compact card header: the title limited to one line and a preview of the content limited
 * to two, each ending in an ellipsis when cut off. Unlike the explore body, it neither scrolls nor
 * extracts keywords.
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
import com.example.ainote.data.local.CardEntity

@Composable
fun ColumnScope.ExploreCardHeader(card: CardEntity) {
    // Uses the same title style as ExploreCardBody, with a one-line limit added.
    Text(
        text = card.title,
        style = TextStyle(color = treeTitle, fontSize = 17.sp, fontWeight = FontWeight.SemiBold),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
    Spacer(Modifier.height(4.dp))
    // NotePreview.preview shapes the raw content before the two-line clamp.
    Text(
        text = NotePreview.preview(card.content),
        style = TextStyle(color = treeMuted, fontSize = 13.sp),
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )
}
