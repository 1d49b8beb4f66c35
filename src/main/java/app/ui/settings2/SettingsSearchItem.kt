/*
 * Holds one searchable settings title with its category's route and title.
 */
package app.ui.settings2

data class SettingsSearchItem(
    val title: String,
    val categoryRoute: String,
    val categoryTitle: String
)
