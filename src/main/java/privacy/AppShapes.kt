package privacy

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/** The privacy screens' fixed pieces: the consent header and bullet card, and the policy body. */
object AppShapes {
    @Composable
    fun headerContent() = PrivacyHeaderContent()

    @Composable
    fun titleContent() = PrivacyCardContent()

    val scaffoldContent: @Composable (PaddingValues) -> Unit = { PrivacyPolicyTextContent(it) }
}
