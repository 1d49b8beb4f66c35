/*
 * Imports a model from a file, then either shows the returned error or starts summarizing when the
 * import returns null.
 */
package app.ui.edit

import kotlinx.coroutines.CoroutineScope
import java.io.File

class ModelImporter(private val owner: OfflineMinutesViewModel,
                    private val file: File
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val err = owner.modelManager.importFromFile(file, ValueChangeCallback(owner, 1))
        if (err != null) {
            owner.uiState.value = ErrorState(err)
        } else {
            owner.summarize()
        }
    }
}
