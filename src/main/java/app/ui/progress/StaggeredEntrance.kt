/*
 * Fades and slides content up into place after a delay that grows with its index, so a list of
 * items appears one after another. Alpha runs from 0 to 1 and vertical translation from 40 px to
 * 0, both concurrently with the same bouncy, low-stiffness spring, and a graphicsLayer applies
 * them to a Box around the content.
 */
package app.ui.progress

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun StaggeredEntrance(
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val alpha = remember { Animatable(0f) }
    val translationY = remember { Animatable(40f) }

    LaunchedEffect(Unit) {
        // Index 0 waits 100 ms and index 3 waits 400 ms. The effect is keyed on Unit, so it runs
        // once each time the item enters composition.
        delay(index * 100L + 100L) // Slight delay before starting
        launch {
            alpha.animateTo(
                1f,
                animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow)
            )
        }
        launch {
            translationY.animateTo(
                0f,
                animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow)
            )
        }
    }

    Box(
        modifier = modifier.graphicsLayer {
            this.alpha = alpha.value
            this.translationY = translationY.value
        }
    ) {
        content()
    }
}
