/*
 * Shows a one-row banner naming an imported note, with a text button that passes the note's id to
 * onOpenNote; the note comes from a State, so the row recomposes when it changes.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.ainote.data.local.NoteEntity

@Composable
fun ColumnScope.ImportedNoteBanner(
    noteState: State<NoteEntity?>,
    viewModel: NoteListViewModel,
    onOpenNote: (Long) -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null note gives an empty title, which ifBlank replaces with the placeholder text.
        val title = noteState.value?.title.orEmpty()
        Text(
            "已导入「${title.ifBlank { "未命名" }}」",
            style = MaterialTheme.typography.bodyMedium,
        )
        // The state is read at click time; requireNotNull throws if the note is null by then.
        TextButton(onClick = { onOpenNote(requireNotNull(noteState.value).id) }) {
            Text("去编辑")
        }
    }
}
