/*
 * Builds dropdown entries. The note menu offers edit, pin toggle and delete, and each entry clears
 * selectedNote. The provider menu fills in the base URL and model from a preset, records its label
 * and collapses.
 */
package app.notes.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.ainote.data.local.NoteEntity
import app.data.model.AiProviderPreset

@Composable
fun ColumnScope.NoteMenuContent(
    note: NoteEntity,
    viewModel: NoteListViewModel,
    selectedNote: MutableState<NoteEntity?>,
    showDialog: MutableState<NoteEntity?>,
) {
    // Edit does not touch the view model: it only hands the note to showDialog.
    DropdownMenuItem(
        text = { Text("编辑") },
        // EntityActionRunner 0: the menu closes, then the rename dialog opens for this note.
        onClick = {
            selectedNote.value = null
            showDialog.value = note
        },
    )
    // The label follows the current isPinned value, so a pinned note shows the unpin text. Mode 0
    // of NoteActionWithClear does the toggle.
    DropdownMenuItem(
        text = { Text(if (note.isPinned) "取消置顶" else "置顶") },
        onClick = NoteActionWithClear(0, viewModel, note, selectedNote),
    )
    // Mode 1 routes to deleteNote.
    DropdownMenuItem(
        text = { Text("删除") },
        onClick = NoteActionWithClear(1, viewModel, note, selectedNote),
    )
}

/** Provider preset options for the API settings form's dropdown. */
@Composable
fun ColumnScope.ProviderPresetMenuContent(
    onBaseUrlChange: (String) -> Unit,
    onModelChange: (String) -> Unit,
    selectedPresetName: MutableState<String>,
    expanded: MutableState<Boolean>,
) {
    // Presets appear in the order of AiProviderPreset.presets.
    for (preset in AiProviderPreset.presets) {
        // The callbacks receive the base URL first and the model second. Then the preset's label
        // is stored and expanded is set to false.
        DropdownMenuItem(
            text = { Text(preset.label) },
            onClick = {
                onBaseUrlChange(preset.baseUrl)
                onModelChange(preset.model)
                selectedPresetName.value = preset.label
                expanded.value = false
            },
        )
    }
}
