/*
 * Shows four filter chips for denoise modes. A chip is selected when setting.denoiseMode equals
 * its key, and a click passes that key to viewModel.selectDenoiseLevel. smartSelected gates the
 * two unified-API modes, extremeSelected gates the local mode, and the off chip is always enabled.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.data.model.AiSettings

/** Chip group offering the mode options of the recognition card. */
@OptIn(ExperimentalLayoutApi::class)
class RecognitionChipsContent(
  private val setting: AiSettings,
  private val viewModel: SettingsViewModel,
  private val smartSelected: Boolean,
  private val extremeSelected: Boolean,
): @Composable (FlowRowScope) -> Unit {
  @Composable
  override fun invoke(scope: FlowRowScope) {
    // A chip also stays enabled while its mode is current. For example, with smartSelected false
    // and denoiseMode "always", this chip is disabled but the next one is not.
    FilterChip(selected = setting.denoiseMode == "smart", onClick = { viewModel.selectDenoiseLevel("smart") }, label = { Text("智能（走统一API）") }, enabled = smartSelected || setting.denoiseMode == "smart")
    FilterChip(selected = setting.denoiseMode == "always", onClick = { viewModel.selectDenoiseLevel("always") }, label = { Text("始终开启（走统一API）") }, enabled = smartSelected || setting.denoiseMode == "always")
    FilterChip(selected = setting.denoiseMode == "extreme", onClick = { viewModel.selectDenoiseLevel("extreme") }, label = { Text("始终极简（本地）") }, enabled = extremeSelected || setting.denoiseMode == "extreme")
    // Without an enabled argument, FilterChip's default keeps this option always available.
    FilterChip(selected = setting.denoiseMode == "off", onClick = { viewModel.selectDenoiseLevel("off") }, label = { Text("始终关闭") })
  }
}
