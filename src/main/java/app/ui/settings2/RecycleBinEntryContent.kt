/*
 * Draws the recycle bin row: a title and subtitle on the left and a trailing arrow on the right.
 * It is a ColumnScope lambda, so it is passed as the content of an enclosing column rather than
 * called on its own. It has no click handling of its own.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of the recycle bin entry card in the settings screen
internal val RecycleBinEntryContent: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text column take all the space the icon leaves, which keeps the
        // arrow at the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text("回收站", style = MaterialTheme.typography.bodyMedium)
            Text(
                "找回已删除的笔记",
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The arrow has no content description, so accessibility services skip it.
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
