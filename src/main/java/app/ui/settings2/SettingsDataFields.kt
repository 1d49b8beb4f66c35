/*
 * Shows two masked numeric text fields bound to caller-owned states, with one shared error message
 * displayed under the second field. Any edit to either field clears that error, so a message set
 * elsewhere stays only until the user types again.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Holds only references to the states; invoking the instance as a composable reads and writes
 * them, so the caller keeps ownership and can validate or reset the values.
 */
internal class SettingsDataFields(
    private val firstField: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val secondField: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The keyboard type is only a hint, and every change is stored as typed with no
            // filtering, so pasted non-digit text ends up in firstField too.
            OutlinedTextField(
                value = firstField.value,
                onValueChange = remember {
                    { value: String ->
                        firstField.value = value
                        // Clearing here also removes the error shown under the second field,
                        // because both fields share errorMessage.
                        errorMessage.value = null
                    }
                },
                label = ChipLabels.firstLabel,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Only this field turns red and shows the message; when errorMessage is null,
            // supportingText is null too, so no supporting line is drawn.
            OutlinedTextField(
                value = secondField.value,
                onValueChange = remember {
                    { value: String ->
                        secondField.value = value
                        errorMessage.value = null
                    }
                },
                label = ChipLabels.secondLabel,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                isError = errorMessage.value != null,
                supportingText = errorMessage.value?.let { { Text(it) } },
            )
        }
    }
}
