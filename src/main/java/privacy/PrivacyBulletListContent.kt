/*
 * Shows the privacy summary: a padded, start-aligned column with a primary-colored heading label
 * followed by four BulletText lines. These cover on-device recording and transcription, AI text
 * sent through a self-hosted server only when the user uses it, email used only for login, and
 * local-only storage.
 */
package privacy

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Implementing the function type lets this singleton be passed directly wherever a ColumnScope
 * content lambda is expected.
 */
object PrivacyBulletListContent : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The 16dp padding and start alignment come from this inner Column, not from the caller's
        // column.
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "你将了解：",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
            )
            BulletText(text = "录音与转写全部在你的手机本地完成，不出设备")
            BulletText(text = "仅你主动使用 AI 功能时，相关文本经自建服务器转发大模型处理")
            BulletText(text = "邮箱仅用于登录验证；不收集任何其他个人信息，无统计/广告 SDK")
            BulletText(text = "数据仅存本机，卸载即删；全文可随时在设置页查看")
        }
    }
}
