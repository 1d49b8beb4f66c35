/*
 * Single-line, full-width text field bound both ways to a caller-owned MutableState: it shows the
 * current value and writes every edit straight back, so the caller reads the title from that
 * state.
 */
package app.notes.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
fun TitleFieldContent(titleState: MutableState<String>) {
    OutlinedTextField(
        value = titleState.value,
        onValueChange = { titleState.value = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("标题") },
        singleLine = true,
    )
}
