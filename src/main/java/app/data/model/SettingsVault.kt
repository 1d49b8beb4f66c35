package app.data.model

/**
 * 持久化设置的键声明,以及敏感值落盘前的 Android Keystore AES-GCM 加解密。
 */
object SettingsVault {
    // ── 识别引擎 ──
    val apiKey = app.data.PrefKey("api_key")
    val baseUrl = app.data.PrefKey("base_url")
    val model = app.data.PrefKey("model")
    val autoPunctuate = app.data.PrefKey("auto_punctuate")
    val speechLanguage = app.data.PrefKey("speech_language")
    /** 云端语音识别开关 */
    val cloudTranscribeEnabled = app.data.PrefKey("cloud_transcribe_enabled")
    val cloudApiKey = app.data.PrefKey("cloud_api_key")
    val cloudBaseUrl = app.data.PrefKey("cloud_base_url")
    val cloudModel = app.data.PrefKey("cloud_model")
    /** 会中实时摘要开关 */
    val liveSummaryEnabled = app.data.PrefKey("live_summary_enabled")
    /** 离线实时摘要开关 */
    val liveSummaryOfflineEnabled = app.data.PrefKey("live_summary_offline_enabled")
    /** 会后自动摘要开关 */
    val autoSummarizeAfterMeeting = app.data.PrefKey("auto_summarize_after_meeting")

    // ── AI 账号 ──
    val useOwnApiKey = app.data.PrefKey("use_own_api_key")
    val relayToken = app.data.PrefKey("relay_token")
    val relayEmail = app.data.PrefKey("relay_email")

    // ── 引导状态 ──
    val onboardingDone = app.data.PrefKey("onboarding_done")
    val firstTranscriptDone = app.data.PrefKey("first_transcript_done")
    val modelRecommendDismissed = app.data.PrefKey("model_recommend_dismissed")
    val loginRecommendDismissed = app.data.PrefKey("login_recommend_dismissed")
    val privacyAccepted = app.data.PrefKey("privacy_accepted")
    val starmapClusters = app.data.PrefKey("starmap_clusters")
    val starmapGuideShown = app.data.PrefKey("starmap_guide_shown")
    val handGuideShown = app.data.PrefKey("hand_guide_shown")

    // ── 模型精度与降噪 ──
    val fp32ModelEnabled = app.data.PrefKey("fp32_model_enabled")
    val denoiseEnabled = app.data.PrefKey("denoise_enabled")
    val denoiseMode = app.data.PrefKey("denoise_mode")
    /** 长上下文开关 */
    val longContextEnabled = app.data.PrefKey("long_context_enabled")
    val offlineMinutesPrecise = app.data.PrefKey("offline_minutes_precise")
    /** 识别引擎模式 */
    val recognitionEngine = app.data.PrefKey("recognition_engine")

    // ── 应用锁 ──
    val appLockPinHash = app.data.PrefKey("app_lock_pin_hash")

    // ── 主题 ──
    val themeMode = app.data.PrefKey("theme_mode")

    // ── WebDAV ──
    val webdavUrl = app.data.PrefKey("webdav_url")
    val webdavUsername = app.data.PrefKey("webdav_username")
    val webdavPassword = app.data.PrefKey("webdav_password")
    val webdavPath = app.data.PrefKey("webdav_path")

    // ── 待办提醒 ──
    /** 总开关。 */
    val todoReminderEnabled = app.data.PrefKey("todo_reminder_enabled")
    /** 每日提醒时刻。 */
    val todoReminderTime = app.data.PrefKey("todo_reminder_time")

    // ── Key Store AES-GCM 加密 ──
    // 存储格式:"v1:<base64_iv>:<base64_ciphertext>"

    /** AES-GCM 加密:plain → Base64 字符串 (v1:<iv>:<cipher>)。空串 / 异常 = 空串 */
    fun encrypt(plain: String): String {
        // Empty input never touches the keystore; decrypt maps "" straight back to "".
        if (plain.isEmpty()) return ""
        return try {
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed, so the provider picks a fresh one on each call; it must be stored
            // next to the ciphertext for decryption.
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
            val iv = android.util.Base64.encodeToString(cipher.iv, android.util.Base64.NO_WRAP)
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
            val parts = s.removePrefix("v1:").split(":")
            // The exception is caught below, so malformed input returns "".
            require(parts.size == 2)
            val iv = android.util.Base64.decode(parts[0], android.util.Base64.NO_WRAP)
            val ciphertext = android.util.Base64.decode(parts[1], android.util.Base64.NO_WRAP)
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(
                javax.crypto.Cipher.DECRYPT_MODE,
                getOrCreateSecretKey(),
                javax.crypto.spec.GCMParameterSpec(128, iv)
            )
            // doFinal checks the GCM tag, so values altered or written under a different key throw
            // and return "".
            String(cipher.doFinal(ciphertext), Charsets.UTF_8)
        } catch (e: Exception) { "" }
    }

    /**
     * The alias is created once and reused; if that entry is ever removed, a new key is generated
     * and every earlier "v1:" value decrypts to "".
     */
    fun getOrCreateSecretKey(): javax.crypto.SecretKey {
        val keyStore = java.security.KeyStore.getInstance("AndroidKeyStore")
        // AndroidKeyStore must be loaded before its entries can be read.
        keyStore.load(null)
        val existing = keyStore.getEntry("ainote_secret", null) as? java.security.KeyStore.SecretKeyEntry
        if (existing != null) return existing.secretKey

        val gen = javax.crypto.KeyGenerator.getInstance(
            android.security.keystore.KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
        )
        // GCM with no padding must match the "AES/GCM/NoPadding" transformation, or cipher init
        // fails.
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
        return gen.generateKey()
    }
}
