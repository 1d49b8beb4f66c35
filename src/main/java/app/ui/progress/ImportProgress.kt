/*
 * Shows import progress as a gradient bar whose fill width animates toward a fraction, in two
 * layouts: a dimmed full-screen card and a thin top strip. Both get that fraction from
 * progressFraction, which gives each ImportStatus a fixed value. The card also uses the stage's
 * ordinal to pick which stage dot and label are passed, current or pending. The card plays its
 * scale and fade entrance once, when it first enters composition.
 */
package app.ui.progress

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AuroraPalette
import app.theme.MotionTokens
import app.ui.settings.ImportStatus

/**
 * Progress is clamped to 0..1 before animating, so 1.3 fills the whole track and -0.2 leaves it
 * empty. Each new target eases in over 500 ms from wherever the animation currently is. Height is
 * in dp, and the corner radius is half of it by integer division: 6 gives 3dp, while 3 gives 1dp,
 * not 1.5dp.
 */
@Composable
fun GradientProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    height: Int = 6,
    trackColor: Color = Color.White.copy(alpha = 0.14f)
) {
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = tween(500, easing = FastOutSlowInEasing),
        label = "importProgress"
    )
    val shape = RoundedCornerShape((height / 2).dp)
    Box(
        modifier
            .fillMaxWidth()
            .height(height.dp)
            .clip(shape)
            .background(trackColor),
        contentAlignment = Alignment.TopStart
    ) {
        // The fill takes the animated fraction of the track's width. It is clipped with the same
        // shape so its ends stay rounded. At a fraction of 0 it has zero width and only the track
        // shows.
        Box(
            Modifier
                .fillMaxWidth(animatedProgress)
                .fillMaxHeight()
                .clip(shape)
                .background(Brush.horizontalGradient(listOf(AuroraPalette.auroraColor01, AuroraPalette.auroraColor02)))
        )
    }
}

@Composable
fun ImportProgressOverlay(stage: ImportStatus) {
    val stages = listOf("\u89E3\u6790\u6587\u4EF6", "\u4FDD\u5B58\u539F\u6587", "AI \u63D0\u70BC\u4E2D", "\u5B8C\u6210")
    // Dots and labels are matched to stages by ordinal, so the label list must follow the
    // declaration order of ImportStatus; an entry past the list's end would mark every dot as
    // passed with none highlighted.
    val currentIndex = stage.ordinal

    // isVisible starts false and is set true once after the first composition, so the card
    // animates in from 0.85 scale and 0 alpha. Because the effect is keyed on Unit, later stage
    // changes do not replay the entrance.
    var isVisible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { isVisible = true }

    val cardScale by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0.85f,
        animationSpec = MotionTokens.bouncySpring,
        label = "importCardScale"
    )
    val cardAlpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(300),
        label = "importCardAlpha"
    )

    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xB3050810)),
        contentAlignment = Alignment.Center
    ) {
        // Scale and alpha are applied in the graphics layer, so the card grows and fades without
        // changing its laid-out size. This means the overlay's layout does not shift during the
        // entrance.
        Surface(
            modifier = Modifier.graphicsLayer {
                scaleX = cardScale
                scaleY = cardScale
                alpha = cardAlpha
            },
            shape = RoundedCornerShape(28.dp),
            color = Color(0xEB101426),
            shadowElevation = 12.dp,
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.14f))
        ) {
            Column(
                Modifier
                    .width(300.dp)
                    .padding(horizontal = 22.dp, vertical = 24.dp)
            ) {
                Text("\u6B63\u5728\u5BFC\u5165", style = MaterialTheme.typography.titleMedium, color = Color.White)
                Spacer(Modifier.height(18.dp))
                // The overlay's bar uses the default 6dp height and the translucent white track.
                GradientProgressBar(progressFraction(stage))
                Spacer(Modifier.height(16.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // Each label gets a dot, and the Row spreads the columns evenly across the
                    // 300dp card width.
                    stages.forEachIndexed { i, s ->
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(
                                Modifier
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(
                                        when {
                                            // The dot colour is picked by comparing positions with
                                            // the current ordinal. For example, with currentIndex
                                            // 2, dots 0 and 1 get the passed colour, dot 2 gets
                                            // the highlight, and dot 3 stays grey.
                                            i < currentIndex -> AuroraPalette.auroraColor02
                                            i == currentIndex -> AuroraPalette.auroraColor01
                                            else -> Color(0xFF3A4157)
                                        }
                                    )
                            )
                            Spacer(Modifier.height(5.dp))
                            Text(
                                s,
                                fontSize = 10.sp,
                                color = if (i == currentIndex) Color.White else Color(0xFF8F97B8)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * This is a 3dp strip with a transparent track, so only the gradient fill is visible against
 * whatever lies behind it. The caller must supply the modifier, typically to position the strip.
 */
@Composable
fun ImportTopProgress(stage: ImportStatus, modifier: Modifier) {
    GradientProgressBar(
        progress = progressFraction(stage), 
        modifier = modifier, 
        height = 3, 
        trackColor = Color.Transparent
    )
}

fun progressFraction(stage: ImportStatus): Float {
    // Each stage maps to a fixed fraction, not measured progress. Moving from SAVING to
    // SUMMARIZING animates the bar from 45% to 70%. The when is exhaustive, so a new stage must
    // get a fraction here before it compiles.
    return when (stage) {
        ImportStatus.PARSING -> 0.20f
        ImportStatus.SAVING -> 0.45f
        ImportStatus.SUMMARIZING -> 0.70f
        // DONE maps to a full bar, so the last step animates the fill to the track's full width.
        ImportStatus.DONE -> 1f
    }
}
