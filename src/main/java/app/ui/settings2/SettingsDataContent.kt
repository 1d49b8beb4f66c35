/*
 * Shows the recycle-bin entry inside a full-width GlassCard, and tapping the card runs the
 * nodeFactory callback passed in.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.progress.GlassCard

@Composable
internal fun SettingsDataContent(nodeFactory: () -> Unit) {
    GlassCard(modifier = Modifier.fillMaxWidth(), onClick = nodeFactory) {
        RecycleBinEntryContent()
    }
}
