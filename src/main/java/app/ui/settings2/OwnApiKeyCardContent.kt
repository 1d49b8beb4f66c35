/*
 * Draws, inside a column, a switch for the own API key with an explanation below it, and a
 * clickable entry to the API configuration only while setting.useOwnApiKey is true. The switch
 * reads the AiSettings snapshot it was given and writes through viewModel.setUseOwnApiKey, so its
 * state changes on screen only after the caller supplies a new setting.
 */
package app.ui.settings2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.data.model.AiSettings

/** Own API key card content: the toggle, its explanation and, when enabled, the entry to the API configuration. */
class OwnApiKeyCardContent(
  private val setting: AiSettings,
  private val onCardClick: () -> Unit,
  private val viewModel: SettingsViewModel,
): @Composable (ColumnScope) -> Unit {
  @Composable
  override fun invoke(scope: ColumnScope) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
      // weight(1f) lets the label take the remaining width, which pushes the switch to the row's
      // end.
      Text(text = "使用自备 API Key", modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
      // The switch holds no state of its own; checked always mirrors the passed setting.
      Switch(checked = setting.useOwnApiKey, onCheckedChange = { viewModel.setUseOwnApiKey(it) })
    }
    // The explanation is shown whether the key is on or off, 4dp below the row.
    Text(text = "默认使用官方中转服务（登录即可免费使用）；开启后 AI 请求改走下方配置的OpenAI 兼容服务，官方额度不再消耗。", modifier = Modifier.padding(top = 4.dp), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    // With useOwnApiKey false, composition stops here and only the switch row and explanation
    // appear.
    if (!setting.useOwnApiKey) return

    // Clipping before clickable shapes the press feedback to the small shape, and padding after
    // clickable puts the 8dp vertical space inside the touch area.
    Row(modifier = Modifier.fillMaxWidth().clip(MaterialTheme.shapes.small).clickable(onClick = onCardClick).padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
      Text("配置 API 参数（服务商 / Base URL / Key / 模型名）", modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary)
      Text("›", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
    }
  }
}
