package app.ui.settings2

import kotlin.jvm.internal.E_2

internal suspend fun SettingsViewModel.collectMeetsumModel() {
    // A fresh holder per call, so this collection's state stays local to it.
    val stateRef = E_2()
    meetsumModel.collect(DownloadStateCollector(stateRef, this, 9))
}
