/*
 * Collects paraformerModel with a DownloadStateCollector given a fresh, initially null
 * DownloadStatus ref and 7.
 */
package app.ui.settings2

import kotlin.jvm.internal.Ref.ObjectRef as E_2

internal suspend fun SettingsViewModel.collectParaformerModel() {
    val stateRef = E_2<app.speech.DownloadStatus?>()
    paraformerModel.collect(DownloadStateCollector(stateRef, this, 7))
}
