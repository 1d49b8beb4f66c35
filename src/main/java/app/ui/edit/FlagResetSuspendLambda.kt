/*
 * Marks a first-transcript setting in DataStore the first time it runs with the flag unset, then
 * turns on the edit view model's hint state. Later runs see the flag already set and do nothing.
 */
package app.ui.edit

import app.data.model.SettingsVault
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * 读取当前设置；若设置中的提示标记尚未置位，则写入设置，
 * 然后把 [NoteEditViewModel] 的提示状态置为 true。
 */
internal class FlagResetSuspendLambda(
    val viewModel: NoteEditViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Reads a single settings snapshot; first() suspends until one is emitted.
        val settings = viewModel.settingsRepository.settings.first()
        if (settings.firstTranscriptDone) {
            return
        }
        val settingsRepository = viewModel.settingsRepository
        // The flag is persisted before the hint is shown, so if edit throws, the hint stays off.
        settingsRepository.dataStore.edit { it[SettingsVault.firstTranscriptDone] = true }
        viewModel._showHint.value = true
    }
}
