/*
 * Draws the chip's label and handles taps. The label shows at most the first 12 characters of the
 * selection. A tap sends the field value back through onClick, with the selection set to the
 * stored range.
 */
package app.ui.cardtree

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SelectionChipContent(
  private val text: String, private val onClick: (TextFieldValue) -> Unit, private val selectedState: MutableState<TextFieldValue>, private val selectionStart: TextRange
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Text(
      text = "下钻「${text.take(12)}」",
      modifier = Modifier
        .clickable {
          // selectionStart is the range captured when the chip was built, so the callback gets
          // that range. Setting composition to null drops any pending input-method composing span.
          onClick(selectedState.value.copy(selection = selectionStart, composition = null))
        }
        .padding(horizontal = 14.dp, vertical = 8.dp),
      style = TextStyle(color = Color.White, fontSize = 13.sp),
    )
  }
}
