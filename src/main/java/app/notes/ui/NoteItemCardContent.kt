/*
 * Draws the body of one note card from a NoteEntity: a header with the title and pin and delete
 * buttons, an optional content preview, and a footer with the folder chip and last-update time. It
 * keeps no state of its own. Every visual choice is read from the note, and taps only go out
 * through onPinClick and onDeleteClick, so the pin icon and chip colour change only when the
 * caller recomposes with an updated note.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.notes.text.previewText
import com.example.ainote.data.local.NoteEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * sharedTitleModifier is chained onto the title Text alone, after weight, so the shared-element
 * animation moves just the title; NoteItemSwipeContent passes a plain Modifier for unsaved notes.
 */
@Composable
fun NoteItemCardContent(
    note: NoteEntity,
    sharedTitleModifier: Modifier,
    onPinClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A blank or whitespace-only title shows a fixed placeholder; weight(1f) gives the
            // title only the width left after the two icon buttons, so a long title is cut to one
            // line with an ellipsis rather than pushing the buttons off the row.
            Text(
                text = note.title.ifBlank { "（无标题）" },
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .weight(1f)
                    .then(sharedTitleModifier)
            )
            // The tap is only reported; isPinned is not changed here.
            IconButton(onClick = onPinClick) {
                // PinIconContent: the filled icon in the primary tint means pinned, the outlined
                // one unpinned; the label names what a tap does.
                Icon(
                    if (note.isPinned) Icons.Filled.PushPin else Icons.Outlined.PushPin,
                    contentDescription = if (note.isPinned) "取消置顶" else "置顶",
                    tint = if (note.isPinned) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            IconButton(onClick = onDeleteClick) {
                Icon(Icons.Default.Delete, contentDescription = "\u5220\u9664", tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        // isNotBlank means whitespace-only content shows no preview line and the card gets
        // shorter; otherwise previewText(content) is shown in at most two lines.
        if (note.content.isNotBlank()) {
            Text(
                text = previewText(note.content),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Pinned notes sit on the accent panel chosen in NoteItemSwipeContent, so the chip
            // background switches to surface for them and surfaceVariant otherwise.
            Surface(
                color = if (note.isPinned) {
                    MaterialTheme.colorScheme.surface
                } else {
                    MaterialTheme.colorScheme.surfaceVariant
                },
                shape = MaterialTheme.shapes.small
            ) {
                // NoteFolderLabel: the note's folder, blank ones as "uncategorized".
                Text(
                    note.folder.ifBlank { "\u672a\u5206\u7c7b" },
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // Date reads updatedAt as milliseconds since the epoch, printed as year-month-day
            // hour:minute in the default locale and time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            Text(
                sdf.format(Date(note.updatedAt)),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.outline
            )
        }
    }
}
