/*
 * Gates the app behind an optional PIN. verifyPin reads the settings once, compares the SHA-256
 * hex of the input with the stored appLockPinHash, and sets an in-memory unlocked flag that
 * observers collect. When no hash is stored, any input unlocks. Nothing in this class sets the
 * flag back to false, and it is not persisted.
 */
package app.data.model

import java.security.MessageDigest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * PIN 应用锁校验。
 */
class PinVerifier(private val settingsRepository: SettingsRepository) {

    private val _unlocked = MutableStateFlow(false)
    val unlocked: StateFlow<Boolean> = _unlocked

    // 是否已设置 PIN
    val pinEnabled: Flow<Boolean> = settingsRepository.settingsFlow.map { it.appLockPinHash.isNotBlank() }

    suspend fun verifyPin(input: String): Boolean {
        // first() takes a single current snapshot, so a PIN changed after this read does not
        // affect this call.
        val settings = settingsRepository.settingsFlow.first()
        val storedHash = settings.appLockPinHash
        if (storedHash.isNotBlank()) {
            // 验证 PIN
            val inputHash = sha256(input)
            val ok = inputHash == storedHash
            if (ok) _unlocked.value = true
            return ok
        }
        // 未启用 -> 直接解锁
        _unlocked.value = true
        return true
    }

    private fun sha256(text: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val bytes = digest.digest(text.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives a 64-character
        // string. The stored hash must be in this exact form to match.
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
