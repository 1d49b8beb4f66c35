package app.ui.edit

import app.speech.ModelKind
import kotlinx.coroutines.CoroutineScope

class ModelStateCollector(private val owner: MinutesViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 1 routes each download state to the minutes branch of ReactiveCollector.
        owner.downloadCenter.observe(ModelKind.MEETSUM).collect(ReactiveCollector(owner, 1))
    }
}
