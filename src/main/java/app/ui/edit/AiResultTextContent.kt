/*
 * Renders the result's content as Markdown after passing it through prepareMarkdown, with a style
 * picked by the kind argument.
 */
package app.ui.edit

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import app.ui.progress.MarkdownText

import com.example.ainote.data.local.AiResultEntity

@Composable
fun AiResultTextContent(result: AiResultEntity, kind: Int) {
    // Kind 0 uses the default Markdown style; any other value uses bodyLarge at 16 sp with 25.6 sp
    // line height, a 1.6 ratio.
    when (kind) {
        0 -> MarkdownText(markdown = prepareMarkdown(result.content))
        else -> MarkdownText(markdown = prepareMarkdown(result.content), style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp, lineHeight = 25.6.sp))
    }
}
