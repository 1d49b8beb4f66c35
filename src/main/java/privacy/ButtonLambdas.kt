package privacy

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Fixed lambdas of the privacy screens: card body, button label, policy title and back icon. */
object ButtonLambdas {
    val content: @Composable ColumnScope.() -> Unit = { PrivacyBulletListContent(this) }
    val label: @Composable RowScope.() -> Unit = { Text("查看完整隐私政策") }
    val lambda1: @Composable () -> Unit = { Text("隐私政策") }
    val lambda2: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
}
