/*
 * Adds up the expected sizes of every ASR model file, then passes the model directory, that file
 * list, the total and the progress callback to ModelManager.downloadFiles.
 */
package app.speech

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class ModelDownloadAction(
    private val context: Context,
    private val onProgress: (Float) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val file = ModelManager.getModelDir(context)
        val model = ModelManager.asrModelFiles
        var totalBytes = 0L

        for (remote in model) {
            totalBytes += remote.expectedSize
        }

        ModelManager.downloadFiles(file, model, totalBytes, onProgress)
    }
}
