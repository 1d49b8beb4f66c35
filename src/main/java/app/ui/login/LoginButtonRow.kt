package app.ui.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import l2.p_2

@Composable
fun LoginButtonRow(
    viewModel: LoginViewModel,
    isLoading: State<Boolean>,
    emailState: State<String>,
    passwordState: State<String>,
) {
    // Login is enabled only when nothing is loading and p_2.G0 is false for both the email and the
    // code.
    val enabled = !isLoading.value && !p_2.G0(emailState.value) && !p_2.G0(passwordState.value)
    // The click handler is remembered per viewModel, so the reference stays stable across
    // recompositions.
    LoginActionButton(
        isLoading = isLoading.value,
        enabled = enabled,
        onClick = remember(viewModel) { viewModel::login },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp),
    )
}
