/*
 * Renders the body of a settings search result card, with the item's title in titleMedium above
 * its category title in a smaller label style and muted colour, inside a column padded 18dp
 * horizontally and 14dp vertically.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.settings2.SettingsSearchItem

@Composable
fun ColumnScope.GlassCardContent(item: SettingsSearchItem) {
    Column(Modifier.padding(horizontal = 18.dp, vertical = 14.dp)) {
        Text(item.title, style = MaterialTheme.typography.titleMedium)
        Text(
            item.categoryTitle,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
