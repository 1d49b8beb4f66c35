package app.ui.progress

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.em

/** Text with the markdown the AI answers use: headings, bullets, numbered lines and **bold**. */
@Composable
fun MarkdownText(markdown: String, modifier: Modifier = Modifier, style: TextStyle = LocalTextStyle.current) {
    val text = remember(markdown) { renderMarkdown(markdown) }
    Text(text, modifier = modifier, style = style)
}

/** Turns markdown lines into styled text: '#' headings bold and larger, '-'/'*' bullets as dots. */
fun renderMarkdown(markdown: String): AnnotatedString = buildAnnotatedString {
    markdown.lines().forEachIndexed { index, raw ->
        if (index > 0) append('\n')
        val heading = Regex("^(#{1,6})\\s+(.*)").find(raw)
        val bullet = Regex("^(\\s*)[-*+]\\s+(.*)").find(raw)
        when {
            heading != null -> withStyle(SpanStyle(fontWeight = FontWeight.Bold, fontSize = (1.5f - 0.1f * heading.groupValues[1].length).em)) {
                appendInline(heading.groupValues[2])
            }
            bullet != null -> {
                append(bullet.groupValues[1] + "• ")
                appendInline(bullet.groupValues[2])
            }
            else -> appendInline(raw)
        }
    }
}

private fun AnnotatedString.Builder.appendInline(line: String) {
    var rest = line
    while (true) {
        val start = rest.indexOf("**")
        val end = if (start >= 0) rest.indexOf("**", start + 2) else -1
        if (end < 0) {
            append(rest)
            return
        }
        append(rest.substring(0, start))
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(rest.substring(start + 2, end)) }
        rest = rest.substring(end + 2)
    }
}
