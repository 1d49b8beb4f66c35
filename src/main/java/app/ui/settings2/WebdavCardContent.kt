/*
 * Renders the WebDAV backup section inside a column: a note, four single-line fields for address,
 * user name, password and remote path, a row with test and sync buttons, and an optional status
 * line. Each field shows a value from the AiSettings passed in and sends every edit to a matching
 * view model handler, so the display changes only when the caller passes back an updated config.
 * The caller also supplies message and isSyncing, which drive the status line and the buttons.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.data.model.AiSettings

@Composable
 fun ColumnScope.WebdavCardContent(
        config: AiSettings,
        viewModel: SettingsViewModel,
        message: String?,
        isSyncing: Boolean
) {
        Text(
                text = "把全部笔记以 Markdown 单向备份到 WebDAV（坚果云等），手动触发。",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
        )
        // The address is read once and reused by the error check and both buttons' enabled rules,
        // so all three judge the same value.
        val url = config.webdavUrl
        OutlinedTextField(
                value = url,
                onValueChange = { viewModel.onWebdavUrlChange(it) },
                label = ChipLabels.webdavUrlLabel,
                placeholder = ChipLabels.webdavUrlPlaceholder,
                supportingText = { WebdavUrlSupportingText(config) },
                // A plain http:// address is flagged as an error.
                isError = url.trim().startsWith("http://", ignoreCase = true),
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        )
        OutlinedTextField(
                value = config.webdavUsername,
                onValueChange = { viewModel.onWebdavUsernameChange(it) },
                label = ChipLabels.webdavUsernameLabel,
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        )
        // PasswordVisualTransformation masks only what is displayed; the raw password still goes
        // to the view model unchanged.
        OutlinedTextField(
                value = config.webdavPassword,
                onValueChange = { viewModel.onWebdavPasswordChange(it) },
                label = ChipLabels.webdavPasswordLabel,
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        )
        OutlinedTextField(
                value = config.webdavPath,
                onValueChange = { viewModel.onWebdavPathChange(it) },
                label = ChipLabels.webdavPathLabel,
                placeholder = ChipLabels.webdavPathPlaceholder,
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        )
        Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        ) {
            // Both buttons share one rule: off while syncing or when the address is empty or only
            // whitespace, so "  " keeps them disabled.
            TextButton(
                    onClick = { viewModel.testWebdav() },
                    enabled = !isSyncing && !url.isBlank(),
                    content = ChipLabels.testButtonText
            )
            TextButton(
                    onClick = { viewModel.syncWebdav() },
                    enabled = !isSyncing && !url.isBlank(),
                    content = { SyncButtonLabel(isSyncing = isSyncing) }
            )
        }
        // The line appears only for a non-null message; an empty string still adds a Text with its
        // 4 dp top padding.
        message?.let {
            Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(top = 4.dp)
            )
        }
}
