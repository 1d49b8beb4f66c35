/*
 * Collects meetsumModel with a DownloadStateCollector given a fresh, initially null DownloadStatus
 * ref and 9.
 */
package app.ui.settings2

import kotlin.jvm.internal.Ref.ObjectRef as E_2

internal suspend fun SettingsViewModel.collectMeetsumModel() {
    val stateRef = E_2<app.speech.DownloadStatus?>()
    meetsumModel.collect(DownloadStateCollector(stateRef, this, 9))
}
