/*
 * Shows one feature entry as a row with a vector icon tinted in the theme's primary color, a fixed
 * gap, and a title, all centered vertically. The class holds the icon and title, and calling the
 * instance with a ColumnScope places this row in the card's column.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * FeatureEntryList 中 GlassCard 的内容 — vector icon + Text, 垂直居中.
 */
internal class FeatureEntryContent(
    private val icon: ImageVector,
    private val title: String,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The padding sets the row's tap and visual area inside the card: 18dp on the left and
        // right, 20dp on the top and bottom.
        Row(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The description is null, so accessibility services skip the icon and the title text
            // alone describes the entry.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            // This 14dp gap keeps the title away from the 28dp icon.
            Spacer(Modifier.width(14.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}
