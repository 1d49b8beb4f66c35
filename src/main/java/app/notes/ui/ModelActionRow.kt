package app.notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment

/**
 * Button row of the model recommendation dialog.
 *
 * Layout:
 * - [dialogState] set and not [hidePrimaryAction] → [取消]
 * - [dialogState] not set → [稍后] [下载]
 */
internal class ModelActionRow(
  private val onPrimaryClick:   () -> Unit,
  private val onSecondaryClick: () -> Unit,
  private val hidePrimaryAction : Boolean,
  private val dialogState     : MutableState<Boolean>
) {

  @Composable
  fun Content() {
    Row(
      verticalAlignment      = Alignment.Top,
      horizontalArrangement  = Arrangement.Start
    ) {
      // Primary action while the state is set
      if (dialogState.value && !hidePrimaryAction) {
        // Same callback as the 稍后 button below. With the state set and hidePrimaryAction true, the
        // row renders no buttons.
        TextButton(
          onClick  = onPrimaryClick,
        ) { Text("取消") }
      }

      // Both actions while the state is not set
      if (!dialogState.value) {
        // hidePrimaryAction is not checked here, so both buttons show whenever the state is false.
        TextButton(
          onClick  = onPrimaryClick,
        ) { Text("稍后") }
        TextButton(
          onClick  = onSecondaryClick,
        ) { Text("下载") }
      }
    }
  }
}
