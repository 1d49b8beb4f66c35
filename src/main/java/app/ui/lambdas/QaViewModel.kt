/*
 * Runs a question-and-answer chat over the user's notes. It restores saved question/answer pairs
 * from the message DAO. For each new question it picks relevant notes through the context
 * formatter, trims them, streams an answer from the AI repository into a placeholder message, and
 * then saves the pair. All visible state lives in MutableStateFlows exposed read-only, and every
 * message takes its id from one shared counter so later updates can find it by id. A query passed
 * in through the saved state as "initialQuery" is sent automatically once the settings report AI
 * as configured.
 */
package app.ui.lambdas

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.model.SettingsRepository
import repository.NoteRepository
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.local.NoteEntity
import com.example.ainote.data.local.QaMessageDao
import com.example.ainote.data.local.QaMessageEntity
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class QaViewModel(
    savedStateHandle: SavedStateHandle,
    private val noteRepository: NoteRepository,
    private val aiRepository: AiRepository,
    private val contextFormatter: ContextFormatter,
    private val messageDao: QaMessageDao,
    settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Only incrementAndGet is used, so ids start at 1 and never repeat within one instance, for
     * restored and new messages alike.
     */
    private val idCounter = AtomicLong(0)

    private val _messages = MutableStateFlow<List<AskMessage>>(emptyList())
    val messages: StateFlow<List<AskMessage>> = _messages

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _historyLoaded = MutableStateFlow(false)

    /** Signed in to the official service, or an own API key filled in when that is chosen. */
    val isAiConfigured: StateFlow<Boolean> = settingsRepository.settingsFlow
        .map { it.hasUsableApiKey() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /** The own-key channel is chosen, so a missing key is configured in the settings, not by login. */
    val usesOwnApiKey: StateFlow<Boolean> = settingsRepository.settingsFlow
        .map { it.useOwnApiKey }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    init {
        // Load persisted Q&A history
        viewModelScope.launch {
            // Only the first emission is taken, so later database changes are not mirrored into
            // the message list.
            val persisted = messageDao.observeAll().first()
            // Each stored row becomes a question message followed by an answer message, with ids
            // drawn in that order (n and n+1), and the answer's sources are reloaded from the
            // stored id string.
            val historyMessages = persisted.flatMap { entity ->
                listOf(
                    AskMessage(
                        messageId = idCounter.incrementAndGet(),
                        isUser = true,
                        text = entity.question
                    ),
                    AskMessage(
                        messageId = idCounter.incrementAndGet(),
                        isUser = false,
                        text = entity.answer,
                        sources = loadNotesByIds(entity.sourceNoteIds)
                    )
                )
            }
            // A question sent while the history loaded (the pre-filled one) stays after it.
            _messages.value = historyMessages + _messages.value
            _historyLoaded.value = true
        }

        // A missing or blank initialQuery leaves the input empty and sends nothing.
        val preQuery = savedStateHandle.get<String>("initialQuery") ?: ""
        if (preQuery.isNotBlank()) {
            _query.value = preQuery
            // Automatically send once the AI settings report ready
            viewModelScope.launch {
                // Suspends until the settings flow first yields true; until then the pre-filled
                // query stays in the input.
                isAiConfigured.filter { it }.first()
                sendQuery()
            }
        }
    }

    /**
     * Parses a string such as "3, 7,x" into ids 3 and 7, dropping pieces that are not numbers,
     * then looks each id up in order; notes that no longer exist are skipped, so the result can be
     * shorter than the id list.
     */
    private suspend fun loadNotesByIds(idsStr: String): List<NoteEntity> {
        val ids = idsStr.split(',').mapNotNull { it.trim().toLongOrNull() }
        val notes = mutableListOf<NoteEntity>()
        for (id in ids) {
            val note = noteRepository.noteDao.getById(id)
            if (note != null) notes.add(note)
        }
        return notes
    }

    fun onQueryChange(q: String) { _query.value = q }

    /**
     * Every change builds a new list, so collectors of messages receive a fresh value rather than
     * a mutated one.
     */
    private fun updateMessage(id: Long, update: (AskMessage) -> AskMessage) {
        _messages.value = _messages.value.map { if (it.messageId == id) update(it) else it }
    }

    private fun appendMessage(message: AskMessage) {
        _messages.value = _messages.value + message
    }

    /**
     * Ignores an empty query or one sent while an answer is loading; otherwise it clears the
     * input, shows the question, and answers either with a fixed reply when no notes fit or with
     * an AI answer.
     */
    fun sendQuery() {
        val q = _query.value.trim()
        if (q.isEmpty() || _isLoading.value) return
        _query.value = ""

        val userMsg = AskMessage(idCounter.incrementAndGet(), true, q)
        appendMessage(userMsg)

        _isLoading.value = true

        viewModelScope.launch {
            val allNotes = try {
                // If loading the notes fails, an error reply is shown and nothing is persisted.
                noteRepository.observeNotes("").first()
            } catch (e: Exception) {
                appendMessage(AskMessage(idCounter.incrementAndGet(), false, "出错：${e.message}"))
                _isLoading.value = false
                return@launch
            }

            // Asks the formatter for at most five notes relevant to the question out of all notes.
            val relevantNotes = contextFormatter.format(q, allNotes, maxNotes = 5)

            // Truncate notes to avoid overly long prompts
            val maxPerNote = 800
            val maxTotalChars = 4000
            val truncatedNotes = mutableListOf<NoteEntity>()
            var totalChars = 0
            for (note in relevantNotes) {
                val truncated = if (note.content.length > maxPerNote) {
                    note.content.take(maxPerNote) + "…"
                } else note.content
                // Example: five notes of 1000 chars are each cut to 801 (800 plus the ellipsis);
                // four of them total 3204, and the fifth would reach 4005, which is over 4000, so
                // the loop stops at four. It breaks rather than skips, so a later, shorter note is
                // never tried.
                if (totalChars + truncated.length > maxTotalChars) break
                totalChars += truncated.length
                truncatedNotes.add(note.copy(content = truncated))
            }

            // If no relevant notes found, don't call AI at all
            if (truncatedNotes.isEmpty()) {
                val noResultMsg = AskMessage(idCounter.incrementAndGet(), false, "你的笔记中没有相关内容。")
                appendMessage(noResultMsg)
                _isLoading.value = false
                // The fixed reply is saved as well, so it reappears when the history is restored.
                messageDao.insert(QaMessageEntity(question = q, answer = "你的笔记中没有相关内容。", sourceNoteIds = noResultMsg.sources.orEmpty().joinToString(",") { it.id.toString() }))
                return@launch
            }

            // Create AI placeholder message
            val aiMsgId = idCounter.incrementAndGet()
            // The empty placeholder lets each streamed token update the same message in place by
            // aiMsgId.
            appendMessage(AskMessage(aiMsgId, false, ""))

            var accumulated = ""
            var streamFailed = false
            try {
                aiRepository.askStream(q, truncatedNotes).collect { token ->
                    if (accumulated.isEmpty()) {
                        // First token arrived — stop loading spinner
                        _isLoading.value = false
                    }
                    // accumulated holds the whole text so far and replaces the message text on
                    // every token.
                    accumulated += token
                    updateMessage(aiMsgId) { it.copy(text = accumulated) }
                }
            } catch (_: Exception) {
                // A stream failure is only recorded here, so any text already received is kept.
                streamFailed = true
            }

            // The fallback runs only when nothing arrived; a stream that fails midway keeps its
            // partial text as the saved answer.
            if (streamFailed && accumulated.isEmpty()) {
                // Streaming failed before any token arrived: fall back to non-streaming
                try {
                    val response = aiRepository.ask(q, truncatedNotes)
                    accumulated = response
                    updateMessage(aiMsgId) { it.copy(text = accumulated) }
                } catch (e: Exception) {
                    // When the fallback also fails, the placeholder shows the error, and no
                    // sources are attached and nothing is saved.
                    updateMessage(aiMsgId) { it.copy(text = "出错：${e.message}") }
                    _isLoading.value = false
                    return@launch
                }
            }

            // This also covers a stream that ended without any token, and the fallback path, where
            // no token turned loading off.
            _isLoading.value = false
            // Attach source notes to the completed AI message
            _messages.value = _messages.value.map { msg ->
                if (msg.messageId == aiMsgId) msg.copy(sources = truncatedNotes) else msg
            }
            // Persist Q&A pair
            messageDao.insert(QaMessageEntity(
                question = q,
                answer = accumulated,
                sourceNoteIds = truncatedNotes.joinToString(",") { it.id.toString() }
            ))
        }
    }

    fun clearHistory() {
        viewModelScope.launch {
            // Stored pairs are deleted first; the in-memory list is emptied only after the DAO
            // call returns.
            messageDao.clearAll()
            _messages.value = emptyList()
        }
    }
}
