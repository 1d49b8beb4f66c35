/*
 * Renders the note body as a full-size outlined text field that shows content and sends every edit
 * to updateContent. Its borders and container fills are transparent, so it looks like plain text.
 */
package app.ui.edit

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun NoteTextFieldContent(
         viewModel: NoteEditViewModel,
         content: State<String>
) {
    OutlinedTextField(
        value = content.value,
        onValueChange = viewModel::updateContent,
        modifier = Modifier.fillMaxSize(),
        textStyle = MaterialTheme.typography.bodyLarge.copy(
            fontSize = 16.sp,
            lineHeight = 25.6.sp
        ),
        placeholder = { Text("写点什么……") },
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent
        )
    )
}
