package app.ui.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.GlassTokens
import app.theme.auroraColor01

/** A thin divider line. */
@Composable
fun HorizontalRule(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
}

/** A spinning ring in the brand colour; white on dark backgrounds. */
@Composable
fun GradientSpinner(modifier: Modifier = Modifier, strokeWidth: Dp = 3.dp, onDark: Boolean = false) {
    CircularProgressIndicator(modifier = modifier, color = if (onDark) Color.White else auroraColor01, strokeWidth = strokeWidth)
}

/** A small secondary note. */
@Composable
fun caption(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier = modifier, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** The button that opens content full size. */
@Composable
fun ExpandIcon(onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(Icons.Filled.OpenInFull, contentDescription = "展开", modifier = Modifier.size(18.dp)) }
}

/** A card with a spinner and what is going on, over a dimmed screen. */
@Composable
fun BusyCard(label: String) {
    GlassCard(modifier = Modifier.padding(32.dp)) {
        Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            GradientSpinner(modifier = Modifier.size(32.dp))
            Text(label, modifier = Modifier.padding(top = 12.dp), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** A dialog that shows long content (such as rendered markdown) while [show] is true. */
@Composable
fun MaterialMarkdownDialog(show: Boolean, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    if (show) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
            text = content,
        )
    }
}

/** A dialog shown after something was copied, while [show] is true. */
@Composable
fun CopiedDialog(show: Boolean, onDismiss: () -> Unit, content: @Composable () -> Unit) =
    MaterialMarkdownDialog(show, onDismiss, content)

/** A glass drop-down menu anchored at its parent. */
@Composable
fun GlassPopupMenu(expanded: Boolean, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        containerColor = GlassTokens.panelOpaque,
        content = content,
    )
}
