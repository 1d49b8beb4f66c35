/*
 * Renders a fixed text string in white, to be called as the content slot of a button row.
 */
package app.ui.progress

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class ButtonLabelContent(private val text: String) {
    @Composable
    operator fun invoke(scope: RowScope) {
        androidx.compose.material3.Text(
            text = text,
            color = androidx.compose.ui.graphics.Color.White
        )
    }
}
