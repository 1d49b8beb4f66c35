package app.speech

import android.content.Context
import kotlinx.coroutines.sync.withLock

class PunctuationTask(
    val text: String,
    private val context: Context
) {
    // Adds punctuation to the text; null when the text is blank, the model is unavailable or punctuation fails.
    suspend fun run(): String? {
        if (text.isBlank()) {
            return null
        }
        // The shared mutex covers both lazy model creation and inference, so concurrent tasks
        // never load or run the model at the same time.
        return PunctuationHolder.lock.withLock {
            try {
                val p = PunctuationHolder.loadPunctuation(this.context)
                if (p != null) {
                    val result = p.addPunctuation(text)
                    if (!result.isNullOrBlank()) result else null
                } else null
            } catch (e: Exception) {
                null
            }
        }
    }
}
