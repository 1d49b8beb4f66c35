/*
 * Checks that the privacy policy text appears on screen and the failure text does not, inside a
 * Compose test rule. The Config swaps in the plain Application class for the one in the manifest.
 */
package privacy

import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrivacyPolicyLoaderTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun loadsThePolicyShippedInAssets() {
        compose.setContent {
            val context = LocalContext.current
            val policy by produceState("") { PrivacyPolicyLoader(context) }
            Text(policy)
        }
        // substring = true matches the phrase anywhere in a node's text; the second check requires
        // that no node shows the failure text.
        compose.onNodeWithText("隐私政策", substring = true).assertExists()
        compose.onNodeWithText("加载失败", substring = true).assertDoesNotExist()
    }
}
