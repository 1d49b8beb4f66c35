package app.starmap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

/**
 * The hand-gesture guide's confirm (ClickHandler 6) launches this: the gesture guide counts as
 * seen, so the gesture toggle no longer stops at it.
 */
class PrepareStateTask(
    private val viewModel: MindMapViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settings = viewModel.settingsRepository
        settings.saveSettings(settings.settingsFlow.first().copy(handGuideShown = true))
    }
}
