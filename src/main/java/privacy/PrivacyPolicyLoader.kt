/*
 * Reads privacy_policy.txt from the app assets as UTF-8 text. On any exception it falls back to a
 * fixed error message.
 */
package privacy

import android.content.Context
import androidx.compose.runtime.ProduceStateScope

suspend fun ProduceStateScope<String>.PrivacyPolicyLoader(context: Context) {
  value =
    try {
      context.assets
        .open("privacy_policy.txt")
        .bufferedReader(Charsets.UTF_8)
        .use { it.readText() }
    } catch (e: Exception) {
      "隐私政策加载失败，请联系 support@mail.example"
    }
}
