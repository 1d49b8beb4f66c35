/*
 * Collects isModelReady through a ReactiveCollector built from this view model and 5.
 */
package app.ui.settings2

import app.ui.edit.ReactiveCollector

internal suspend fun SettingsViewModel.collectModelReady() {
    isModelReady.collect(ReactiveCollector(this, 5))
}
