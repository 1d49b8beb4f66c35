/*
 * Writes the login recommendation's dismissed flag into the settings DataStore. It takes the shape
 * of a suspend (CoroutineScope) -> Unit function object, so it can be passed wherever a
 * launch-style coroutine body is expected.
 */
package app.ui.settings2

import androidx.datastore.preferences.core.edit
import app.data.model.SettingsVault
import kotlinx.coroutines.CoroutineScope

/** Stores whether the login recommendation was dismissed. */
class SettingSaveCoroutine(
    private val viewModel: SettingsViewModel,
    private val dismissed: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.settingsRepository.dataStore.edit { it[SettingsVault.loginRecommendDismissed] = dismissed }
    }
}
