/*
 * Lays out a fixed-width busy card as one vertical stack: an optional whole-number percentage
 * headline, a brand progress bar, a message line and an optional text button. The constructor
 * captures the values, and calling the instance as a composable emits the layout, so it must be
 * called inside a composition.
 */
package app.ui.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BusyProgressCardContent(
    private val progress: Float?,
    private val message: String,
    private val onAction: (() -> Unit)?,
    private val actionLabel: String?
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.width(280.dp).padding(horizontal = 26.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
        ) {
            val progressVal = progress
            if (progressVal != null) {
                // The value is clamped before scaling and then truncated toward zero, so 0.456
                // shows "45%", 1.7 shows "100%" and -0.2 shows "0%".
                val pct = ((progressVal.coerceIn(0.0f, 1.0f) * 100).toInt()).toString() + "%"
                androidx.compose.material3.Text(
                    text = pct,
                    color = androidx.compose.ui.graphics.Color.White,
                    style = androidx.compose.material3.MaterialTheme.typography.headlineMedium
                )
                androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.height(10.dp)
                )
            }
            // The bar gets the raw value, not the clamped one, and gets null when there is no
            // progress, the same case in which the headline is skipped.
            BrandProgressBar(progressVal, Modifier.fillMaxWidth())
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.height(14.dp)
            )
            androidx.compose.material3.Text(
                text = message,
                color = androidx.compose.ui.graphics.Color(4293849592L),
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
            )
            val action = onAction
            if (action != null) {
                val label = actionLabel
                if (label != null) {
                    // The button appears only when both the callback and its label are non-null,
                    // and either one alone shows nothing.
                    TextButton(
                        onClick = action
                    ) {
                        // The button's row scope is passed on so the label is emitted as the
                        // button's content.
                        ButtonLabelContent(label)(this)
                    }
                }
            }
        }
    }
}
