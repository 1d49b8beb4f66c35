/*
 * Lays out the screen header as a centered column. An 80dp SpacerComposable comes first, then a
 * titleLarge "隐私政策" heading, then a muted bodySmall line asking the user to read and agree before
 * continuing.
 */
package privacy

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.progress.SpacerComposable

object PrivacyHeaderContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The 80dp square size is set here, ahead of the title.
            SpacerComposable(modifier = Modifier.size(80.dp))
            Text(
                text = "隐私政策",
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(top = 16.dp),
            )
            // Only 4dp of top padding keeps the subtitle grouped with the title, while the title
            // sits 16dp below the block above it.
            Text(
                text = "请先阅读并同意后再继续使用",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}
