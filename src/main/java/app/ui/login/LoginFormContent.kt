/*
 * Builds the login form body: an intro line, an email field, a code field with a send button, and
 * an optional error message. Every value comes in as a State that is read during composition, so a
 * change to any of them recomposes the form. Edits flow back through InputChangeLambda, with kind
 * 0 for the email and kind 1 for the code. The send button calls viewModel.sendCode. Both fields
 * are disabled while isLoading is true.
 */
package app.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
fun LoginFormContent(
    viewModel: LoginViewModel,
    emailState: State<String>,
    isLoading: State<Boolean>,
    passwordState: State<String>,
    sendingState: State<Boolean>,
    countdownState: State<Int>,
    errorState: State<String?>,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = "\u7528\u90ae\u7bb1\u9a8c\u8bc1\u7801\u767b\u5f55\uff08\u9996\u6b21\u767b\u5f55\u81ea\u52a8\u6ce8\u518c\uff09\uff0c\u5373\u53ef\u514d\u8d39\u4f7f\u7528 AI \u6458\u8981\u3001\u6da6\u8272\u3001\u95ee\u7b54\u7b49\u529f\u80fd\uff0c\u65e0\u9700\u914d\u7f6e API Key\u3002",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The change callback is remembered per viewModel, so the same InputChangeLambda instance
        // is reused across recompositions. Kind 0 writes the text unchanged into viewModel.email.
        OutlinedTextField(
            value = emailState.value,
            onValueChange = remember(viewModel) { InputChangeLambda(viewModel, 0) },
            label = LoginLambdas.emailLabel,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            enabled = !isLoading.value,
            shape = RoundedCornerShape(16.dp),
        )
        // The code field and the send button share this row, aligned on their vertical centres.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Kind 1 keeps only digits and at most six characters, so typing "12a3456789" stores
            // "123456". weight(1f) gives the field whatever row width the send button leaves.
            OutlinedTextField(
                value = passwordState.value,
                onValueChange = remember(viewModel) { InputChangeLambda(viewModel, 1) },
                label = LoginLambdas.codeLabel,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                modifier = Modifier.weight(1f),
                enabled = !isLoading.value,
                shape = RoundedCornerShape(16.dp),
            )
            // Send is enabled only when no send is in flight, the countdown is exactly 0, nothing
            // is loading, and the email is not blank.
            TextButton(
                onClick = remember(viewModel) { viewModel::sendCode },
                enabled = !sendingState.value && countdownState.value == 0 && !isLoading.value && !emailState.value.isBlank(),
                modifier = Modifier.padding(start = 8.dp),
            ) {
                // The label follows the sending and countdown states; sending takes precedence.
                Text(
                    if (sendingState.value) "发送中…" else if (countdownState.value > 0) "${countdownState.value}s 后重发" else "发送验证码",
                    color = if (countdownState.value > 0) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.primary,
                )
            }
        }
        // When errorState holds null, nothing is drawn. Otherwise the message appears under the
        // row in the same muted colour as the intro line.
        errorState.value?.let { message ->
            Text(
                text = message,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    }
}
