package app.theme

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset

object MotionTokens {
    val snappySpring: SpringSpec<Float> = spring(
        dampingRatio = 0.8f,
        stiffness = Spring.StiffnessMediumLow
    )
    val bouncySpring: SpringSpec<Float> = spring(
        dampingRatio = 0.8f,
        stiffness = Spring.StiffnessMedium
    )
    /**
     * Same parameters as bouncySpring but a separate value, so editing one leaves the other
     * unchanged.
     */
    val settleSpring: SpringSpec<Float> = spring(
        dampingRatio = 0.8f,
        stiffness = Spring.StiffnessMedium
    )
    val floatySpring: SpringSpec<Float> = spring(
        dampingRatio = 0.85f,
        stiffness = Spring.StiffnessMedium
    )
    /**
     * Each call builds a new TweenSpec, for whatever type is animated.
     */
    fun <T> standardTween(): TweenSpec<T> = tween(
            durationMillis = 300
        )

    /** The spring most enter and exit animations use. */
    val standardSpring: SpringSpec<Float> = spring(dampingRatio = 0.85f, stiffness = Spring.StiffnessMediumLow)

    /** Scale-in and scale-out of overlays. */
    val scaleSpring: SpringSpec<Float> = spring(dampingRatio = 0.7f, stiffness = Spring.StiffnessMedium)

    /** The page slide of the navigation transitions. */
    val slideSpec: SpringSpec<IntOffset> = spring(dampingRatio = 0.9f, stiffness = Spring.StiffnessMediumLow)

    /** How long a toast stays before it hides itself. */
    const val TOAST_DISMISS_MS: Long = 2000L
}
