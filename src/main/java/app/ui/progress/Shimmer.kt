/*
 * Draws skeleton cards for a loading state, each filled with a moving gradient. The brush reads a
 * progress value from an infinite transition that goes from 0 to 1 linearly every 1200 ms. Reading
 * that value during composition rebuilds the gradient at a new position on each frame.
 */
package app.ui.progress

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/**
 * Cards are 92 dp tall and 12 dp apart; a count of zero or less leaves the column empty.
 */
@Composable fun SkeletonNoteCards(count:Int=4){Column(Modifier.fillMaxWidth().padding(horizontal=16.dp,vertical=8.dp),verticalArrangement=Arrangement.spacedBy(12.dp),horizontalAlignment=Alignment.Start){repeat(count){Box(Modifier.fillMaxWidth().height(92.dp).clip(MaterialTheme.shapes.large).background(shimmerBrush()))}}}
/**
 * The 500 px gradient starts at x = 1000p − 500, so it spans −500..0 at p = 0 and 500..1000 at p =
 * 1, moving the bright surface band left to right; past its ends the default clamp mode paints the
 * base colour.
 */
@Composable fun shimmerBrush():Brush{val t=rememberInfiniteTransition("shimmer"); val p=t.animateFloat(0f,1f,infiniteRepeatable(tween(1200,easing=LinearEasing)),label="shimmerProgress").value; val b=MaterialTheme.colorScheme.surfaceVariant; val h=MaterialTheme.colorScheme.surface; return Brush.linearGradient(listOf(b,h,b),Offset(2f*p*500f-500f,0f),Offset(2f*p*500f,0f))}
