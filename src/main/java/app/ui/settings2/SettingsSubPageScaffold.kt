/*
 * Wraps a settings sub-page in a Scaffold whose top bar is built from the title and back callback,
 * passing the Scaffold's inner padding on to SettingsPageContent.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

@Composable
internal fun BoxScope.SettingsSubPageScaffold(
    title: String,
    onBackClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    isLoading : State<Boolean>,
) {
    // The transparent container lets whatever the enclosing Box draws behind show through.
    Scaffold(
        topBar = { OverviewTopBar(title, onBackClick) },
        containerColor = Color.Transparent,
        content = { SettingsPageContent(content, isLoading, it) },
    )
}
