/*
 * Builds the login prompt screen: a small stroked star mark, a bold welcome heading with a centred
 * subtitle, then full-width login and register buttons and a tappable skip label. The three blocks
 * are each wrapped in StaggeredEntrance with indices 0 to 2, and each reads its colours from
 * rememberStarfield(). Two equal-weight spacers share the spare height, one above the mark and one
 * between the text and the buttons, so the buttons sit at the bottom of the 28dp-padded column.
 * The three callbacks are passed straight to their matching controls.
 */
package app.notes.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.progress.StaggeredEntrance
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun LoginRecommendLayout(
    onLoginClick: () -> Unit,
    onRegisterClick: () -> Unit,
    onSkipClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.weight(1f))
        StaggeredEntrance(index = 0) {
            val palette = rememberStarfield()
            val starColor = palette.star
            Canvas(Modifier.size(72.dp)) {
                // Each of the five passes strokes one separate 2px segment, from an outer tip to
                // the inner vertex 36 degrees further round. Tips are spaced every 72 degrees
                // starting at -90, which in screen coordinates points straight up from the centre.
                // For i = 0 the outer point is (cx, cy - 32), and the inner angle of -54 degrees
                // gives about (cx + 8.2, cy - 11.3).
                repeat(5) { i ->
                    val angle = Math.PI.toFloat() / 180f * (i * 72f - 90f)
                    // The radii are raw pixels while the canvas is sized in dp, so on denser
                    // screens the star fills less of the 72dp box.
                    val outerR = 32f
                    val innerR = 14f
                    val halfAngle = 36f * Math.PI.toFloat() / 180f
                    val ox = size.width / 2 + outerR * cos(angle)
                    val oy = size.height / 2 + outerR * sin(angle)
                    val ix = size.width / 2 + innerR * cos(angle + halfAngle)
                    val iy = size.height / 2 + innerR * sin(angle + halfAngle)
                    val path = Path().apply {
                        moveTo(ox, oy)
                        lineTo(ix, iy)
                    }
                    drawPath(path, starColor, style = Stroke(2f))
                }
            }
        }
        StaggeredEntrance(index = 1, modifier = Modifier.fillMaxWidth()) {
            val palette = rememberStarfield()
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    "欢迎来到星图笔记",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = palette.nebula,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    "登录后即可开启 AI 智能笔记与跨设备同步之旅",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.outline,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                )
            }
        }
        Spacer(Modifier.weight(1f))
        StaggeredEntrance(index = 2, modifier = Modifier.fillMaxWidth()) {
            val palette = rememberStarfield()
            Column {
                Button(
                    onClick = onLoginClick,
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = palette.deepLight,
                        contentColor = palette.star,
                    ),
                ) { Text("登录", fontWeight = FontWeight.SemiBold) }

                Spacer(Modifier.height(12.dp))

                OutlinedButton(
                    onClick = onRegisterClick,
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = palette.star,
                    ),
                    border = ButtonDefaults.outlinedButtonBorder(enabled = true).copy(
                        brush = androidx.compose.ui.graphics.SolidColor(palette.nebula),
                    ),
                ) { Text("注册新账号") }

                Spacer(Modifier.height(20.dp))

                // clickable is applied before padding, so the 8dp padding lies inside the touch
                // area and enlarges the tap target around the label.
                Text(
                    "暂不登录，稍后开启",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.outline,
                    modifier = Modifier.clickable(onClick = onSkipClick).padding(8.dp),
                )
            }
        }
    }
}
