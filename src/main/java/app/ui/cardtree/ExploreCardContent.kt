/*
 * Renders one note as two single-line texts, a semibold title and a muted content preview, both
 * cut with an ellipsis. The `ColumnScope` receiver makes callers place it inside a column, such as
 * `ExploreCard`'s content lambda.
 */
package app.ui.cardtree

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.example.ainote.data.local.NoteEntity

@Composable
internal fun ColumnScope.ExploreCardContent(note: NoteEntity) {
    val rawTitle = note.title
    // A blank title shows the same placeholder that `generateRootCard` gives root cards.
    val displayTitle = rawTitle.ifBlank { "（无标题）" }
    val style1 = TextStyle(
        color = TreeTitle,
        fontWeight = FontWeight.SemiBold,
        fontSize = 15.sp
    )
    Text(
        displayTitle,
        style = style1,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )

    val previewText = NotePreview.preview(note.content)
    val style2 = TextStyle(
        color = TreeMuted,
        fontSize = 12.sp
    )
    Text(
        previewText,
        style = style2,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
