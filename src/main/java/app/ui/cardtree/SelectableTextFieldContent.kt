/*
 * Shows styled text in a read-only, multi-line field that the user can select from. When the
 * trimmed selection is non-empty, it floats a rounded chip near the selection. The field writes
 * its selection into fieldValueState and its latest layout into layoutResultState. The chip reads
 * both states on recomposition to get its label and position. Tapping the chip passes the field
 * value to onValueChange.
 */
package app.ui.cardtree

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.ui.edit.PopupOffsetProvider

internal class SelectableTextFieldContent(
  private val text: AnnotatedString, private val fieldValueState: MutableState<TextFieldValue>, private val onValueChange: (TextFieldValue) -> Unit, private val textStyle: TextStyle, private val layoutResultState: MutableState<TextLayoutResult?>
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Box(contentAlignment = Alignment.TopStart) {
      // readOnly keeps the text fixed but still lets the user select. The transformation draws the
      // styled text over the plain value, so the two must match in length for selection offsets to
      // line up.
      BasicTextField(
        value = fieldValueState.value,
        onValueChange = { fieldValueState.value = it },
        readOnly = true,
        singleLine = false,
        textStyle = textStyle,
        modifier = Modifier.fillMaxWidth(),
        onTextLayout = { layoutResultState.value = it },
        visualTransformation = remember(text) { IdentityVisualTransformation(text) },
      )

      // 选中文本后，在选区处浮出气泡
      val sel = fieldValueState.value.selection
      // A collapsed selection, such as a bare cursor with start equal to end, shows no chip.
      if (!sel.collapsed) {
        // min and max put the ends in order, so a backward drag from 9 to 3 still takes
        // substring(3, 9).
        val selectedText = fieldValueState.value.text
          .substring(sel.min, sel.max)
          .trim()
        // This stays null until a layout result has been stored, and the chip is skipped in that
        // case.
        val startPos = layoutResultState.value?.getBoundingBox(sel.min)
        if (selectedText.isNotEmpty() && startPos != null) {
          // The chip is placed from the box around the first selected character and the text
          // height. The height falls back to 0 when no layout is stored.
          val chipOffset = PopupOffsetProvider(startPos, layoutResultState.value?.size?.height ?: 0, 1)
          Surface(
            color = termColor,
            shape = RoundedCornerShape(50),
            shadowElevation = 6.dp,
            modifier = Modifier.offset { chipOffset(this) as IntOffset },
            content = { SelectionChipContent(
              text = selectedText, onClick = onValueChange, selectedState = fieldValueState, selectionStart = sel
            )() },
          )
        }
      }
    }
  }
}
