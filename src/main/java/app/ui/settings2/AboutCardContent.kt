/*
 * Renders the about section of a settings card as stacked rows: a privacy-policy row that calls
 * the caller's onLinkClick, a contact row and a record-number row that each run a
 * SettingsLinkAction built from the current context with a different integer, and a plain version
 * line. Each tappable row clips to the theme's small shape before adding its click handler, so the
 * ripple keeps the rounded shape, and only then adds padding.
 */
package app.ui.settings2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.settings.SettingsLinkAction

/**
 * Because this extends ColumnScope, it must be called inside a Column, and it emits its items into
 * that column in the order written.
 */
@Composable
fun ColumnScope.AboutCardContent(
    onLinkClick: () -> Unit
) {
    // 隐私政策
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.small)
            .clickable { onLinkClick() }
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1f makes the title take all the width left after the trailing label, which
        // pushes the label to the row's end.
        Text(
            text = "隐私政策",
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = "查看",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.primary
        )
    }

    // 如有漏洞
    val context = LocalContext.current
    // The action is remembered with context as its key, so recomposition reuses one instance and
    // its invoke reference until the context changes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.small)
            .clickable(onClick = (remember(context) { SettingsLinkAction(context, 1) })::invoke)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "如发现漏洞或者功能上的缺失，请联系作者：contact@mail.example，作者审核后有神秘礼品",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.primary
        )
    }

    // 版本信息
    Text(
        text = "AI Note v1.1 · 离线转写 · AI 加持",
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(top = 4.dp)
    )
    // 备案
    val recordContext = LocalContext.current
    // This row follows the contact row's pattern, but its remembered action is built with 2
    // instead of 1.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.small)
            .clickable(onClick = (remember(recordContext) { SettingsLinkAction(recordContext, 2) })::invoke)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "备案号：粤ICP备00000000号-1",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
