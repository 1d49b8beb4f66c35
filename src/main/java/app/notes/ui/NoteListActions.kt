/*
 * Builds the list screen's dial menu: a right-aligned column of two DialItem entries spaced 12dp
 * apart. One passes the shared expanded state to the create callback, and the other closes the
 * dial itself before it launches the file picker.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.activity.result.ActivityResultLauncher

/**
 * The caller keeps expandedState, so any write to it here changes the dial's open state wherever
 * that state is read.
 */
internal class NoteListActions(
    val onCreateNote: (MutableState<Boolean>) -> Unit,
    val onImportFile: ActivityResultLauncher<Array<String>>,
    val expandedState: MutableState<Boolean>
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.End) {
            // Create hands expandedState to the callback instead of closing the dial here, so the
            // callback decides when the dial closes.
            DialItem("新建笔记", Icons.Default.Add) { onCreateNote(expandedState) }
            // DismissAndRunAction 0: the dial closes, then the picker opens.
            DialItem("导入文件", Icons.Default.UploadFile) {
                expandedState.value = false
                onImportFile.launch(mimeTypes)
            }
        }
    }
}
