/*
 * Renders the account section of settings inside a column. When logged in, it shows one row with
 * an avatar, the user name and a logout button, followed by a monthly quota line. When logged out,
 * it shows an explanation of the free AI service and a login button. Both buttons only forward
 * clicks to the caller's lambdas, so login state, quota and error all come from the caller.
 */
package app.ui.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AuroraBrushes
import com.example.ainote.data.ai.RelayQuota
import java.util.Locale

@Composable
fun ColumnScope.AccountQuotaCard(loggedIn: Boolean, quota: RelayQuota?, quotaError: String?, onLoginClick: () -> Unit, userName: String, onTextButtonClick: () -> Unit) {
    if (loggedIn) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(36.dp).clip(CircleShape).background(brush = AuroraBrushes.gradientBrush), contentAlignment = Alignment.Center) {
                // Avatar shows the upper-cased first letter of the user name, or "?" when it is empty
                Text(
                    text = userName.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?",
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            // Weight 1 lets the name take the leftover width, so the logout button stays at the
            // right edge.
            Text(
                text = userName,
                modifier = Modifier.weight(weight = 1f).padding(start = 10.dp),
                style = MaterialTheme.typography.bodyMedium
            )
            TextButton(onClick = onTextButtonClick) {
                Text("退出登录")
            }
        }
        // Quota wins over error: with quota used 3 and total 20 the line reads usage 3 / 20. With
        // no quota it shows quotaError, or a loading text when both are null. The error colour
        // applies only while an error is set and no quota has arrived.
        Text(
            text = if (quota != null) "本月免费额度：已用 " + quota.used + " / " + quota.total + " 次" else quotaError ?: "正在获取额度…",
            modifier = Modifier.padding(top = 4.dp),
            color = if (quotaError != null && quota == null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    } else {
        Text(
            text = "登录后免费使用 AI 摘要、润色、问答等功能（官方服务，每月赠送额度），无需配置 API Key。",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Button(onClick = onLoginClick, modifier = Modifier.padding(top = 8.dp)) {
            Text("登录")
        }
    }
}
