/*
 * When invoked as a suspend function, stores the given enabled flag under
 * SettingsVault.cloudTranscribeEnabled in the view model's preferences DataStore.
 */
package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault
import kotlinx.coroutines.CoroutineScope

class SetCloudEnabledAction(
    private val viewModel: SettingsViewModel,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.settingsRepository.dataStore.edit { it[SettingsVault.cloudTranscribeEnabled] = enabled }
    }
}
