/*
 * Keeps notes and cards in memory and turns them into a star graph, where each constellation is
 * one folder or topic, and exposes the graph and the busy, status and error flags as state flows
 * for the screen. Text, image, video and audio imports all end in saveNote, which stores the note,
 * reloads the notes list and calls buildGraph. The _isParsing and _isTranscribing flags keep
 * imports from overlapping. buildGraph places constellation centres on a spiral and puts notes and
 * then child cards on rings around them. It then adds tree edges and word-overlap edges and moves
 * nodes over several passes before publishing one StarGraph.
 */
package app.starmap

import android.content.Context
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.local.CardDao
import com.example.ainote.data.local.CardEntity
import com.example.ainote.data.local.NoteEntity
import app.data.model.SettingsRepository
import repository.NoteRepository
import app.ui.edit.OcrHelper
import app.ui.settings.ImportStatus
import app.speech.ModelStore
import app.speech.SenseVoiceTranscriber
import app.speech.TimestampAlignment
import app.speech.VideoToWavExtractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 思维导图（星图）ViewModel，构建主题星群图数据。
 */
class MindMapViewModel(
    val noteRepository: NoteRepository,      // 笔记仓库
    val aiRepository: AiRepository,          // AI 仓库
    val settingsRepository: SettingsRepository, // 设置仓库
    val cardDao: CardDao,
    val context: Context
) : ViewModel() {

    /**
     * Holds the most recent transcription coroutine started by transcribeVideo or importAudio.
     */
    var importJob: Job? = null

    /**
     * The cached notes list, replaced on each save; in buildGraph, SimilarityLink indexes are
     * positions in this list.
     */
    var notes: List<NoteEntity> = emptyList()
    // 笔记 id → 文件夹名
    var folderNames: Map<Long, String> = emptyMap()

    /**
     * An empty graph is shown until the first buildGraph publishes.
     */
    private val _graphState = MutableStateFlow(StarGraph(emptyList(), emptyList(), emptyList(), emptyList()))
    val graphState: StateFlow<StarGraph> = _graphState
    internal val _noteCount = MutableStateFlow(0)
    val noteCount: MutableStateFlow<Int> = _noteCount
    private val _folderStats = MutableStateFlow<List<ConstellationInfo>>(emptyList())
    val folderStats: StateFlow<List<ConstellationInfo>> = _folderStats                 // 文件夹统计
    /**
     * Set by recluster, which returns early while it is true; this class never clears it.
     */
    internal val _isLoading = MutableStateFlow(false)
    val isLoading: MutableStateFlow<Boolean> = _isLoading

    /**
     * Guards the import entries; a call made while it is set is dropped silently.
     */
    private val _isParsing = MutableStateFlow(false)
    val isParsing: MutableStateFlow<Boolean> = _isParsing
    /**
     * PARSING only while importText saves; reset to null whether the save succeeds or fails.
     */
    private val _parseStatus = MutableStateFlow<ImportStatus?>(null)
    val parseStatus: StateFlow<ImportStatus?> = _parseStatus
    internal val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: MutableStateFlow<String?> = _errorMessage

    /** 星图新手引导已看过；设置读到前按已看过，引导不闪现。 */
    val guideShown: StateFlow<Boolean> = settingsRepository.settingsFlow.map { it.starmapGuideShown }.stateIn(viewModelScope, kotlinx.coroutines.flow.SharingStarted.Eagerly, true)

    /** 手势引导已看过：手势开关先过这道门（HandGestureAction 2）。 */
    val handGuideShown: StateFlow<Boolean> = settingsRepository.settingsFlow.map { it.handGuideShown }.stateIn(viewModelScope, kotlinx.coroutines.flow.SharingStarted.Eagerly, false)

    /**
     * Reads the current settings once and saves a copy with only the guide flag changed, so the
     * other fields are kept.
     */
    fun markGuideShown() {
        viewModelScope.launch { settingsRepository.saveSettings(settingsRepository.settingsFlow.first().copy(starmapGuideShown = true)) }
    }

    init {
        viewModelScope.launch {
            // Notes, the saved AI groups and the graph; then a rebuild whenever the cards change.
            loadStarsCoroutine()
        }
    }

    /**
     * Set while a video or audio transcription runs; both entries refuse to start while this flag
     * or _isParsing is up.
     */
    internal val _isTranscribing = MutableStateFlow(false)
    val isTranscribing: MutableStateFlow<Boolean> = _isTranscribing
    /**
     * Holds a long video waiting for the user; confirmLongVideo and dismissLongVideo both clear
     * it.
     */
    private val _pendingVideoImport = MutableStateFlow<LongVideoPrompt?>(null)
    val pendingVideoImport: MutableStateFlow<LongVideoPrompt?> = _pendingVideoImport

    /**
     * A name from folderNames wins over the note's own folder, and a blank folder falls back to
     * "未分类".
     */
    private fun folderOf(note: NoteEntity): String = folderNames[note.id] ?: note.folder.ifBlank { "未分类" }

    /** 文本导入入口 */
        fun importText(scratchpad: String?, text: String) {
        if (_isParsing.value) return
        _isParsing.value = true
        _parseStatus.value = ImportStatus.PARSING
        viewModelScope.launch {
            try {
                // The title is the first non-blank line, untrimmed; text with only blank lines
                // gives an empty title. The scratchpad becomes the folder.
                val title = text.lineSequence().firstOrNull { it.isNotBlank() }.orEmpty()
                saveNote(title, text, scratchpad.orEmpty())
            } catch (e: Exception) {
                _errorMessage.value = e.message ?: "处理失败"
            } finally {
                _parseStatus.value = null
                _isParsing.value = false
            }
        }
    }

    /** 文档导入入口 */
        fun importImage(scratchpad: String?, uri: Uri) {
        // The flag is set during recognition and cleared in both callbacks before importText runs,
        // because importText returns at once while it is set.
        if (_isParsing.value) return
        _isParsing.value = true
        try {
            OcrHelper.recognizeText(context, uri,
                onSuccess = { text ->
                    _isParsing.value = false
                    importText(scratchpad, text)
                },
                onError = { message ->
                    _isParsing.value = false
                    _errorMessage.value = message
                }
            )
        } catch (e: Exception) {
            // Covers a synchronous throw from recognizeText; errors reported through the callback
            // take the onError path instead.
            _isParsing.value = false
            _errorMessage.value = "该格式暂不支持或文件已损坏\n请联系作者：support@notes.example"
        }
    }

    /** 视频导入入口 */
        fun importVideo(scratchpad: String?, uri: Uri) {
        if (_isTranscribing.value || _isParsing.value) return
        // Checked before any media is opened, so a missing model fails without touching the file.
        if (!ModelStore.isSenseVoiceReady(context)) {
            _errorMessage.value = "识别模型未下载，请先到设置页「模型下载管理」下载"
            return
        }
        // The longest track duration in microseconds is divided down to whole seconds, so
        // 1,830,000,000 µs becomes 1830 s. Any failure while reading gives 0, and the video then
        // goes straight to transcription without a prompt.
        val durationSec = try {
            val ext = android.media.MediaExtractor()
            try {
                ext.setDataSource(context, uri, null)
                var maxDur = 0L
                for (i in 0 until ext.trackCount) {
                    val fmt = ext.getTrackFormat(i)
                    if (fmt.containsKey(android.media.MediaFormat.KEY_DURATION)) maxDur = maxOf(maxDur, fmt.getLong(android.media.MediaFormat.KEY_DURATION))
                }
                (maxDur / 1000000L).toInt()
            } finally {
                // Released in the inner finally, so the extractor is freed even when setDataSource
                // throws.
                ext.release()
            }
        } catch (_: Exception) { 0 }
        // 30 分钟以上的视频先交给界面确认
        if (durationSec / 60 >= 30) {
            // The scratchpad is stored in the prompt's name field and handed back as the
            // scratchpad by confirmLongVideo.
            _pendingVideoImport.value = LongVideoPrompt(scratchpad.orEmpty(), uri, durationSec / 60)
            return
        }
        transcribeVideo(scratchpad, uri, "视频导入")
    }

    /** 执行视频转录 */
    fun transcribeVideo(scratchpad: String?, uri: Uri, tag: String) {
        // These checks are repeated because confirmLongVideo calls this directly, skipping
        // importVideo.
        if (_isTranscribing.value || _isParsing.value) return
        if (!ModelStore.isSenseVoiceReady(context)) {
            _errorMessage.value = "识别模型未下载，请先到设置页「模型下载管理」下载"
            return
        }
        _isTranscribing.value = true
        // Runs on the Default dispatcher, so extraction and recognition stay off the main thread.
        importJob = viewModelScope.launch(Dispatchers.Default) {
            // The current time in milliseconds gives each run its own file in the cache directory.
            val wavFile = File(context.cacheDir, "transcribe_${System.currentTimeMillis()}.wav")
            try {
                // 1. 提取音频
                VideoToWavExtractor.extract(context, uri, wavFile).getOrThrow()
                // 2. SenseVoice 转录
                val lines = SenseVoiceTranscriber.transcribeFileTimed(context, wavFile)
                // A null or empty result is turned into an exception, so it reaches the error
                // message like the other failures.
                if (lines.isNullOrEmpty()) throw Exception("识别失败，请检查音频")
                // 3. 时间戳对齐
                val timedSegs = TimestampAlignment.alignLines(lines)
                // 4. 构建笔记内容并交给文本导入
                val fullContent = TimestampAlignment.buildContent(timedSegs, tag).trim()
                _isTranscribing.value = false
                importText(scratchpad, fullContent)
            } catch (e: Exception) {
                val msg = e.message ?: ""
                _errorMessage.value = msg.ifBlank { "处理失败" }
            } finally {
                // Runs on success and on failure: it clears the flag, releases the recognizer and
                // deletes the temporary audio file.
                _isTranscribing.value = false
                SenseVoiceTranscriber.release()
                wavFile.delete()
            }
        }
    }

    /** 保存新笔记并刷新图谱，返回新笔记 id */
    private suspend fun saveNote(title: String, content: String, folder: String): Long {
        // The content is trimmed. trimIndent on a one-line title removes its leading whitespace.
        val id = noteRepository.insertNote(NoteEntity(0L, title.trimIndent(), content.trim(), folder, true))
        // Reloads every note with an empty query, so the count and the graph match what is stored
        // after each save.
        notes = noteRepository.getNotes("").first()
        _noteCount.value = notes.size
        buildGraph()
        return id
    }

    /** 向上追溯到根卡片（最多 50 层），取其所属笔记的文件夹名 */
    private fun resolveTopicName(byId: Map<Long, CardEntity>, card: CardEntity): String {
        var current: CardEntity? = card
        var depth = 0
        while (current != null) {
            if (depth++ >= 50) break
            if (current.parentId == 0L) {
                val noteId = current.noteId ?: return "认知树"
                val note = notes.firstOrNull { it.id == noteId } ?: return "认知树"
                return folderOf(note)
            }
            current = byId[current.parentId]
        }
        return "认知树"
    }

    /** 按文件夹/主题分星群布局笔记和卡片节点 */
    internal suspend fun buildGraph() {
        val cards = cardDao.getAll()
        val byId = cards.associateBy { it.id }
        // Notes that own a root card get hasTree set on their node.
        val rootNoteIds = cards.filter { it.parentId == 0L && it.noteId != null }.map { it.noteId!! }.toSet()

        // Insertion order fixes the constellation index: note folders first, in notes order, then
        // new topics from child cards in id order.
        val folderIndex = LinkedHashMap<String, Int>()
        for (note in notes) {
            val folder = folderOf(note)
            if (!folderIndex.containsKey(folder)) folderIndex[folder] = folderIndex.size
        }
        // Only child cards become nodes; a root card is stood for by its note's node.
        val childCards = cards.filter { it.parentId > 0L }.sortedBy { it.id }
        for (card in childCards) {
            val topic = resolveTopicName(byId, card)
            if (!folderIndex.containsKey(topic)) folderIndex[topic] = folderIndex.size
        }
        val folders = folderIndex.keys.toList()

        // Hues cycle through the 12 entries, so index 13 takes 32°. Each count adds the folder's
        // notes and its child cards.
        _folderStats.value = folders.mapIndexed { index, name ->
            val hue = STAR_HUES[index % STAR_HUES.size]
            val noteCount = notes.count { folderOf(it) == name }
            val cardCount = childCards.count { resolveTopicName(byId, it) == name }
            ConstellationInfo(name, hue, noteCount + cardCount)
        }

        // 星群中心按黄金角螺旋分布
        val centers = folders.mapIndexed { index, _ ->
            val angle = index * 2.399963
            // 2.399963 rad is the golden angle. Because (index % 3) * 360 + 820 cycles through
            // 820, 1180 and 1540, index 4 gets radius 1180 at 9.6 rad. Each y is scaled by 0.75,
            // so the layout is an ellipse.
            val radius = (index % 3 * 360 + 820).toDouble()
            Offset((cos(angle) * radius).toFloat(), (sin(angle) * radius * 0.75).toFloat())
        }

        val nodes = ArrayList<StarNode>()
        val edges = ArrayList<StarEdge>()
        val noteNodeIndex = HashMap<Long, Int>()
        // Counts the nodes already placed per constellation, so cards carry on the same spiral
        // after that folder's notes.
        val folderFill = HashMap<Int, Int>()
        folders.forEachIndexed { fi, folder ->
            val folderNotes = notes.filter { folderOf(it) == folder }.sortedByDescending { it.updatedAt }
            val center = centers[fi]
            folderNotes.forEachIndexed { ni, note ->
                val angle = ni * 2.1 + fi
                val radius = (ni * 40 + 140).toDouble()
                noteNodeIndex[note.id] = nodes.size
                val title = note.title.ifBlank { "（无标题）" }
                val snippet = plainText(note.content).take(120)
                val pinWeight = if (note.isPinned) 2.6f else 1.0f
                // 越久未更新越暗，每 30 天减半
                val recency = 0.5.pow((System.currentTimeMillis() - note.updatedAt) / 8.64E7f / 30.0).toFloat() * 0.9f + pinWeight
                // The length term is log10(length + 1) / 4, capped at 0.8. For 999 characters it
                // is 0.75, so the 60-day note weighs 1.975.
                val size = min(0.8f, (log10((note.content.length + 1).toDouble()) / 4).toFloat()) + recency
                // For non-negative ids, a small offset taken from the id (up to ±4.5 horizontally
                // and ±3 vertically) keeps nodes at the same slot from lining up exactly.
                val x = (note.id % 7 - 3) * 1.5f + (center.x + (cos(angle) * radius).toFloat())
                val y = (note.id % 5 - 2) * 1.5f + (center.y + (sin(angle) * radius * 0.75).toFloat())
                nodes.add(
                    StarNode(
                        id = note.id,
                        title = title,
                        excerpt = snippet,
                        groupIndex = fi,
                        pinned = note.isPinned,
                        weight = size,
                        x = x,
                        y = y,
                        hasTree = rootNoteIds.contains(note.id)
                    )
                )
                folderFill[fi] = (folderFill[fi] ?: 0) + 1
            }
        }

        val cardNodeIndex = HashMap<Long, Int>()
        for (card in childCards) {
            // getValue cannot miss, because every child card's topic was added to folderIndex
            // above.
            val fi = folderIndex.getValue(resolveTopicName(byId, card))
            val center = centers[fi]
            val slot = folderFill[fi] ?: 0
            folderFill[fi] = slot + 1
            val angle = slot * 2.1 + fi
            cardNodeIndex[card.id] = nodes.size
            val radius = (slot * 40 + 140).toDouble()
            val x = (card.id % 7 - 3) * 1.5f + (center.x + (cos(angle) * radius).toFloat())
            val y = (card.id % 5 - 2) * 1.5f + (center.y + (sin(angle) * radius * 0.75).toFloat())
            nodes.add(
                StarNode(
                    id = card.id,
                    title = card.title,
                    excerpt = plainText(card.content).take(120),
                    groupIndex = fi,
                    pinned = false,
                    weight = 1.2f,
                    x = x,
                    y = y,
                    cardId = card.id
                )
            )
        }

        // 卡片到父卡片（或根卡片所属笔记）的树边
        val treeLinks = ArrayList<Pair<Int, Int>>()
        // A parent that is itself a child links to its card node, and a root parent links to its
        // note's node. A card is left without a tree edge when its parent is missing or that note
        // has no node.
        for (card in childCards) {
            val childIndex = cardNodeIndex.getValue(card.id)
            val parent = byId[card.parentId] ?: continue
            val parentIndex = if (parent.parentId > 0L) {
                cardNodeIndex[parent.id]
            } else {
                parent.noteId?.let { noteNodeIndex[it] }
            }
            if (parentIndex != null) {
                edges.add(StarEdge(childIndex, parentIndex, nodes[childIndex].groupIndex, 1.0f, true))
                treeLinks.add(childIndex to parentIndex)
            }
        }

        // 子卡片离父节点太近时推开
        repeat(8) {
            for ((child, parent) in treeLinks) {
                val a = nodes[child]
                val b = nodes[parent]
                val dx = a.x - b.x
                val dy = a.y - b.y
                val dist = hypot(dx, dy)
                if (dist < 220f) {
                    val ny = if (dist > 0.01f) dy / dist else 0f
                    val push = (220f - dist) * 0.5f
                    nodes[child] = a.copy(x = (if (dist > 0.01f) dx / dist else 1f) * push + a.x, y = ny * push + a.y)
                }
            }
        }

        // 消除节点重叠
        repeat(20) {
            val count = nodes.size
            for (i in 0 until count) {
                for (j in i + 1 until nodes.size) {
                    val a = nodes[i]
                    val b = nodes[j]
                    val dx = a.x - b.x
                    val dy = a.y - b.y
                    val distSq = dy * dy + dx * dx
                    val minDist = b.radius + a.radius + 8f
                    if (distSq < minDist * minDist && distSq > 0.01f) {
                        val dist = sqrt(distSq)
                        val push = (minDist - dist) * 0.25f
                        val px = dx / dist * push
                        val py = dy / dist * push
                        nodes[i] = a.copy(x = a.x + px, y = a.y + py)
                        nodes[j] = b.copy(x = b.x - px, y = b.y - py)
                    }
                }
            }
        }

        // Each note is reduced to its set of lowercase words, and pairs are scored by Jaccard
        // similarity: {a,b,c} against {b,c,d} gives 2/4 = 0.5. Zero scores are dropped, and the
        // rest are sorted strongest first.
        val links = withContext(Dispatchers.Default) {
            val words = notes.map { note ->
                plainText(note.content).lowercase().split(Regex("\\s+")).filter { it.isNotBlank() }.toSet()
            }
            val pairs = ArrayList<SimilarityLink>()
            for (i in words.indices) {
                for (j in i + 1 until words.size) {
                    val union = (words[i] union words[j]).size
                    if (union == 0) continue
                    val score = (words[i] intersect words[j]).size.toFloat() / union
                    if (score > 0f) pairs.add(SimilarityLink(i, j, score))
                }
            }
            pairs.sortedByDescending { it.score }
        }

        // 相似边：每个节点最多 3 条，同一对只连一次
        val degree = IntArray(nodes.size)
        val seen = HashSet<Long>()
        for (link in links) {
            val a = noteNodeIndex.getValue(notes[link.indexA].id)
            val b = noteNodeIndex.getValue(notes[link.indexB].id)
            if (degree[a] < 3 && degree[b] < 3) {
                val lo = min(a, b)
                val hi = max(a, b)
                if (seen.add(hi.toLong() or (lo.toLong() shl 32))) {
                    edges.add(StarEdge(lo, hi, nodes[a].groupIndex, link.score, false))
                    degree[a]++
                    degree[b]++
                }
            }
        }

        // 相似笔记与树边两端互相拉近
        repeat(8) {
            for (link in links) {
                if (link.score < 0.3f) continue
                val a = noteNodeIndex.getValue(notes[link.indexA].id)
                val b = noteNodeIndex.getValue(notes[link.indexB].id)
                val na = nodes[a]
                val nb = nodes[b]
                val dx = nb.x - na.x
                val dy = nb.y - na.y
                val dist = sqrt(dy * dy + dx * dx)
                if (dist < 1f) continue
                val pull = 0.08f * dist * link.score
                val px = dx / dist * pull
                val py = dy / dist * pull
                nodes[a] = na.copy(x = na.x + px, y = na.y + py)
                nodes[b] = nb.copy(x = nb.x - px, y = nb.y - py)
            }
            for ((child, parent) in treeLinks) {
                val na = nodes[child]
                val nb = nodes[parent]
                val dx = nb.x - na.x
                val dy = nb.y - na.y
                val dist = sqrt(dy * dy + dx * dx)
                if (dist < 1f) continue
                val pull = 0.16f * dist
                val px = dx / dist * pull
                val py = dy / dist * pull
                nodes[child] = na.copy(x = na.x + px, y = na.y + py)
                nodes[parent] = nb.copy(x = nb.x - px, y = nb.y - py)
            }
        }

        // Nodes, edges, constellation names and centres are published together as one value.
        _graphState.value = StarGraph(nodes, edges, folders, centers)
    }

    /** 智能星座：交给 AI 按标题聚类（CallbackDispatcher 12）。 */
    fun recluster() {
        // Ignored while a clustering run is marked loading or when no notes are loaded.
        if (_isLoading.value || notes.isEmpty()) return
        _isLoading.value = true
        viewModelScope.launch { clusterNotesJob(this@MindMapViewModel) }
    }

    /** 清除智能星座，回到目录分组（CallbackDispatcher 13）。 */
    fun clearClusters() {
        // Cleared at once, so folderOf falls back to each note's own folder from here on.
        folderNames = emptyMap()
        viewModelScope.launch { clearStarsCoroutine(this@MindMapViewModel) }
    }

    /** 音频导入入口：离线转写后存为新笔记 */
    fun importAudio(scratchpad: String?, uri: Uri, tag: String) {
        // The flag is raised here before launch. Unlike transcribeVideo, this path does not check
        // the speech model first.
        if (_isTranscribing.value || _isParsing.value) return
        _isTranscribing.value = true
        importJob = viewModelScope.launch(Dispatchers.Default) { TranscribeAudioJob(this@MindMapViewModel, uri, scratchpad.orEmpty(), tag).run() }
    }

    /** 保存转写文本为新笔记：标题取首个非空行，没有时用导入方式。 */
    suspend fun importNote(folder: String, text: String, tag: String): Long =
        saveNote(text.lineSequence().firstOrNull { it.isNotBlank() } ?: tag, text, folder)

    /** 长视频确认：转写（CallbackDispatcher 15）。 */
    fun confirmLongVideo() {
        // Clears the prompt before starting, so a second tap does nothing. If transcribeVideo
        // refuses because another import is busy, the request is dropped.
        val value = _pendingVideoImport.value ?: return
        _pendingVideoImport.value = null
        transcribeVideo(value.name, value.uri, "视频导入")
    }

    /** 长视频取消（CallbackDispatcher 16）。 */
    fun dismissLongVideo() {
        _pendingVideoImport.value = null
    }
}

/** Hue in degrees per constellation, by folder index. */
internal val STAR_HUES = listOf(210f, 32f, 275f, 150f, 350f, 190f, 50f, 310f, 95f, 240f, 15f, 170f)

/** Two notes, by position in notes, and their word-set similarity. */
internal data class SimilarityLink(val indexA: Int, val indexB: Int, val score: Float)

/** Markdown to its visible text: marks, link targets and tags go, line breaks stay. */
fun plainText(markdown: String): String = markdown
    .replace(Regex("```[^\\n]*"), "")
    .replace(Regex("!\\[([^\\]]*)]\\([^)]*\\)"), "$1")
    .replace(Regex("\\[([^\\]]*)]\\([^)]*\\)"), "$1")
    .replace(Regex("<[^>]+>"), "")
    .replace(Regex("(?m)^\\s*(#{1,6}|>|[-*+]|\\d+\\.)\\s+"), "")
    .replace(Regex("[*_~`]+"), "")
    .trim()
