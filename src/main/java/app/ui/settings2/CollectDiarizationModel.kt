/*
 * Collects diarizationModel with a DownloadStateCollector given a fresh, initially null
 * DownloadStatus ref and 5.
 */
package app.ui.settings2

import kotlin.jvm.internal.Ref.ObjectRef as E_2

internal suspend fun SettingsViewModel.collectDiarizationModel() {
    val stateRef = E_2<app.speech.DownloadStatus?>()
    diarizationModel.collect(DownloadStateCollector(stateRef, this, 5))
}
