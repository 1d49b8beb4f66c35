/*
 * Writes the fp32 recognition model switch into the settings DataStore. It takes the shape of a
 * suspend (CoroutineScope) -> Unit function object, so it can be passed wherever a launch-style
 * coroutine body is expected.
 */
package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault
import kotlinx.coroutines.CoroutineScope

/** Stores the full-precision (fp32) recognition model switch. */
class UpdateBooleanSettingAction(
    private val viewModel: SettingsViewModel,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.settingsRepository.dataStore.edit { it[SettingsVault.fp32ModelEnabled] = enabled }
    }
}
