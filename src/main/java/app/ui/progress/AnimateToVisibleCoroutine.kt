/*
 * Suspends while animating the given value to 1 over a 300 ms tween.
 */
package app.ui.progress

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateToVisible(visibleProgress: Animatable<Float, AnimationVector1D>) {
    visibleProgress.animateTo(1f, tween(300))
}
