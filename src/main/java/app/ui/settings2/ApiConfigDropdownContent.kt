/*
 * Renders a read-only provider field that anchors an exposed dropdown menu, with the field text
 * and the menu's open flag both held in caller-owned MutableState objects. The menu body is handed
 * to ProviderPresetMenuContent along with both states and both callbacks.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import app.notes.ui.ProviderPresetMenuContent

@Composable
internal fun ExposedDropdownMenuBoxScope.ApiConfigDropdownContent(
    selectedOption: MutableState<String>,
    expanded: MutableState<Boolean>,
    onOptionSelected: (String) -> Unit,
    onPresetApplied: (String) -> Unit,
) {
    // readOnly plus a no-op change handler mean the text changes only when selectedOption is
    // written elsewhere; the anchor type registers the field as the non-editable anchor of the
    // enclosing box.
    OutlinedTextField(
        value = selectedOption.value,
        onValueChange = remember { {} },
        modifier = Modifier
            .fillMaxWidth()
            .menuAnchor(MenuAnchorType.PrimaryNotEditable),
        readOnly = true,
        label = { Text("服务商") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded.value) },
    )
    // Dismissal only sets expanded to false and leaves selectedOption untouched.
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = remember { { expanded.value = false } },
        content = {
            ProviderPresetMenuContent(onOptionSelected, onPresetApplied, selectedOption, expanded)
        },
    )
}
