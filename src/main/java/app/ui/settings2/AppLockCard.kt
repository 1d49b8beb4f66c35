/*
 * Shows a switch row for requiring a PIN at launch, plus a note that the PIN is kept as a hash and
 * can be reset only by clearing app data. The switch state is read from the stored hash, and
 * toggles go to onEnabled or onDisabled.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.model.AiSettings

@Composable
fun ColumnScope.AppLockCard(settings: AiSettings, onEnabled: () -> Unit, onDisabled: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "启动时需要输入 PIN 码", modifier = Modifier.weight(weight = 1f), style = MaterialTheme.typography.bodyMedium)
        // Keyed on both callbacks, so the lambda is rebuilt only when one of them changes.
        val onCheckedChange = remember(onEnabled, onDisabled) {
            { checked: Boolean -> if (checked) onEnabled() else onDisabled() }
        }
        // Checked only while the hash is non-blank, so a tap changes nothing visible until the
        // caller updates settings.
        Switch(
            checked = !settings.appLockPinHash.isBlank(),
            onCheckedChange = onCheckedChange
        )
    }
    Text(
        text = "PIN 码以哈希形式保存在本机；忘记 PIN 只能清除应用数据后重设。",
        modifier = Modifier.padding(top = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}
