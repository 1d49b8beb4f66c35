/*
 * Holds the icon, title and description for one onboarding page.
 */
package app.onboarding

import androidx.compose.ui.graphics.vector.ImageVector

internal data class GuidePage(val icon: ImageVector, val title: String, val description: String)
