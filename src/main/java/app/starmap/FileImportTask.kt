package app.starmap

import android.net.Uri
import app.documents.extractText
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The star map's import of the other documents (.pptx, .xlsx, .epub, HTML): their text, by the
 * file's extension, becomes a note under fileName. Like ImportDocxTextJob, every outcome is
 * reported through the view model.
 */
class FileImportTask(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: MindMapViewModel,
    private val uri: Uri,
    private val fileName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val text = extractText(viewModel.context, uri, fileName)
            if (text.isBlank()) {
                viewModel.errorMessage.value = "该格式暂不支持或文件已损坏\n请联系作者：author@mail.example"
            } else {
                viewModel.importText(fileName, text)
            }
        } catch (e: Exception) {
            viewModel.errorMessage.value = "该格式暂不支持或文件已损坏\n请联系作者：author@mail.example"
        }
    }
}
