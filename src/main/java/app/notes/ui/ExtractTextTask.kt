/*
 * Turns an attachment's URI into plain text, using the DOCX extractor when the extension ends in
 * .docx and the generic extractor otherwise, then passes any non-blank text to
 * NoteListViewModel.startImport. ExtractTextTask wraps this as a suspend block that takes a
 * CoroutineScope, so it can be launched directly; it ignores its scope and completion arguments.
 */
package app.notes.ui

import android.net.Uri
import app.documents.extractDocxText
import app.documents.extractText
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun NoteListViewModel.extractTextFromAttachment(
    uri: Uri,
    ext: String
) {
    try {
        val text = when {
            ext.lowercase().endsWith(".docx", false) ->
                extractDocxText(appContext, uri)
            else ->
                extractText(appContext, uri, ext)
        }
        if (text.isBlank()) {
            errorMessage.value = "\u672a\u80fd\u4ece\u8be5\u6587\u4ef6\u63d0\u53d6\u5230\u6587\u672c"
        } else {
            NoteListViewModel.startImport(this, ext, text)
        }
    } catch (e: CancellationException) {
        // Rethrown so that the generic catch below does not swallow cancellation and report it as
        // a bad format.
        throw e
    } catch (_: Exception) {
        errorMessage.value =
            "\u8be5\u683c\u5f0f\u6682\u4e0d\u652f\u6301\u6216\u6587\u4ef6\u5df2\u635f\u574f\n\u8bf7\u8054\u7cfb\u4f5c\u8005\uff1aauthor@mail.example"
    }
}

/** The import handler's launch block: extracts the file's text, then imports it. */
class ExtractTextTask(
    private val viewModel: NoteListViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val uri: Uri,
    private val fileName: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        viewModel.extractTextFromAttachment(uri, fileName)
}
