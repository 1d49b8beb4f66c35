/*
 * Lays out an AI output card as a padded column. It shows a small rounded badge holding the title,
 * an 8 dp gap, then the caller's content, and, when the footer is on, another gap and a horizontal
 * rule. The badge colour and text tint are passed straight through from the caller.
 */
package app.ui.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.progress.HorizontalRule

@Composable
fun AiOutputCard(
    modifier: Modifier = Modifier,
    title: String = "AI ✨",
    iconTint: Color = Color.Unspecified,
    badgeColor: Color = Color.Unspecified,
    isActive: Boolean = true,
    showFooter: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    // The 12 dp padding is chained after the caller's modifier, so it sits inside any size or
    // background the caller sets.
    Column(
        modifier = modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(
            modifier = Modifier,
            shape = RoundedCornerShape(8.dp),
            color = badgeColor
        ) {
            // The badge: the card's title in its tint; an inactive (offline) card uses the muted
            // colours its caller passes.
            Text(title, modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp), color = iconTint, style = MaterialTheme.typography.labelMedium)
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Content runs in this Column's scope, so callers can use ColumnScope modifiers such as
        // weight or align.
        content()

        // With the footer off, the card ends right after the content, with no trailing gap.
        if (showFooter) {
            Spacer(modifier = Modifier.height(8.dp))

            HorizontalRule()
        }
    }
}
