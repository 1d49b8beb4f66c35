package app.ui.progress

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AuroraBrushes
import app.theme.AuroraPalette
import app.theme.MotionTokens

/**
 * Both stops are white, so the determinate fill on a white track paints solid white.
 */
internal val whiteGradient = Brush.horizontalGradient(listOf(Color.White, Color.White))

/**
 * Brand progress indicator — a gradient fill inside a rounded track.
 *
 * @param progress `null` paints a continuously traversing gradient sweep;
 *   otherwise a determinate fill (clamped to 0..1) is shown.
 * @param indeterminateTrack render over a translucent **white** track (and white
 *   gradient fills) instead of the theme `surfaceVariant` track and the aurora
 *   gradient.
 */
@Composable
fun BrandProgressBar(
    progress: Float?,
    modifier: Modifier = Modifier,
    height: Dp = 6.dp,
    indeterminateTrack: Boolean = false,
) {
    // A radius of half the height gives fully round ends; the 6dp default gives a 3dp radius.
    val shape = RoundedCornerShape(height / 2)
    val trackColor = if (indeterminateTrack) {
        Color.White.copy(alpha = 0.30f)
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }
    // Clip comes before background, so the track, the fill and the sweep all stay inside the
    // rounded shape.
    Box(
        modifier = modifier.height(height).clip(shape).background(trackColor),
    ) {
        if (progress != null) {
            // Each later change to progress tweens over 400 ms; the first composition of this
            // branch starts at the target.
            val animated by animateFloatAsState(
                targetValue = progress.coerceIn(0f, 1f),
                animationSpec = tween(400, easing = FastOutSlowInEasing),
                label = "brandProgress",
            )
            // Width is the fraction of the track, so 0.25 on a 200dp track fills 50dp and 0 draws
            // nothing.
            Box(
                Modifier.fillMaxWidth(animated).fillMaxHeight()
                    .background(if (indeterminateTrack) whiteGradient else AuroraBrushes.gradientBrush),
            )
        } else {
            // The infinite transition lives only in the null branch, so switching to a known
            // progress removes it from composition and ends the sweep.
            val transition = rememberInfiniteTransition(label = "brandIndeterminate")
            val offset by transition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    tween(1100, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart,
                ),
                label = "brandIndeterminateOffset",
            )
            // The track width is needed to size and move the sweep in dp.
            BoxWithConstraints {
                val w = maxWidth
                // The sweep travels from the left edge across the full track width.
                Box(
                    Modifier.offset(x = w * offset)
                        .width(w * 0.55f).fillMaxHeight()
                        .clip(shape)
                        .background(
                            if (indeterminateTrack) {
                                // White gradient: stop 1 is brighter than stops 0 / 2 so the
                                // centre of the traveling sweep reads as the brightest point.
                                Brush.horizontalGradient(
                                    listOf(
                                        Color.White.copy(alpha = 0.55f),
                                        Color.White,
                                        Color.White.copy(alpha = 0.55f),
                                    ),
                                )
                            } else {
                                AuroraBrushes.gradientBrush
                            },
                        ),
                )
            }
        }
    }
}

/**
 * Busy card: a translucent dark panel with a scale / fade-in entrance, the
 * [BrandProgressBar] along its top edge and the message below it.
 *
 * @param progress `null` → indeterminate (the [BrandProgressBar] paints a
 *   traversing sweep). Set [progress] (0..1) to a known fill for estimated work.
 * @param title optional headline above the message; 0.7 muted when set,
 *   the message is pure white when [title] is omitted (the single-line case).
 */
@Composable
fun BusyProgressCard(
    inputString: String,
    modifier: Modifier = Modifier,
    progress: Float? = null,
    title: String? = null,
    extra: (() -> Unit)? = null,
) {
    val gradientShape = RoundedCornerShape(28.dp)
    // The flag starts false and flips after the first frame, so both animations run from 0.85
    // scale and 0 alpha up to 1. It flips once per entry into composition.
    val entrance = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { entrance.value = true }

    // Float-in entrance: scale up and fade in on first composition.
    val entranceScale by animateFloatAsState(
        targetValue = if (entrance.value) 1f else 0.85f,
        animationSpec = MotionTokens.bouncySpring,
        label = "busyCardScale",
    )
    val entranceAlpha by animateFloatAsState(
        targetValue = if (entrance.value) 1f else 0f,
        animationSpec = tween(300),
        label = "busyCardAlpha",
    )

    // A soft aurora shadow lift on dark themes; nothing on light themes.
    val isDarkTheme = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val shadowLift = if (isDarkTheme) {
        Modifier.shadow(
            elevation = 20.dp, shape = gradientShape, clip = false,
            ambientColor = AuroraPalette.auroraColor01.copy(alpha = 0.16f),
            spotColor = AuroraPalette.auroraColor01.copy(alpha = 0.30f),
        )
    } else Modifier
    // The shadow is applied inside the graphics layer, so it scales and fades with the card during
    // the entrance.
    val surfaceElevation = modifier.graphicsLayer {
        scaleX = entranceScale; scaleY = entranceScale; alpha = entranceAlpha
    }.then(shadowLift)

    // The Surface draws its own 12dp shadow in every theme; the aurora lift adds to it on dark
    // themes only.
    Surface(
        modifier = surfaceElevation,
        shape = gradientShape,
        // Translucent dark glass base.
        color = Color(0xEB101426),
        shadowElevation = 12.dp,
        // Faint white hairline traces the rounded panel.
        border = BorderStroke(
            1.dp, Color.White.copy(alpha = 0.14f),
        ),
    ) {
        Column {
            // Bar runs to the card edges (no content padding); the breathing room
            // lives in the text block below.
            BrandProgressBar(
                progress = progress,
                modifier = Modifier.fillMaxWidth(),
                indeterminateTrack = true,
            )
            // Only the text block is clickable here, and clickable comes before padding, so the
            // padded area takes the tap and the bar does not.
            Column(
                modifier = Modifier
                    .then(if (extra != null) Modifier.clickable(onClick = extra) else Modifier)
                    .padding(horizontal = 24.dp, vertical = 28.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                if (title != null) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.labelMedium,
                        color = Color.White.copy(alpha = 0.7f),
                    )
                }
                // Single-line case → full white.
                Text(
                    text = inputString,
                    style = MaterialTheme.typography.bodyMedium,
                    color = if (title == null) Color.White
                            else Color.White.copy(alpha = 0.82f),
                )
            }
        }
    }
}

/**
 * Inline streaming busy indicator. [visible] slides it in/out via
 * [AnimatedVisibility] (vertical expand / shrink plus fade) so starts and
 * finishes never pop the layout.
 */
@Composable
fun StreamingBusyBar(
    visible: Boolean,
    modifier: Modifier = Modifier,
    progress: Float?,
    message: String?,
    extra: (() -> Unit)?,
) {
    AnimatedVisibility(visible, modifier,
        enter = expandVertically(tween(300)) + fadeIn(tween(300)),
        exit = shrinkVertically(tween(300)) + fadeOut(tween(300)),
    ) {
        // Here the whole column, bar included, takes the tap.
        Column(
            modifier = Modifier.fillMaxWidth()
                .then(if (extra != null) Modifier.clickable(onClick = extra) else Modifier),
        ) {
            // The default track is used, so this bar sits on surfaceVariant with the aurora fill
            // rather than on white.
            BrandProgressBar(
                progress = progress,
                modifier = Modifier.fillMaxWidth(),
            )
            if (message != null) {
                Text(
                    text = message,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
        }
    }
}
