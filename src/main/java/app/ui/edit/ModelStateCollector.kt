/*
 * Collects the MEETSUM download state into ReactiveCollector kind 1; collect suspends for as long
 * as the flow keeps emitting.
 */
package app.ui.edit

import app.speech.ModelType
import kotlinx.coroutines.CoroutineScope

class ModelStateCollector(private val owner: OfflineMinutesViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.downloadCenter.getState(ModelType.MEETSUM).collect(ReactiveCollector(owner, 1))
    }
}
