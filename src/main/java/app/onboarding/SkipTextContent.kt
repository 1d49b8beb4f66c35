/*
 * Shows a fixed label for skipping configuration as full-width text with centred alignment, so the
 * words centre across the whole width of the row that hosts it.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/** 跳过配置按钮文案 */
internal data object SkipTextContent {
    @Composable
    operator fun invoke(
        scope: RowScope
    ) {
        Text(
            text = "暂不配置，稍后再说",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}
