/*
 * Wraps the body from ButtonLambdas.content in a full-width GlassCard placed 24dp below whatever
 * comes before it. Being a no-argument composable function value, it fits any content slot.
 */
package privacy

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.progress.GlassComponents

object PrivacyCardContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        GlassComponents.GlassCard(
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
            content = ButtonLambdas.content
        )
    }
}
