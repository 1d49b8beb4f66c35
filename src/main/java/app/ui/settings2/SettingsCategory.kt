/*
 * Holds a settings category's route, title, summary and icon as read-only values.
 */
package app.ui.settings2

import androidx.compose.ui.graphics.vector.ImageVector

data class SettingsCategory(
    val route: String,
    val title: String,
    val summary: String,
    val icon: ImageVector
)
