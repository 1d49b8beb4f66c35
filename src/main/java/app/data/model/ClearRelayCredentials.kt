/*
 * Removes the stored relay email and token from a mutable DataStore preferences snapshot.
 */
package app.data.model

/** 清除中转凭据。 */
class ClearRelayCredentials(private val store: androidx.datastore.preferences.core.MutablePreferences) {
    fun clear() {
        store.remove(SettingsVault.relayEmail)
        store.remove(SettingsVault.relayToken)
    }
}
