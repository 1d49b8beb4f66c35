/*
 * Collects the deleted notes from RecycleBinViewModel and shows either an empty message or a
 * LazyColumn of DeletedNoteCard rows. The card buttons do not act by themselves: they put their
 * note into restoreNote or deleteNote, and a non-null value shows the matching confirmation
 * dialog. Confirming a restore calls viewModel.restore and then clears the state. Confirming a
 * permanent delete hands the view model, the note and the deleteNote holder to SwitchTask kind 8.
 * Cancelling or dismissing a dialog only clears its state, so nothing changes. At most one pending
 * note is held per action.
 */
package app.ui.recycle

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.AuroraBackground
import app.ui.edit.SwitchTask
import app.ui.progress.GlassCard
import app.ui.progress.GlassComponents
import com.example.ainote.data.local.NoteEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The recycle bin (route "recycle_bin"): deleted notes, each restorable or deletable for good, both asked first. */
@Composable
fun RecycleBinScreen(onBack: () -> Unit, modifier: Modifier?, viewModel: RecycleBinViewModel = hiltViewModel()) {
    // The delegate reads the flow's current list, and each new emission recomposes the screen.
    val notes by viewModel.deletedNotes.collectAsState()
    // The note whose restore / permanent delete waits for confirmation.
    val restoreNote = remember { mutableStateOf<NoteEntity?>(null) }
    // Held with remember rather than rememberSaveable, so a pending confirmation is lost if the
    // composition is recreated.
    val deleteNote = remember { mutableStateOf<NoteEntity?>(null) }
    // The dialog is shown while a note is pending. Clearing the state after restore closes it on
    // the next recomposition, and a blank title shows the placeholder text.
    restoreNote.value?.let { note ->
        AlertDialog(
            onDismissRequest = { restoreNote.value = null },
            title = { Text("恢复这条笔记？") },
            text = { Text(note.title.ifBlank { "无标题" }) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.restore(note)
                    restoreNote.value = null
                }) { Text("恢复") }
            },
            dismissButton = { TextButton(onClick = { restoreNote.value = null }) { Text("取消") } },
        )
    }
    // The confirm button's action is SwitchTask kind 8, which receives this state holder together
    // with the view model and the note.
    deleteNote.value?.let { note ->
        AlertDialog(
            onDismissRequest = { deleteNote.value = null },
            title = { Text("彻底删除这条笔记？") },
            text = { Text("删除后无法找回。") },
            confirmButton = {
                TextButton(onClick = SwitchTask(viewModel, note, deleteNote, 8)) { Text("彻底删除", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { deleteNote.value = null }) { Text("取消") } },
        )
    }
    // A null modifier falls back to the empty Modifier.
    AuroraBackground(modifier ?: Modifier) {
        // The transparent container lets the aurora background show through the Scaffold.
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {
                GlassComponents.GlassTopBar(
                    title = { Text("回收站") },
                    navigationIcon = {
                        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                    },
                )
            },
        ) { padding ->
            if (notes.isEmpty()) {
                // The Scaffold's padding keeps the empty message clear of the top bar.
                Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                    Text("回收站是空的", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Keying rows on the note id keeps each row tied to its note when the list
                    // changes, for example after a restore removes one. Ids must be distinct,
                    // because LazyColumn rejects duplicate keys.
                    items(notes, key = { it.id }) { note ->
                        DeletedNoteCard(note, onRestore = { restoreNote.value = note }, onDelete = { deleteNote.value = note })
                    }
                }
            }
        }
    }
}

/** One deleted note: title, deletion time, a line of its text, and the restore / delete buttons. */
@Composable
fun DeletedNoteCard(note: NoteEntity, onRestore: () -> Unit, onDelete: () -> Unit) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            androidx.compose.foundation.layout.Column {
                Text(note.title.ifBlank { "无标题" }, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // deletedAt is taken as epoch milliseconds and shown in the device's time zone and
                // locale. A new formatter is built on each composition of the card.
                Text(
                    "删除于 " + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(note.deletedAt)),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Blank content adds no preview, and longer content is cut to two lines with an
                // ellipsis.
                if (note.content.isNotBlank()) {
                    Text(note.content, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 4.dp))
                }
                // The buttons sit at the row's end, and each one only calls the callback that
                // marks its note as pending.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onRestore) { Text("恢复") }
                    TextButton(onClick = onDelete) { Text("彻底删除", color = MaterialTheme.colorScheme.error) }
                }
            }
        }
    }
}
