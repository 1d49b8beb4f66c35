package app.starmap

import android.net.Uri
import app.documents.extractDocxText
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The Kotlin form of ImportDocxTextJob.java: reads the text of a docx file and imports it under
 * fileName. Every outcome is reported through the view model.
 */
class ImportDocxTextJob(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: MindMapViewModel,
    private val uri: Uri,
    private val fileName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val text = extractDocxText(viewModel.context, uri)
            // A file with no text, or only whitespace, is not imported; the user gets an error
            // message instead.
            if (text.isBlank()) {
                viewModel.errorMessage.value = "docx 中没有可提取的文本"
            } else {
                viewModel.importText(fileName, text)
            }
        } catch (e: Exception) {
            viewModel.errorMessage.value = "该格式暂不支持或文件已损坏\n请联系作者：author@mail.example"
        }
    }
}
