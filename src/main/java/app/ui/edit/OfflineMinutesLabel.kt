package app.ui.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * GlassCard 的内容：显示状态中携带的文本。
 */
fun OfflineMinutesLabel(
    content: GenerationFailed
): @Composable ColumnScope.() -> Unit = {
    val input = content.message
    Text(
        text = input,
        modifier = Modifier.padding(16.dp),
        style = MaterialTheme.typography.bodyMedium
    )
}
