package app.ui.settings2

import app.core.util.CoroutineUtils
import app.data.model.UpdateCloudEnabled
import kotlinx.coroutines.CoroutineScope

class SetCloudEnabledAction(
    private val viewModel: SettingsViewModel,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only the enabled flag is written; the scope argument is not passed on.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        CoroutineUtils.update(
            viewModel.settingsRepository.dataStore,
            UpdateCloudEnabled(enabled, null),
        )
    }
}
