package app.theme

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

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
     * This is a getter, so each read builds a new TweenSpec.
     */
    val standardTween: TweenSpec<Float>
        get() = tween(
            durationMillis = 300
        )
}
