/*
 * Chip body laid out in one row: while loading it shows a small progress bar and fixed status
 * text; otherwise it shows an optional icon and the label.
 */
package app.ui.edit

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.ui.progress.BrandProgressBar

@Composable
fun GlassChipContent(label: String, loading: Boolean, leadingIcon: (@Composable () -> Unit)?) {
    Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // While loading, both the label and the leading icon are hidden.
        if (loading) {
            BrandProgressBar(null, modifier = Modifier.width(24.dp), height = 3.dp)
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = "生成中", style = MaterialTheme.typography.bodyMedium)
        } else {
            // The 6 dp spacer is added only with an icon, so a chip without one starts directly
            // with its text.
            if (leadingIcon != null) {
                leadingIcon()
                Spacer(modifier = Modifier.width(6.dp))
            }
            Text(text = label, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
