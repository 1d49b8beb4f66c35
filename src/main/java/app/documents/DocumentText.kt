package app.documents

import android.content.Context
import android.net.Uri
import app.search.NoteComparator
import java.util.zip.ZipInputStream

/*
 * Text of the imported Office, EPUB and HTML files, taken from their XML parts with the regexes of
 * MappingFunction / NavLambda. The note list (ExtractTextTask) and the star map import through
 * these.
 */

/** Entries of the ZIP at [uri] whose names pass [match], in archive order: name -> text. */
fun readZipEntries(context: Context, uri: Uri, match: (String) -> Boolean): LinkedHashMap<String, String> {
    val result = LinkedHashMap<String, String>()
    context.contentResolver.openInputStream(uri).use { input ->
        ZipInputStream(input).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (!entry.isDirectory && match(entry.name)) {
                    result[entry.name] = zip.readBytes().toString(Charsets.UTF_8)
                }
                entry = zip.nextEntry
            }
        }
    }
    return result
}

/** The body of a .docx: paragraph ends become line breaks, the other tags go. */
fun extractDocxText(context: Context, uri: Uri): String {
    val xml = readZipEntries(context, uri) { it == "word/document.xml" }.values.firstOrNull() ?: return ""
    return decodeEntities(
        xml.replace(Regex("</w:p>"), "\n")
            .replace(Regex("<[^>]+>"), "")
            .replace(Regex("[ \\t]+\n"), "\n")
    ).trim()
}

/** Text of a .pptx, .xlsx, .epub or HTML file, chosen by [fileName]'s extension. */
fun extractText(context: Context, uri: Uri, fileName: String): String {
    val name = fileName.lowercase()
    return when {
        name.endsWith(".docx") -> extractDocxText(context, uri)
        name.endsWith(".pptx") -> {
            // Slides in their number order (slide2 before slide10), the text runs of each.
            val slides = readZipEntries(context, uri) { Regex("ppt/slides/slide\\d+\\.xml").matches(it) }
            slides.entries.sortedWith(NoteComparator(2)).joinToString("\n") { entry ->
                Regex("<a:t[^>]*>([^<]*)</a:t>").findAll(entry.value).joinToString("\n") { it.groupValues[1] }
            }.let(::decodeEntities).trim()
        }
        name.endsWith(".xlsx") -> {
            // The sheets' cells in order: a shared-string cell (t="s") through its index into the
            // shared strings (one per <si>), any other cell by its inline text or value.
            val shared = readZipEntries(context, uri) { it == "xl/sharedStrings.xml" }.values
                .flatMap { xml -> Regex("(?s)<si>(.*?)</si>").findAll(xml).map { si -> Regex("<t[^>]*>([^<]*)</t>").findAll(si.groupValues[1]).joinToString("") { it.groupValues[1] } } }
            val text = readZipEntries(context, uri) { Regex("xl/worksheets/sheet\\d+\\.xml").matches(it) }.values
                .joinToString("\n") { xml ->
                    Regex("<c\\b[^>]*\\bt=\"s\"[^>]*>\\s*<v>(\\d+)</v>|<t[^>]*>([^<]*)</t>|<v>([^<]*)</v>").findAll(xml).joinToString("\n") { m ->
                        m.groupValues[1].toIntOrNull()?.let { shared[it] } ?: m.groupValues[2].ifBlank { m.groupValues[3] }
                    }
                }
            decodeEntities(text).trim()
        }
        name.endsWith(".html") || name.endsWith(".htm") -> {
            val html = context.contentResolver.openInputStream(uri)?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            stripMarkup(html.replace(Regex("(?is)<script[^>]*>.*?</script>"), " ").replace(Regex("(?is)<style[^>]*>.*?</style>"), " "))
        }
        else -> {
            // EPUB and other archives: the text of their XHTML/HTML parts.
            readZipEntries(context, uri) { it.endsWith(".xhtml") || it.endsWith(".html") || it.endsWith(".htm") }
                .values.joinToString("\n") { stripMarkup(it) }.trim()
        }
    }
}

/** Tags become spaces so words on either side stay apart, then whitespace runs collapse. */
private fun stripMarkup(html: String): String =
    decodeEntities(html.replace(Regex("<[^>]+>"), " ")).replace(Regex("\\s+"), " ").trim()

private fun decodeEntities(text: String): String =
    text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
        .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&")
