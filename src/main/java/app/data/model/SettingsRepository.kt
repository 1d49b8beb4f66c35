package app.data.model

import android.content.Context
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Settings 持久化：DataStore<Preferences>。
 */
class SettingsRepository(context: Context) {
    private val dataStore = context.dataStore

    val settingsFlow: Flow<AiSettings> = dataStore.data.map { it.toAiSettings() }

    suspend fun saveCredentials(username: String, password: String) {
        dataStore.edit { it[Prefs.WEBDAV_USERNAME] = username; it[Prefs.WEBDAV_PASSWORD] = password }
    }

}
