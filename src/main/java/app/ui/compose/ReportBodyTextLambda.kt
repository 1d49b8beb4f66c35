/*
 * Shows a loaded report's text, converted by getRichText, as full-width medium body text with 16dp
 * padding, followed by the zoom holder's modifier.
 */
package app.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.progress.ContentZoom

/**
 * Body text of a loaded weekly report.
 */
class ReportBodyTextLambda(state: SuccessState, private val modifierHolder: ContentZoom) {
    /**
     * Typed as ReportState but only ever set from a SuccessState, so the cast in invoke cannot
     * fail.
     */
    private val state: ReportState = state

    @Composable
    operator fun invoke() {
        val successState = state as SuccessState
        val bodyText = getRichText(successState.text)
        Text(
            text = bodyText,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .then(modifierHolder.modifier)
        )
    }
}
