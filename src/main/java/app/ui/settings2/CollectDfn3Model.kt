/*
 * Collects dfn3Model with a DownloadStateCollector given a fresh, initially null DownloadStatus
 * ref and 6.
 */
package app.ui.settings2

import kotlin.jvm.internal.Ref.ObjectRef as E_2

internal suspend fun SettingsViewModel.collectDfn3Model() {
    val stateRef = E_2<app.speech.DownloadStatus?>()
    dfn3Model.collect(DownloadStateCollector(stateRef, this, 6))
}
