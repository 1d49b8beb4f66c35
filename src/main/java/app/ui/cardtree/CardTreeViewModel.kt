/*
 * Drives a card-tree screen: one selected card, the path from its root down to it, and a live list
 * of its children, all held in flows the UI collects. `selectCard` is the hub: `createChild` (back
 * navigation) and `generateRootCard` both end in it. It owns `chainJob`, the one running
 * subscription to child cards. `loadJob` holds the AI preview stream, and `explainTerm`,
 * `dismissPreview`, `confirmPreview`, `selectCard` and `reset` each cancel it before touching
 * `pending`. A `parentId` of 0 marks a root: `generateRootCard` writes it and the path walk stops
 * on it.
 */
package app.ui.cardtree

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.ainote.data.ai.AiAuthException
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.local.CardDao
import com.example.ainote.data.local.CardEntity
import com.example.ainote.data.local.NoteEntity
import repository.NoteRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.math.min

/** 卡片树：选中卡片、回溯到根的路径并订阅子卡片；可由笔记生成根卡片。 */
class CardTreeViewModel(
    val cardDao: CardDao,
    val noteRepository: NoteRepository,
    val aiRepository: AiRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Collector of the selected card's children, replaced on every `selectCard` so only one card
     * feeds `_children` at a time.
     */
    private var chainJob: Job? = null
    var loadJob: Job? = null

    /**
     * Navigation arguments, read once; missing keys fall back to 0 and "full", and
     * `generateRootCard` treats only "summary" as a request to summarize first.
     */
    val cardId: Long = savedStateHandle["cardId"] ?: 0L
    val noteId: Long = savedStateHandle["noteId"] ?: 0L
    val source: String = savedStateHandle["source"] ?: "full"

    private val _selectedCard = MutableStateFlow<CardEntity?>(null)
    val selectedCard: StateFlow<CardEntity?> = _selectedCard
    /**
     * The same backing flow as `selectedCard` but writable, so code outside the class can set it;
     * `path`, `children`, `busy`, `pending` and `message` follow the same pattern.
     */
    val selectedCardState: MutableStateFlow<CardEntity?> get() = _selectedCard

    private val _path = MutableStateFlow<List<CardEntity>>(emptyList())
    val path: StateFlow<List<CardEntity>> = _path
    val pathState: MutableStateFlow<List<CardEntity>> get() = _path

    private val _children = MutableStateFlow<List<CardEntity>>(emptyList())
    val children: StateFlow<List<CardEntity>> = _children
    val childrenState: MutableStateFlow<List<CardEntity>> get() = _children

    /** 根卡片列表。 */
    val roots: StateFlow<List<CardEntity>> = cardDao.observeRoots()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** 笔记列表。 */
    val notes: StateFlow<List<NoteEntity>> = noteRepository.searchNotes("")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** 选择笔记生成根卡片的对话框开着。 */
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy
    val busyState: MutableStateFlow<Boolean> get() = _busy

    private val _pending = MutableStateFlow<AiPreview?>(null)
    val pending: StateFlow<AiPreview?> = _pending
    val pendingState: MutableStateFlow<AiPreview?> get() = _pending

    /**
     * Set by `generateRootCard`, and cleared both by its `finally` and by every child-list
     * emission.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message
    val messageState: MutableStateFlow<String?> get() = _message

    init {
        viewModelScope.launch {
            // TreeDelayedAction: the requested card, else the root card of the requested note.
            TreeDelayedAction(this@CardTreeViewModel)
        }
    }

    fun clearMessage() {
        _message.value = null
    }

    /** 选好笔记：关闭对话框并由它生成根卡片（长笔记先摘要）。 */
    fun selectNote(note: NoteEntity) {
        // The dialog flag drops before the coroutine starts, so the dialog closes at once.
        _busy.value = false
        viewModelScope.launch { DeleteNoteContinuation(note.id, this@CardTreeViewModel)() }
    }

    /** 删除卡片及其全部子卡片。 */
    fun deleteCard(card: CardEntity) {
        viewModelScope.launch { deleteCardTree(card.id) }
    }

    /** 解释一个词：流式生成，预览随之更新。 */
    fun explainTerm(term: String) {
        val card = _selectedCard.value ?: return
        if (term.isBlank()) return
        // Cancels any earlier stream, so only one explanation writes into `_pending`.
        loadJob?.cancel()
        _pending.value = AiPreview(term, "", streaming = true)
        loadJob = viewModelScope.launch { ExplainTermContinuation(this@CardTreeViewModel, term, card)() }
    }

    /** 「取消」：丢弃预览（CallbackDispatcher 20）。 */
    fun dismissPreview() {
        loadJob?.cancel()
        _pending.value = null
    }

    /** 「增到树」：预览成为选中卡片的子卡片（CallbackDispatcher 21）。 */
    fun confirmPreview() {
        val card = _selectedCard.value ?: return
        val p = _pending.value ?: return
        // The stream is stopped before the preview is cleared, so `p` is the final text taken.
        loadJob?.cancel()
        _pending.value = null
        // A blank preview is dropped and no child card is added.
        if (!p.text.isBlank()) viewModelScope.launch { addChildCard(this@CardTreeViewModel, card, p) }
    }

    /** The back button: up one level (the parent, or the root list) before leaving the screen. */
    fun createChild() {
        // For path [root, A, B], index 1 gives A; for [root] or an empty path the index is
        // negative, `getOrNull` yields null, and the screen falls back to `reset`.
        val parent = _path.value.getOrNull(_path.value.lastIndex - 1)
        if (parent != null) viewModelScope.launch { selectCard(parent.id) } else reset()
    }

    fun reset() {
        // Both jobs stop first, so a late child emission or stream update cannot refill the state
        // after it is cleared.
        chainJob?.cancel()
        loadJob?.cancel()
        _pending.value = null
        _selectedCard.value = null
        _path.value = emptyList()
        _children.value = emptyList()
    }

    suspend fun selectCard(id: Long) {
        loadJob?.cancel()
        _pending.value = null
        // An unknown id returns here, keeping the old selection, path and children, though the
        // preview is already gone.
        val card = cardDao.getById(id) ?: return
        _selectedCard.value = card
        // 沿 parentId 回溯到根。安全上限（防数据异常导致死循环）。
        val chain = mutableListOf<CardEntity>()
        var current: CardEntity? = card
        // Cards are prepended, so the path reads root first. With the cap of 50, a deeper chain
        // keeps only the 50 cards nearest the selection, and the root is not among them.
        while (current != null && chain.size < MAX_TREE_DEPTH) {
            chain.add(0, current)
            // A parentId of 0 or less, or a parent that cannot be loaded, ends the walk.
            current = current.parentId.takeIf { it > 0L }?.let { cardDao.getById(it) }
        }
        _path.value = chain

        // 订阅当前卡片的子卡片
        chainJob?.cancel()
        // Each emission replaces the children list and clears `_loading`, so the spinner stops
        // once the first list arrives.
        chainJob = viewModelScope.launch {
            cardDao.observeChildren(id).collect { childList ->
                _children.value = childList
                _loading.value = false
            }
        }
    }

    suspend fun generateRootCard(noteId: Long, source: String) {
        // 幂等：根卡已存在直接导航
        val existingRoot = cardDao.getRootByNote(noteId)
        if (existingRoot != null) {
            selectCard(existingRoot.id)
            return
        }
        // The message is set before `_loading` is raised, so a missing note never shows the
        // spinner.
        val note = noteRepository.noteDao.getById(noteId)
        if (note == null) {
            _message.value = "笔记不存在或已删除"
            return
        }
        _loading.value = true
        try {
            // With "summary" there are two AI calls: first the note body is condensed, then that
            // result seeds the root text.
            val seedText = if (source == "summary") aiRepository.summarize(note.content)
                else note.content
            // 由 AI 根据标题与正文生成根卡片内容 → 落库
            val summary = aiRepository.summarizeTreeRoot(note.title, seedText)
            // `parentId` 0 makes this a root that `getRootByNote` can find next time; a blank note
            // title becomes the placeholder.
            val rootCard = CardEntity(
                noteId = noteId,
                parentId = 0L,
                term = "",
                childOrder = 0,
                title = note.title.ifBlank { "（无标题）" },
                content = summary.trim(),
            )
            val id = cardDao.insert(rootCard)
            // `insert` returns the new row id, which `selectCard` then loads, giving it a path of
            // the root alone.
            selectCard(id)
        } catch (e: AiAuthException) {
            _message.value = e.message ?: "登录后免费使用 AI"
        } catch (e: Exception) {
            _message.value = "根卡片生成失败：${e.message ?: "未知错误"}"
        } finally {
            // Runs on every path, including after `selectCard` succeeds.
            _loading.value = false
        }
    }

    companion object {
        private const val MAX_TREE_DEPTH = 50

        /** 统计字符串中 2–4 字相邻子串的出现次数，随后清空缓冲区。 */
        fun countNgrams(text: StringBuilder, grams: HashMap<String, Int>) {
            if (text.length >= 2) {
                val line = text.toString()
                // Gram length is capped at 4, or at the line length if shorter.
                val maxN = min(4, line.length)
                for (n in 2..maxN) {
                    for (i in 0..line.length - n) {
                        val gram = line.substring(i, i + n)
                        grams[gram] = (grams[gram] ?: 0) + 1
                    }
                }
                if (line.length in 2..4) {
                    grams[line] = (grams[line] ?: 0) + 1
                }
            }
            // The buffer is emptied in every case, even when it held fewer than 2 characters and
            // nothing was counted.
            text.setLength(0)
        }
    }
}
