/*
 * Persists AiSettings in a Preferences DataStore. settingsFlow maps every stored snapshot through
 * toAiSettings. Each save, update or set method runs one DataStore edit that touches only its own
 * keys and leaves the rest as they are. The API key, cloud API key, relay token and WebDAV
 * password go through SettingsVault.encrypt on write and SettingsVault.decrypt on read, so both
 * sides must use that same pair.
 */
package app.data.model

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Settings 持久化：DataStore<Preferences>。
 */
class SettingsRepository(context: Context) {
    /**
     * This is the per-process store from the Context.dataStore delegate. It is public, so other
     * code can edit it directly.
     */
    val dataStore = context.dataStore

    /**
     * A collector gets the current snapshot first, then a new one after each committed edit. A key
     * that was never written reads as the fallback in toAiSettings.
     */
    val settingsFlow: Flow<AiSettings> = dataStore.data.map { it.toAiSettings() }

    /**
     * This is the same flow object as settingsFlow, not a separate source.
     */
    val settings: Flow<AiSettings> get() = settingsFlow

    /**
     * Exposes the raw key so callers can read or write the cluster JSON without building a full
     * AiSettings.
     */
    val starmapClustersKey: Preferences.Key<String> get() = SettingsVault.starmapClusters

    suspend fun saveCredentials(username: String, password: String) {
        // Both keys change in one edit, so they commit together. Only the password is encrypted;
        // the username is stored as given.
        dataStore.edit { it[SettingsVault.webdavUsername] = username; it[SettingsVault.webdavPassword] = SettingsVault.encrypt(password) }
    }

    /** Writes every field of [settings]. */
    suspend fun saveSettings(settings: AiSettings) {
        // This rewrites every key from the snapshot. A snapshot read earlier can therefore
        // overwrite values that another method changed since then.
        dataStore.edit { it.putAiSettings(settings) }
    }

    suspend fun saveCloudSettings(enabled: Boolean, apiKey: String, baseUrl: String, model: String) {
        // All four cloud values commit together. Only the API key is encrypted; the enabled flag,
        // URL and model are stored as given.
        dataStore.edit {
            it[SettingsVault.cloudTranscribeEnabled] = enabled
            it[SettingsVault.cloudApiKey] = SettingsVault.encrypt(apiKey)
            it[SettingsVault.cloudBaseUrl] = baseUrl
            it[SettingsVault.cloudModel] = model
        }
    }

    /** The relay sign-in: its e-mail and token. */
    suspend fun saveRelayCredentials(email: String, token: String) {
        // Email and token commit in one edit. Only the token is encrypted.
        dataStore.edit {
            it[SettingsVault.relayEmail] = email
            it[SettingsVault.relayToken] = SettingsVault.encrypt(token)
        }
    }

    suspend fun clearRelayCredentials() {
        // ClearRelayCredentials works on the edit's mutable preferences, so whatever its clear()
        // changes commits with this edit.
        dataStore.edit { ClearRelayCredentials(it).clear() }
    }

    suspend fun updateTheme(mode: String) {
        // The mode is stored as given. The "dark" fallback applies only while the key is absent.
        dataStore.edit { it[SettingsVault.themeMode] = mode }
    }

    suspend fun updateRecognitionEngine(engine: String) {
        // The engine name is stored as given. The "sensevoice" fallback applies only while the key
        // is absent.
        dataStore.edit { it[SettingsVault.recognitionEngine] = engine }
    }

    suspend fun updateDenoiseMode(mode: String) {
        dataStore.edit { it[SettingsVault.denoiseMode] = mode }
    }

    /** Writes the model settings' defaults where nothing is stored yet. */
    suspend fun ensureModelDefaults() {
        // The null checks keep any value already stored, even a blank one. On first run this
        // writes "sensevoice" and "smart", the same values toAiSettings falls back to, so the
        // defaults become stored values.
        dataStore.edit {
            if (it[SettingsVault.recognitionEngine] == null) it[SettingsVault.recognitionEngine] = "sensevoice"
            if (it[SettingsVault.denoiseMode] == null) it[SettingsVault.denoiseMode] = "smart"
        }
    }

    suspend fun setPrivacyAccepted(accepted: Boolean) {
        // A single key write; every other setting is untouched.
        dataStore.edit { it[SettingsVault.privacyAccepted] = accepted }
    }

    suspend fun setOnboardingDone(done: Boolean) {
        dataStore.edit { it[SettingsVault.onboardingDone] = done }
    }

    /** The star map's groups (JSON: note id -> group name). */
    suspend fun saveGroups(json: String) {
        // This is the same key that putAiSettings writes as starmapClusters, so a later
        // saveSettings with an older snapshot replaces these groups.
        dataStore.edit { it[SettingsVault.starmapClusters] = json }
    }
}

/**
 * Reads the settings; a key never written gives the default the settings screen shows before the
 * store answers. Keys, tokens and passwords are stored encrypted.
 */
fun Preferences.toAiSettings(): AiSettings = AiSettings(
    apiKey = SettingsVault.decrypt(this[SettingsVault.apiKey] ?: ""),
    baseUrl = this[SettingsVault.baseUrl] ?: "https://api.openai.com",
    model = this[SettingsVault.model] ?: "gpt-4o-mini",
    autoPunctuate = this[SettingsVault.autoPunctuate] ?: true,
    speechLanguage = this[SettingsVault.speechLanguage] ?: "zh",
    cloudTranscribeEnabled = this[SettingsVault.cloudTranscribeEnabled] ?: false,
    cloudApiKey = SettingsVault.decrypt(this[SettingsVault.cloudApiKey] ?: ""),
    cloudBaseUrl = this[SettingsVault.cloudBaseUrl] ?: "https://api.siliconflow.cn",
    cloudModel = this[SettingsVault.cloudModel] ?: "FunAudioLLM/SenseVoiceSmall",
    liveSummaryEnabled = this[SettingsVault.liveSummaryEnabled] ?: true,
    liveSummaryOfflineEnabled = this[SettingsVault.liveSummaryOfflineEnabled] ?: false,
    autoSummarizeAfterMeeting = this[SettingsVault.autoSummarizeAfterMeeting] ?: false,
    useOwnApiKey = this[SettingsVault.useOwnApiKey] ?: false,
    relayToken = SettingsVault.decrypt(this[SettingsVault.relayToken] ?: ""),
    relayEmail = this[SettingsVault.relayEmail] ?: "",
    onboardingDone = this[SettingsVault.onboardingDone] ?: false,
    firstTranscriptDone = this[SettingsVault.firstTranscriptDone] ?: false,
    modelRecommendDismissed = this[SettingsVault.modelRecommendDismissed] ?: false,
    loginRecommendDismissed = this[SettingsVault.loginRecommendDismissed] ?: false,
    privacyAccepted = this[SettingsVault.privacyAccepted] ?: false,
    starmapClusters = this[SettingsVault.starmapClusters] ?: "",
    starmapGuideShown = this[SettingsVault.starmapGuideShown] ?: false,
    handGuideShown = this[SettingsVault.handGuideShown] ?: false,
    fp32ModelEnabled = this[SettingsVault.fp32ModelEnabled] ?: false,
    denoiseMode = this[SettingsVault.denoiseMode] ?: "smart",
    longContextEnabled = this[SettingsVault.longContextEnabled] ?: true,
    offlineMinutesPrecise = this[SettingsVault.offlineMinutesPrecise] ?: false,
    recognitionEngine = this[SettingsVault.recognitionEngine] ?: "sensevoice",
    appLockPinHash = this[SettingsVault.appLockPinHash] ?: "",
    themeMode = this[SettingsVault.themeMode] ?: "dark",
    webdavUrl = this[SettingsVault.webdavUrl] ?: "",
    webdavUsername = this[SettingsVault.webdavUsername] ?: "",
    webdavPassword = SettingsVault.decrypt(this[SettingsVault.webdavPassword] ?: ""),
    webdavPath = this[SettingsVault.webdavPath] ?: "AINote",
    todoReminderEnabled = this[SettingsVault.todoReminderEnabled] ?: false,
    todoReminderTime = this[SettingsVault.todoReminderTime] ?: "20:00",
)

/** Writes every field of [s]; the inverse of [toAiSettings]. */
fun MutablePreferences.putAiSettings(s: AiSettings) {
    // Nothing commits here. The puts take effect together when the enclosing DataStore edit block
    // returns, so their order does not matter.
    this[SettingsVault.apiKey] = SettingsVault.encrypt(s.apiKey)
    this[SettingsVault.baseUrl] = s.baseUrl
    this[SettingsVault.model] = s.model
    this[SettingsVault.autoPunctuate] = s.autoPunctuate
    this[SettingsVault.speechLanguage] = s.speechLanguage
    this[SettingsVault.cloudTranscribeEnabled] = s.cloudTranscribeEnabled
    this[SettingsVault.cloudApiKey] = SettingsVault.encrypt(s.cloudApiKey)
    this[SettingsVault.cloudBaseUrl] = s.cloudBaseUrl
    this[SettingsVault.cloudModel] = s.cloudModel
    this[SettingsVault.liveSummaryEnabled] = s.liveSummaryEnabled
    this[SettingsVault.liveSummaryOfflineEnabled] = s.liveSummaryOfflineEnabled
    this[SettingsVault.autoSummarizeAfterMeeting] = s.autoSummarizeAfterMeeting
    this[SettingsVault.useOwnApiKey] = s.useOwnApiKey
    this[SettingsVault.relayToken] = SettingsVault.encrypt(s.relayToken)
    this[SettingsVault.relayEmail] = s.relayEmail
    this[SettingsVault.onboardingDone] = s.onboardingDone
    this[SettingsVault.firstTranscriptDone] = s.firstTranscriptDone
    this[SettingsVault.modelRecommendDismissed] = s.modelRecommendDismissed
    this[SettingsVault.loginRecommendDismissed] = s.loginRecommendDismissed
    this[SettingsVault.privacyAccepted] = s.privacyAccepted
    // This is the same JSON string that saveGroups stores.
    this[SettingsVault.starmapClusters] = s.starmapClusters
    this[SettingsVault.starmapGuideShown] = s.starmapGuideShown
    this[SettingsVault.handGuideShown] = s.handGuideShown
    this[SettingsVault.fp32ModelEnabled] = s.fp32ModelEnabled
    this[SettingsVault.denoiseMode] = s.denoiseMode
    this[SettingsVault.longContextEnabled] = s.longContextEnabled
    this[SettingsVault.offlineMinutesPrecise] = s.offlineMinutesPrecise
    this[SettingsVault.recognitionEngine] = s.recognitionEngine
    // The hash is written unencrypted and as given, so it keeps the hex form that PinVerifier
    // compares against.
    this[SettingsVault.appLockPinHash] = s.appLockPinHash
    this[SettingsVault.themeMode] = s.themeMode
    this[SettingsVault.webdavUrl] = s.webdavUrl
    this[SettingsVault.webdavUsername] = s.webdavUsername
    // This is encrypted the same way as in saveCredentials, so both write paths store the same
    // form for decrypt to read.
    this[SettingsVault.webdavPassword] = SettingsVault.encrypt(s.webdavPassword)
    this[SettingsVault.webdavPath] = s.webdavPath
    this[SettingsVault.todoReminderEnabled] = s.todoReminderEnabled
    this[SettingsVault.todoReminderTime] = s.todoReminderTime
}
