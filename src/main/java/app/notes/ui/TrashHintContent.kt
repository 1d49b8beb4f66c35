/*
 * Shows the hint row after a note is moved to the trash, with an undo button. The pending note
 * lives in canManualUnlkonExpandAll, a MutableState owned by the caller; a null value means there
 * is nothing to undo.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.ainote.data.local.NoteEntity

/**
 * undoDelete runs only when the state holds a note, and every tap resets the state to null, so a
 * second tap does nothing.
 */
@Composable
fun TrashHintContent(viewModel: NoteListCallbacks, canManualUnlkonExpandAll: MutableState<NoteEntity?>) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "已移入回收站（侧边栏可找回）",
            style = MaterialTheme.typography.bodyMedium
        )
        // Undo restores the deleted note through the view model (ViewModelAction 2) and clears
        // canManualUnlkonExpandAll.
        TextButton(onClick = {
            canManualUnlkonExpandAll.value?.let { viewModel.undoDelete(it) }
            canManualUnlkonExpandAll.value = null
        }) { Text("撤销") }
    }
}
