/*
 * Declares the DataStore preference keys for the app's settings, grouped by feature, and encrypts
 * sensitive string values with an AES-256-GCM key held in the Android Keystore. encrypt turns text
 * into "v1:<iv>:<ciphertext>" with Base64 parts, and decrypt reverses that. Values without the
 * prefix pass through decrypt unchanged. Both methods fetch the key through getOrCreateSecretKey,
 * which creates it under a fixed alias on first use, so no setup call is needed first. Both return
 * an empty string for empty input and for any exception, so a failure reads the same as an unset
 * value.
 */
package app.data.model

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * 持久化设置的键声明,以及敏感值落盘前的 Android Keystore AES-GCM 加解密。
 */
object SettingsVault {
    // ── 识别引擎 ──
    val apiKey = stringPreferencesKey("api_key")
    val baseUrl = stringPreferencesKey("base_url")
    val model = stringPreferencesKey("model")
    val autoPunctuate = booleanPreferencesKey("auto_punctuate")
    val speechLanguage = stringPreferencesKey("speech_language")
    /** 云端语音识别开关 */
    val cloudTranscribeEnabled = booleanPreferencesKey("cloud_transcribe_enabled")
    val cloudApiKey = stringPreferencesKey("cloud_api_key")
    val cloudBaseUrl = stringPreferencesKey("cloud_base_url")
    val cloudModel = stringPreferencesKey("cloud_model")
    /** 会中实时摘要开关 */
    val liveSummaryEnabled = booleanPreferencesKey("live_summary_enabled")
    /** 离线实时摘要开关 */
    val liveSummaryOfflineEnabled = booleanPreferencesKey("live_summary_offline_enabled")
    /** 会后自动摘要开关 */
    val autoSummarizeAfterMeeting = booleanPreferencesKey("auto_summarize_after_meeting")

    // ── AI 账号 ──
    val useOwnApiKey = booleanPreferencesKey("use_own_api_key")
    /**
     * relayToken and relayEmail are removed together by ClearRelayCredentials.clear.
     */
    val relayToken = stringPreferencesKey("relay_token")
    val relayEmail = stringPreferencesKey("relay_email")

    // ── 引导状态 ──
    val onboardingDone = booleanPreferencesKey("onboarding_done")
    val firstTranscriptDone = booleanPreferencesKey("first_transcript_done")
    val modelRecommendDismissed = booleanPreferencesKey("model_recommend_dismissed")
    val loginRecommendDismissed = booleanPreferencesKey("login_recommend_dismissed")
    val privacyAccepted = booleanPreferencesKey("privacy_accepted")
    val starmapClusters = stringPreferencesKey("starmap_clusters")
    val starmapGuideShown = booleanPreferencesKey("starmap_guide_shown")
    val handGuideShown = booleanPreferencesKey("hand_guide_shown")

    // ── 模型精度与降噪 ──
    val fp32ModelEnabled = booleanPreferencesKey("fp32_model_enabled")
    val denoiseEnabled = booleanPreferencesKey("denoise_enabled")
    val denoiseMode = stringPreferencesKey("denoise_mode")
    /** 长上下文开关 */
    val longContextEnabled = booleanPreferencesKey("long_context_enabled")
    val offlineMinutesPrecise = booleanPreferencesKey("offline_minutes_precise")
    /** 识别引擎模式 */
    val recognitionEngine = stringPreferencesKey("recognition_engine")

    // ── 应用锁 ──
    val appLockPinHash = stringPreferencesKey("app_lock_pin_hash")

    // ── 主题 ──
    val themeMode = stringPreferencesKey("theme_mode")

    // ── WebDAV ──
    val webdavUrl = stringPreferencesKey("webdav_url")
    val webdavUsername = stringPreferencesKey("webdav_username")
    val webdavPassword = stringPreferencesKey("webdav_password")
    val webdavPath = stringPreferencesKey("webdav_path")

    // ── 待办提醒 ──
    /** 总开关。 */
    val todoReminderEnabled = booleanPreferencesKey("todo_reminder_enabled")
    /** 每日提醒时刻。 */
    val todoReminderTime = stringPreferencesKey("todo_reminder_time")

    // ── Key Store AES-GCM 加密 ──
    // 存储格式:"v1:<base64_iv>:<base64_ciphertext>"

    /** AES-GCM 加密:plain → Base64 字符串 (v1:<iv>:<cipher>)。空串 / 异常 = 空串 */
    fun encrypt(plain: String): String {
        // Empty input returns early without touching the keystore, and decrypt maps "" back to "",
        // so an unset value round-trips.
        if (plain.isEmpty()) return ""
        return try {
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is supplied, so the provider picks a fresh one on each call; it is read back
            // from cipher.iv because decrypt needs the same IV.
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
            val iv = android.util.Base64.encodeToString(cipher.iv, android.util.Base64.NO_WRAP)
            // In GCM mode doFinal appends the authentication tag to the encrypted bytes, so this
            // part holds both.
            val ciphertext = android.util.Base64.encodeToString(
                cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), android.util.Base64.NO_WRAP
            )
            "v1:$iv:$ciphertext"
        } catch (e: Exception) { "" }
    }

    /** AES-GCM 解密:"v1:<iv>:<cipher>" → plain。兼容旧版明文值(无 "v1:" 前缀则原样返回),解密失败 = 空串 */
    fun decrypt(s: String): String {
        if (s.isEmpty()) return ""
        // 旧版明文(无 v1: 前缀)原样返回
        if (!s.startsWith("v1:")) return s
        return try {
            // The Base64 alphabet has no ':', so a well-formed value splits into exactly two
            // parts; for example "v1:AAA:BBB" gives ["AAA", "BBB"]. Any other count fails require
            // and falls through to "".
            val parts = s.removePrefix("v1:").split(":")
            require(parts.size == 2)
            val iv = android.util.Base64.decode(parts[0], android.util.Base64.NO_WRAP)
            val ciphertext = android.util.Base64.decode(parts[1], android.util.Base64.NO_WRAP)
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            // A 128-bit tag length matches the default that encrypt's cipher used. A wrong key or
            // altered bytes make doFinal throw, and the catch turns that into "".
            cipher.init(
                javax.crypto.Cipher.DECRYPT_MODE,
                getOrCreateSecretKey(),
                javax.crypto.spec.GCMParameterSpec(128, iv)
            )
            String(cipher.doFinal(ciphertext), Charsets.UTF_8)
        } catch (e: Exception) { "" }
    }

    /**
     * keyStore.load(null) must run before any entry can be read. If no entry exists, a new key is
     * generated, and "v1:" values written under an earlier key then fail to decrypt and return "".
     */
    fun getOrCreateSecretKey(): javax.crypto.SecretKey {
        val keyStore = java.security.KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // The safe cast yields null both when the alias is absent and when it holds a non-secret
        // entry, and either case leads to key generation.
        val existing = keyStore.getEntry("ainote_secret", null) as? java.security.KeyStore.SecretKeyEntry
        if (existing != null) return existing.secretKey

        val gen = javax.crypto.KeyGenerator.getInstance(
            android.security.keystore.KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
        )
        // The key is limited to encrypt and decrypt with GCM and no padding, which matches the
        // "AES/GCM/NoPadding" transformation both methods request.
        gen.init(
            android.security.keystore.KeyGenParameterSpec.Builder(
                "ainote_secret",
                android.security.keystore.KeyProperties.PURPOSE_ENCRYPT or
                android.security.keystore.KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(android.security.keystore.KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(android.security.keystore.KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()
        )
        // Generating through the AndroidKeyStore provider stores the key under the alias, so later
        // calls take the early return above.
        return gen.generateKey()
    }
}
