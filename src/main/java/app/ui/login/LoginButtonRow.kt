package app.ui.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LoginButtonRow(
    viewModel: LoginViewModel,
    isLoading: State<Boolean>,
    emailState: State<String>,
    passwordState: State<String>,
) {
    // Login is enabled only when nothing is loading and neither the email nor the
    // code is blank.
    val enabled = !isLoading.value && !emailState.value.isBlank() && !passwordState.value.isBlank()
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
