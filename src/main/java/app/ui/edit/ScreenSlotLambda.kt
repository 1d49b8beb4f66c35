/*
 * Draws one of several composable slots chosen by kind, each reading or writing the shared
 * noteState. The slots are a more-options button, a speed label, an exit-button label and, for any
 * other kind, the animated about card.
 */
package app.ui.edit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.lambdas.ClickHandler
import app.ui.progress.StaggeredEntrance
import app.ui.settings2.aboutCard

class ScreenSlotLambda(
    val noteState: MutableState<Any?>,
    val kind: Int,
) {
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            // remember keeps one handler instance across recompositions.
            0 -> IconButton(onClick = remember { ClickHandler(noteState, 20) }) {
                Icon(Icons.Filled.MoreVert, contentDescription = null)
            }
            1 -> {
                // noteState must hold a Number here; 2.0 shows "2x" and 1.5 shows "1.5x".
                val speed = (noteState.value as Number).toFloat()
                // 整数倍速不显示小数部分
                Text(if (speed % 1f == 0f) "${speed.toInt()}x" else "${speed}x")
            }
            2 -> Text(
                text = if (noteState.value as Boolean) "退出应用" else "不同意并退出",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The about card; its link raises the flag that shows the policy.
            else -> StaggeredEntrance(index = 0) { aboutCard(remember { { noteState.value = true } }) }
        }
    }
}
