/*
 * Builds the consent action as a centered column. It holds a TextButton whose label comes from
 * ButtonLambdas.label, plus an error-colored notice, shown only while the shared consentRequired
 * state is true. The caller owns both the click handler and that state.
 */
package privacy

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The constructor arguments are copied into private fields so that invoke can reach them on every
 * recomposition.
 */
class PrivacyConsentButton(onClick: () -> Unit, consentRequired: MutableState<Boolean>) : @Composable () -> Unit {
    private val onClick: () -> Unit
    private val consentRequired: MutableState<Boolean>
    init {
        this.onClick = onClick
        this.consentRequired = consentRequired
    }

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The qualified this@PrivacyConsentButton picks the stored handler explicitly from
            // inside the nested Column content lambda.
            val onButtonClick: () -> Unit = this@PrivacyConsentButton.onClick
            TextButton(onClick = onButtonClick, content = ButtonLambdas.label)
            // Reading .value during composition subscribes this composable, so when the caller
            // flips the state the notice appears or disappears on the next recomposition.
            if (consentRequired.value) {
                Text(
                    text = "需要同意隐私政策才能继续使用本应用。",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
        }
    }
}
