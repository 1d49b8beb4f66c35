/*
 * Draws a top-aligned row of two text buttons: one re-records through DismissAndSetCallback with
 * case 1, the other goes back to the list through a ClickHandler that holds the dialog flag and
 * case 22.
 */
package app.ui.edit

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.ui.lambdas.ClickHandler

class ButtonRowContent(
  private val viewModel: NoteEditViewModel,
  private val dialogState: MutableState<Boolean>,
  private val context: Context,
) {
  @Composable
  operator fun invoke() {
    Row(verticalAlignment = Alignment.Top) {
      // Keyed on viewModel and context, so recomposition reuses the same callback until one of
      // them changes.
      val onRetry = remember(viewModel, context) {
        DismissAndSetCallback(dialogState, viewModel, context, 1)
      }
      TextButton(onClick = onRetry) {
        Text("重新录制")
      }
      val onBack = remember { ClickHandler(dialogState, 22) }
      TextButton(onClick = onBack) {
        Text("返回列表")
      }
    }
  }
}
