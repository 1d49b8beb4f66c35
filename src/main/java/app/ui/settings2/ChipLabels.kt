/*
 * Holds the fixed texts of the settings fields as ready-made composable lambdas, so a field can
 * take one directly as its label, placeholder or supporting text slot. Each lambda only emits a
 * Text. testButtonText has a RowScope receiver so that it fits a button's content slot.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Labels, placeholders and button texts of the settings cards' fields. */
object ChipLabels {
    // 云端转写
    val apiKeyLabel: @Composable () -> Unit = { Text("API Key") }
    val apiKeyPlaceholder: @Composable () -> Unit = { Text("sk-...") }
    val baseUrlLabel: @Composable () -> Unit = { Text("Base URL") }
    val baseUrlPlaceholder: @Composable () -> Unit = { Text("https://api.siliconflow.cn") }
    val baseUrlSupportingText: @Composable () -> Unit = { Text("OpenAI 兼容的 audio/transcriptions 接口") }
    val modelLabel: @Composable () -> Unit = { Text("模型") }
    val modelPlaceholder: @Composable () -> Unit = { Text("FunAudioLLM/SenseVoiceSmall") }

    // 应用锁 PIN
    val firstLabel: @Composable () -> Unit = { Text("PIN 码（至少 4 位数字）") }
    val secondLabel: @Composable () -> Unit = { Text("再次输入 PIN 码") }

    // WebDAV
    val webdavUrlLabel: @Composable () -> Unit = { Text("WebDAV 地址") }
    val webdavUrlPlaceholder: @Composable () -> Unit = { Text("https://") }
    val webdavUsernameLabel: @Composable () -> Unit = { Text("用户名") }
    val webdavPasswordLabel: @Composable () -> Unit = { Text("密码") }
    val webdavPathLabel: @Composable () -> Unit = { Text("同步路径") }
    val webdavPathPlaceholder: @Composable () -> Unit = { Text("AINote") }
    val testButtonText: @Composable RowScope.() -> Unit = { Text("测试连接") }
}
