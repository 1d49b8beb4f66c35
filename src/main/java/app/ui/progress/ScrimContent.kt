package app.ui.progress

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import app.theme.MotionTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Waits a per-index stagger delay (50 ms per index, capped at 500 ms), then
 * animates both values in parallel in this scope.
 */
suspend fun CoroutineScope.ScrimContent(
    index: Int,
    firstAnimatable: Animatable<Float, AnimationVector1D>,
    secondAnimatable: Animatable<Float, AnimationVector1D>
): Unit {
    // Index 3 waits 150 ms; index 10 and above all wait 500 ms.
    delay((index * 50).toLong().coerceAtMost(500L))
    // Both launches return at once, so the caller resumes after the delay while the animations
    // continue.
    launch {
        firstAnimatable.animateTo(1f, MotionTokens.standardSpring)
    }
    launch {
        secondAnimatable.animateTo(0f, MotionTokens.standardSpring)
    }
}
