/*
 * Shows a Scaffold with no background of its own, letting the surrounding box show through. Its
 * top bar invokes IconButtonLambda(6, onNavigate).
 */
package privacy

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun BoxScope.PrivacyPolicyScaffold(onNavigate: () -> Unit) {
  Scaffold(
    topBar = { IconButtonLambda(6, onNavigate)() },
    containerColor = Color.Transparent,
    content = AppShapes.scaffoldContent,
  )
}
