/*
 * Lays out three sign-in actions in a centered column. The first is a full-width primary login box
 * filled with the Aurora gradient, followed by register and skip text buttons. Each action only
 * calls the callback given to the constructor. The class keeps no state, so what a click leads to
 * is decided by the caller.
 */
package app.notes.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AuroraBrushes

/**
 * Login recommendation content with login, register and skip actions.
 */
class LoginRecommendLambda(
    val onLoginClick: () -> Unit,
    val onRegisterClick: () -> Unit,
    val onSkipClick: () -> Unit
) {

    /**
     * The column fills the width and keeps 32dp of space below the last button. Items are stacked
     * from the top and centered horizontally.
     */
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // 立即登录（主按钮）
        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A clickable Box is used instead of a Button so that AuroraBrushes.gradientBrush can
            // fill it. The clip comes before background and clickable, so the gradient and the
            // press indication both stay inside the 16dp rounded corners.
            Box(
                modifier = Modifier.fillMaxWidth().height(52.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(AuroraBrushes.gradientBrush)
                    .clickable(onClick = onLoginClick),
                contentAlignment = Alignment.Center,
            ) {
                // White text drawn over the gradient fill, using the titleMedium style of the
                // current MaterialTheme.
                Text("立即登录", color = Color.White, style = MaterialTheme.typography.titleMedium)
            }
            // 注册（次要按钮）
            TextButton(onClick = onRegisterClick, modifier = Modifier.padding(top = 8.dp)) {
                // The 8dp top padding separates the register action from the primary box. Its text
                // color is the same literal used for the skip action.
                Text("注册", color = Color(0xFF3456B5))
            }
            // 跳过（文字按钮）
            TextButton(onClick = onSkipClick) {
                // Has no padding of its own, so it sits directly under the register button.
                Text("跳过", color = Color(0xFF3456B5))
            }
        }
    }

}
