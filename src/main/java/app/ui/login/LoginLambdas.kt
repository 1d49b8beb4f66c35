/*
 * Each composable lambda is a val of this object, so it is created once and shared by every
 * composition. LoginActionButton.Content uses lambda1 as the top-bar title and lambda2 as the back
 * button's icon.
 */
package app.ui.login

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.example.ainote.data.ai.AiRepository

/** Fixed lambdas of the login screen: top-bar title, back icon, header lines and field labels. */
object LoginLambdas {
    val lambda1: @Composable () -> Unit = { Text("登录") }
    /**
     * The content description is what accessibility services read for the icon.
     */
    val lambda2: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
    val title: @Composable () -> Unit = { Text("邮箱验证码登录", style = MaterialTheme.typography.headlineSmall) }
    /**
     * Shows AiRepository.LOGIN_REQUIRED_MESSAGE in the secondary text colour.
     */
    val subtitle: @Composable () -> Unit = {
        Text(
            AiRepository.LOGIN_REQUIRED_MESSAGE,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    val emailLabel: @Composable () -> Unit = { Text("邮箱") }
    val codeLabel: @Composable () -> Unit = { Text("验证码") }
}
