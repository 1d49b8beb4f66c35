package app.speech

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Offline punctuation of text as a coroutine body ([PunctuationTask]); null when it gives nothing. */
class OfflinePunctuateLambda(
    val text: String,
    val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = PunctuationTask(text, context).run()
}
