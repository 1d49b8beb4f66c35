/*
 * Shows the unlock hint: a top-aligned, horizontally centred column with a 96dp square
 * SpacerComposable above a titleLarge heading padded 20dp below it.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.progress.SpacerComposable

internal object UnlockHintContent {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SpacerComposable(Modifier.size(96.dp))
            Text(
                "登录解锁完整 AI 能力",
                modifier = Modifier.padding(top = 20.dp),
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
}
