/*
 * Draws the form for the user's own OpenAI-compatible service as a view over the AiSettings passed
 * in. Every field edit and button press goes out through the caller's callbacks, and the caller
 * sends back the updated config and the connection test's OperationResult. Only three pieces of
 * state live in the form itself: the preset name, whether the preset menu is open, and the save
 * confirmation text.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.data.model.AiSettings

/**
 * The own OpenAI-compatible service: a provider preset fills base URL and model, then key, base URL
 * and model fields; "test" shows the connection result, "save" writes them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApiConfigForm(
    config: AiSettings,
    connectionState: OperationResult,
    onApiKeyChange: (String) -> Unit,
    onBaseUrlChange: (String) -> Unit,
    onModelChange: (String) -> Unit,
    onTestConnection: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
) {
    // The chosen preset's name starts empty. It is remembered across recompositions but is not
    // part of the config, so it is lost when the form leaves composition.
    val preset = remember { mutableStateOf("") }
    val expanded = remember { mutableStateOf(false) }
    // Stays null until the first save. After that the confirmation stays on screen for as long as
    // the form is composed, even after later edits.
    val saved = remember { mutableStateOf<String?>(null) }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        title?.let { Text(it, style = MaterialTheme.typography.titleSmall) }
        ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
            // The preset content gets the same base URL and model callbacks as the text fields, so
            // choosing a preset changes the config the same way typing does.
            ApiConfigDropdownContent(preset, expanded, onBaseUrlChange, onModelChange)
        }
        OutlinedTextField(
            value = config.apiKey, onValueChange = onApiKeyChange, label = { Text("API Key") },
            visualTransformation = PasswordVisualTransformation(), singleLine = true, modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(value = config.baseUrl, onValueChange = onBaseUrlChange, label = { Text("Base URL") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = config.model, onValueChange = onModelChange, label = { Text("模型名") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 4.dp)) {
            // Turned off while a test runs, so a second test can't start until Loading has been
            // replaced by a result.
            OutlinedButton(onClick = onTestConnection, enabled = connectionState !is Loading) { Text("测试连接") }
            // The confirmation text is set as soon as onSave returns, without looking at how the
            // save turned out.
            Button(onClick = {
                onSave()
                saved.value = "设置已保存"
            }) { Text("保存") }
        }
        // Idle, and any other result, adds no line here.
        when (connectionState) {
            is Loading -> Text("正在测试连接…", style = MaterialTheme.typography.bodySmall)
            is Success -> Text(connectionState.message, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
            is Failure -> Text(connectionState.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            else -> {}
        }
        saved.value?.let { Text(it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall) }
    }
}
