package app.ui.edit

import app.data.model.PreciseModeAction

internal suspend fun OfflineMinutesViewModel.runPreciseMode(b: Boolean) {
    // Writes b into the settings DataStore through PreciseModeAction.
    f2.a_2.s(this.settingsRepository.dataStore, PreciseModeAction(b, null))
}
