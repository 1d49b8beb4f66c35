package privacy

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import app.ui.progress.GlassComponents

/**
 * The full policy page's top bar (kind 6) and its back button (kind 5), as the shared
 * app.ui.lambdas.IconButtonLambda draws them.
 */
class IconButtonLambda(private val kind: Int, private val onClick: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (kind == 6) {
            GlassComponents.GlassTopBar(ButtonLambdas.lambda1, navigationIcon = { IconButtonLambda(5, onClick)() })
        } else {
            IconButton(onClick = onClick, content = ButtonLambdas.lambda2)
        }
    }
}
