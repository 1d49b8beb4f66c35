/*
 * Declares the app's single Preferences DataStore, named air_scribe_settings, which any Context
 * reaches through dataStore.
 */
package app.data.model

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "air_scribe_settings",
)
