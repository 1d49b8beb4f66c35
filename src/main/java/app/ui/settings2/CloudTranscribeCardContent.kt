/*
 * Renders the cloud transcription part of a settings card into the caller's column. It shows a
 * switch row and, when the switch is on, three single-line text fields. Every value shown is read
 * from the AiSettings snapshot given at construction. Every edit goes to a SettingsViewModel
 * handler rather than to local state, so the card shows new input only after a newer uiState
 * reaches it. Callers use the class like a function and pass it a ColumnScope.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.data.model.AiSettings

class CloudTranscribeCardContent(
    private val uiState: AiSettings,
    private val viewModel: SettingsViewModel,
) {
    /**
     * Nothing is kept between calls; each invocation emits the row and fields into whatever
     * container calls it.
     */
    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1.0f) gives the label all the width the switch leaves, so long text wraps
            // instead of pushing the switch out of the row.
            Text(
                "上传录音到云端做高精度转写",
                modifier = Modifier.weight(1.0f),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The switch is controlled: checked always mirrors uiState, and a tap only calls
            // onCloudEnabledChange, so it flips only once the view model supplies updated
            // settings.
            Switch(
                checked = uiState.cloudTranscribeEnabled,
                onCheckedChange = viewModel::onCloudEnabledChange,
            )
        }

        // The connection fields are only shown while cloud transcription is enabled.
        if (uiState.cloudTranscribeEnabled) {
            // PasswordVisualTransformation masks the key on screen only; onCloudApiKeyChange still
            // receives the unmasked text.
            OutlinedTextField(
                value = uiState.cloudApiKey,
                onValueChange = viewModel::onCloudApiKeyChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                label = ChipLabels.apiKeyLabel,
                placeholder = ChipLabels.apiKeyPlaceholder,
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
            )
            // Unlike the other two fields, this one adds supporting text below its input.
            OutlinedTextField(
                value = uiState.cloudBaseUrl,
                onValueChange = viewModel::onCloudBaseUrlChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                label = ChipLabels.baseUrlLabel,
                placeholder = ChipLabels.baseUrlPlaceholder,
                supportingText = ChipLabels.baseUrlSupportingText,
                singleLine = true,
            )
            OutlinedTextField(
                value = uiState.cloudModel,
                onValueChange = viewModel::onCloudModelChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                label = ChipLabels.modelLabel,
                placeholder = ChipLabels.modelPlaceholder,
                singleLine = true,
            )
        }
    }
}
