/*
 * Converts Markdown line by line into one AnnotatedString. Each line is first classified by its
 * prefix and rewritten with a display symbol, and then appendInline styles its bold and code
 * spans. MarkdownText caches the result for each markdown string. Any other syntax is shown as
 * literal text.
 */
package app.ui.progress

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.em

/**
 * Renders the Markdown the AI results use: headings (bold, larger), list items and task items as
 * bullets, quotes, **bold** and `code`.
 */
@Composable
fun MarkdownText(
    markdown: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    textColor: Color = Color.Unspecified,
) {
    // Keyed on markdown, so parsing runs again only when the text changes.
    val text = remember(markdown) { markdownToAnnotated(markdown) }
    Text(text, modifier = modifier, style = style, color = textColor)
}

/**
 * Group 1 holds bold text and group 2 holds code; the group that did not match is empty in
 * groupValues. Text inside ** cannot contain *.
 */
private val inline = Regex("""\*\*([^*]+)\*\*|`([^`]+)`""")

internal fun markdownToAnnotated(markdown: String): AnnotatedString = buildAnnotatedString {
    markdown.lines().forEachIndexed { index, raw ->
        if (index > 0) append('\n')
        val heading = Regex("""^(#{1,6})\s+(.*)$""").find(raw)
        // Task items are checked before plain bullets, because "- [ ] x" also matches the bullet
        // pattern.
        val line = when {
            heading != null -> null
            Regex("""^\s*[-*+]\s+\[[ xX]]\s+""").containsMatchIn(raw) ->
                Regex("""^(\s*)[-*+]\s+\[([ xX])]\s+""").replace(raw) { m -> m.groupValues[1] + (if (m.groupValues[2] == " ") "☐ " else "☑ ") }
            Regex("""^\s*[-*+]\s+""").containsMatchIn(raw) -> raw.replaceFirst(Regex("""^(\s*)[-*+]\s+"""), "$1• ")
            // A quote needs a space after ">"; a line such as ">x" stays literal.
            raw.startsWith("> ") -> "│ " + raw.removePrefix("> ")
            else -> raw
        }
        if (heading != null) {
            val level = heading.groupValues[1].length
            // The size is 1.4 − 0.1 × level em, never below 1: level 1 gives 1.3em, level 3 gives
            // 1.1em, and levels 4 to 6 give 1em.
            withStyle(SpanStyle(fontWeight = FontWeight.Bold, fontSize = (1.4f - level * 0.1f).coerceAtLeast(1f).em)) {
                appendInline(heading.groupValues[2])
            }
        } else {
            // line is null only for headings, so every other branch gives a string here.
            appendInline(line!!)
        }
    }
}

private fun AnnotatedString.Builder.appendInline(text: String) {
    var last = 0
    for (m in inline.findAll(text)) {
        append(text.substring(last, m.range.first))
        if (m.groupValues[1].isNotEmpty()) {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(m.groupValues[1]) }
        } else {
            withStyle(SpanStyle(fontFamily = FontFamily.Monospace)) { append(m.groupValues[2]) }
        }
        // range.last is inclusive, so the next unstyled text starts one character later.
        last = m.range.last + 1
    }
    // Adds the text after the last match, or the whole line when nothing matched.
    append(text.substring(last))
}
