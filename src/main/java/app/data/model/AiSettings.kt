package app.data.model

/**
 * AI 设置快照。
 */
data class AiSettings(
    val apiKey: String,
    val baseUrl: String,
    val model: String,
    val autoPunctuate: Boolean,
    val speechLanguage: String,
    val cloudTranscribeEnabled: Boolean,
    val cloudApiKey: String,
    val cloudBaseUrl: String,
    val cloudModel: String,
    val liveSummaryEnabled: Boolean,
    val liveSummaryOfflineEnabled: Boolean,
    val autoSummarizeAfterMeeting: Boolean,
    val useOwnApiKey: Boolean,
    val relayToken: String,
    val relayEmail: String,
    val onboardingDone: Boolean,
    val firstTranscriptDone: Boolean,
    val modelRecommendDismissed: Boolean,
    val loginRecommendDismissed: Boolean,
    val privacyAccepted: Boolean,
    val starmapClusters: String,
    val starmapGuideShown: Boolean,
    val handGuideShown: Boolean,
    val fp32ModelEnabled: Boolean,
    val denoiseMode: String,
    val longContextEnabled: Boolean,
    val offlineMinutesPrecise: Boolean,
    val recognitionEngine: String,
    val appLockPinHash: String,
    val themeMode: String,
    val webdavUrl: String,
    val webdavUsername: String,
    val webdavPassword: String,
    val webdavPath: String,
    val todoReminderEnabled: Boolean,
    val todoReminderTime: String,
) {
    /** 是否具备可用凭据：使用自己的 key 时看 apiKey，否则看 relayToken。 */
    fun hasUsableApiKey(): Boolean =
        if (useOwnApiKey) apiKey.isNotBlank() else relayToken.isNotBlank()
}
