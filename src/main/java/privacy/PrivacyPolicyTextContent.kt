/*
 * Shows the full policy text in a single Text that fills the space it is given and scrolls
 * vertically. produceState begins with a loading placeholder and runs PrivacyPolicyLoader with the
 * Android context inside its producer coroutine. The caller's PaddingValues keep the text clear of
 * surrounding chrome.
 */
package privacy

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

object PrivacyPolicyTextContent : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // The context is read here in composition, because LocalContext.current can't be read from
        // inside the producer coroutine.
        val context: Context = LocalContext.current
        // The placeholder shows until the loader sets the text or its fallback message. With no
        // keys, the loader runs once each time this enters composition.
        val policyText: String by produceState(initialValue = "正在加载…") { PrivacyPolicyLoader(context) }
        // The caller's padding sits before verticalScroll, so those insets stay fixed. The
        // 20dp/8dp padding after it scrolls along with the text.
        Text(
            text = policyText,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
        )
    }
}
