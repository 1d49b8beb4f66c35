/*
 * Displays a fixed AnnotatedString in place of whatever the field holds. Offsets map one-to-one,
 * so both texts should be the same length.
 */
package app.ui.cardtree

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

internal class IdentityVisualTransformation(private val text: AnnotatedString) : VisualTransformation {
  override fun filter(input: AnnotatedString): TransformedText {
    return TransformedText(text, OffsetMapping.Identity)
  }
}
