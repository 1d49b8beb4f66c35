/*
 * Wraps a fixed set of flags, a view model and handlers, and when invoked draws a full-width
 * GlassCard whose body is StarMapContent2, given every constructor value under the same name.
 * Because the class implements the composable function type taking AnimatedVisibilityScope, an
 * instance can be passed directly wherever such animated content is expected. All values are
 * private vals captured at construction, so a changed flag or handler shows up only when the
 * caller builds a new instance.
 */
package app.ui.settings2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.speech.DownloadState
import app.ui.progress.GlassCard

/** Animated content of the model management card: a full-width card wrapping the card body. */
class ModelManageCardContent2(
  private val enabledFlag: Boolean,
  private val showKeyFlag: Boolean,
  private val serviceFlag: Boolean,
  private val sourceFlag: Boolean,
  private val headerFlag: Boolean,
  private val detailFlag: Boolean,
  private val viewModel: SettingsViewModel,
  private val onToggleOwnKey: DownloadState,
  private val onEditBaseUrl: DownloadState,
  private val onEditKey: DownloadState,
  private val onEditModel: DownloadState,
  private val onSelectProvider: DownloadState,
  private val onSaveConfig: DownloadState,
  private val useOwnKeyFlag: Boolean,
  private val officialFlag: Boolean,
  private val onOfficialToggle: DownloadState,
  private val onResetConfig: DownloadState,
  private val testFlag: Boolean,
  private val onTestConnection: DownloadState,
  private val extraFlag: Boolean,
  private val onExtraAction: DownloadState,
  private val onDismiss: () -> Unit,
): @Composable (AnimatedVisibilityScope) -> Unit {
  /**
   * The override must itself be composable, or it could not call GlassCard and StarMapContent2.
   */
  @Composable
  override fun invoke(scope: AnimatedVisibilityScope) {
    // Every one of the 22 constructor values is passed by name, so a new StarMapContent2 parameter
    // without a default also needs a matching field here.
    GlassCard(modifier = Modifier.fillMaxWidth(), content = {
      StarMapContent2(
        enabledFlag = enabledFlag,
        showKeyFlag = showKeyFlag,
        serviceFlag = serviceFlag,
        sourceFlag = sourceFlag,
        headerFlag = headerFlag,
        detailFlag = detailFlag,
        viewModel = viewModel,
        onToggleOwnKey = onToggleOwnKey,
        onEditBaseUrl = onEditBaseUrl,
        onEditKey = onEditKey,
        onEditModel = onEditModel,
        onSelectProvider = onSelectProvider,
        onSaveConfig = onSaveConfig,
        useOwnKeyFlag = useOwnKeyFlag,
        officialFlag = officialFlag,
        onOfficialToggle = onOfficialToggle,
        onResetConfig = onResetConfig,
        testFlag = testFlag,
        onTestConnection = onTestConnection,
        extraFlag = extraFlag,
        onExtraAction = onExtraAction,
        onDismiss = onDismiss,
      )
    })
  }
}
