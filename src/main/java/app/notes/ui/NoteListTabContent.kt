/*
 * Renders the body of the note list screen for whichever tab value is passed in. It does this as a
 * Compose function of (tab, composer, changed bits) that emits layout nodes straight through the
 * Composer. For the Notes tab it builds one column holding, in order, a busy bar, a search row, a
 * staggered entry, an import status card, an AI hint, and then either skeleton cards, an
 * empty-state message or the lazy note list; the Me and Downloads tabs hand off to
 * NoteListComposables. All screen state comes in through constructor fields, mostly State and
 * MutableState holders owned by the caller, so reading their values here subscribes this
 * composition to them. Callbacks are cached in the composer's slot table and rebuilt only when the
 * inputs they are keyed on change, and every group or node started on a path is ended on that same
 * path.
 */
package app.notes.ui

import app.speech.DownloadState
import app.download.DownloadStatus
import app.notes.data.NoteEntity
import app.theme.GlassTokens
import app.ui.actions.ImportedNoteClickHandler
import app.ui.edit.NoteListItems
import app.ui.edit.PickFileAction
import app.ui.launch.ActivityLauncher
import app.ui.lambdas.IconButtonLambda
import app.ui.lambdas.ScreenContentLambda
import app.ui.progress.GlassCard
import app.ui.progress.SkeletonNoteCards
import app.ui.progress.StaggeredEntrance
import app.ui.progress.StreamingBusyBar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import kotlin.jvm.functions.Function3

// 笔记列表页中按所选 Tab 渲染的内容。
class NoteListTabContent(
    val contentPadding: PaddingValues,
    val onItemClick: () -> Unit,
    val controller: ActivityLauncher,
    val onSearch: () -> Unit,
    val onSelect: () -> Unit,
    val onShare: () -> Unit,
    val onEdit: () -> Unit,
    val onRemove: () -> Unit,
    val onTabChange: (AppIcons) -> Unit,
    val onRetry: () -> Unit,
    val pendingDeleteState: MutableState<NoteEntity?>,
    val selectedNote: NoteEntity?,
    val viewModel: NoteListViewModel,
    val listState: LazyListState,
    val notes: State<List<NoteEntity>>,
    val onNoteOpen: (NoteEntity) -> Unit,
    val sharedTransitionScope: SharedTransitionScope,
    val visibilityScope: AnimatedVisibilityScope,
    val isLoading: State<Boolean>,
    val errorState: MutableState<String?>,
    val progressState: MutableState<Float?>,
    val onClearQuery: (String) -> Unit,
    val queryState: State<String>,
    val chatModeState: State<SearchMode>,
    val importState: State<DownloadState>,
    val showEmptyState: State<Boolean>,
    val expandedNotesState: MutableState<Set<String>>,
    val selectionState: MutableState<Boolean>,
) : Function3<AppIcons, Composer, Int, Unit> {

    /**
     * The composer calls this with the selected tab. changedBits tells whether the caller already
     * knows that tab changed, and the method either skips all output or emits the branch for that
     * tab, inside a trace section while tracing runs.
     */
    override fun invoke(tab: AppIcons, composer: Composer, changedBits: Int) {
        var intValue = changedBits
        // The bits under mask 6 hold tab's change state. When they are 0 (unknown), the composer
        // is asked directly, and 4 (changed) or 2 (unchanged) is ored in; for example, changedBits
        // 0 with an equal tab becomes 2.
        if ((intValue and 6) == 0) intValue = intValue or if (composer.changed(tab)) 4 else 2
        // Skips only when the masked value is exactly 18 and the composer allows skipping: tab
        // unchanged (2), the 16 bit set and the 1 bit clear. For example, intValue 18 returns
        // early and the previous output stays in place, while 20 (tab changed) never skips.
        if ((intValue and 19) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The trace section opens only while tracing is active and is closed after the when block.
        if (isTraceInProgress()) {
            traceEventStart(1336780602, intValue, -1, "com.example.ainote.ui.list.NoteListScreen.<anonymous>.<anonymous>.<anonymous> (NoteListScreen.kt:474)")
        }
        // Each tab branch wraps its output in a replace group with its own key, so switching tabs
        // replaces the previous tab's slots instead of matching them against the new tab's
        // content.
        when (tab) {
            AppIcons.Notes -> {
                composer.startReplaceGroup(-948355412)
                // The outer column fills the available space and is inset by contentPadding from
                // the caller.
                val tabModifier = Modifier.fillMaxSize().padding(contentPadding)
                val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val columnKeyHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnModifier = composer.materializeModifier(tabModifier)
                val columnFactory = ComposeUiNode.Constructor
                // This emits the column node. The applier check runs first; then the node is
                // created on first insertion or reused on recomposition, and its measure policy,
                // composition locals, key hash and modifier are written in that order.
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(columnFactory)
                } else {
                    composer.useNode()
                }
                setNodeValue(composer, columnPolicy, ComposeUiNode.SetMeasurePolicy)
                setNodeValue(composer, columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val setColumnKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash follows the same guard as setNodeValue. It is written only on
                // insertion or when the compound key hash differs from the value kept in this
                // slot.
                if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                    composer.updateRememberedValue(columnKeyHash)
                    composer.apply(columnKeyHash, setColumnKeyHash)
                }
                setNodeValue(composer, columnModifier, ComposeUiNode.SetModifier)

                val loading = isLoading.value
                // && binds tighter than ||, so the bar shows while loading with no selected note,
                // or whenever an error is set. For example, loading with a note selected and no
                // error gives false, and any non-null error gives true.
                val showBusyBar = loading && selectedNote == null || errorState.value != null
                val progress = progressState.value
                // The cancel callback is cached and rebuilt only when a different viewModel
                // instance arrives, so StreamingBusyBar receives the same lambda across
                // recompositions.
                composer.startReplaceGroup(-812003298)
                val changedListLoading = composer.changedInstance(viewModel)
                var onCancelListLoading = composer.rememberedValue()
                if (changedListLoading || onCancelListLoading == Composer.Empty) {
                    onCancelListLoading = DismissAction(viewModel, errorState, progressState, 1)
                    composer.updateRememberedValue(onCancelListLoading)
                }
                composer.endReplaceGroup()
                // The busy bar receives the computed visibility, the current progress (which may
                // be null), the label literal and the cached cancel callback.
                StreamingBusyBar(showBusyBar, null, progress, "\u53d6\u6d88", onCancelListLoading as () -> Unit, composer, 3072, 2)

                val searchRowModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
                // A row for the search field and its trailing clear button, with children centered
                // vertically and 16 dp side and 8 dp vertical insets.
                val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap
                val rowModifier = composer.materializeModifier(searchRowModifier)
                val rowFactory = ComposeUiNode.Constructor
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(rowFactory)
                } else {
                    composer.useNode()
                }
                setNodeValue(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                setNodeValue(composer, rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val setRowKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    composer.updateRememberedValue(rowKeyHash)
                    composer.apply(rowKeyHash, setRowKeyHash)
                }
                setNodeValue(composer, rowModifier, ComposeUiNode.SetModifier)
                val query = queryState.value
                // onQueryChange is a bound reference to the viewModel's handler, cached until the
                // viewModel instance changes. Edits go to the viewModel, and the text shown comes
                // back through queryState, so the field only updates once queryState does.
                composer.startReplaceGroup(-777710712)
                val changedQueryHandler = composer.changedInstance(viewModel)
                var onQueryChange = composer.rememberedValue()
                if (changedQueryHandler || onQueryChange == Composer.Empty) {
                    onQueryChange = viewModel::onQueryChange
                    composer.updateRememberedValue(onQueryChange)
                }
                composer.endReplaceGroup()
                // weight(1f) gives the field all the row width left after the icon button is
                // measured.
                val fieldModifier = with(RowScopeInstance) { Modifier.weight(1f) }
                val fieldShape = RoundedCornerShape(28.dp)
                // Theme tokens fill just four slots: panelStrong for the focused and unfocused
                // container colors, and border for the focused and unfocused border colors. The
                // remaining slots receive 0L or null.
                val fieldColors = OutlinedTextFieldDefaults.colors(
                    0L, 0L, 0L, 0L, GlassTokens.panelStrong(composer), GlassTokens.panelStrong(composer), 0L, 0L, 0L, 0L, null,
                    GlassTokens.border(composer), GlassTokens.border(composer),
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    composer, 0, 0, 0, 0, 3072, 2147477455, 4095
                )
                // The text field shows the current query and uses the 28 dp rounded shape and the
                // colors above. Its two composable slots take lambdas: one built from
                // chatModeState alone, one from the viewModel and chatModeState.
                OutlinedTextField(
                    query, onQueryChange as (String) -> Unit, fieldModifier, false, false, null, null,
                    rememberComposableLambda(1419892557, true, EmptyBinLambda(chatModeState, 0), composer, 54),
                    null,
                    rememberComposableLambda(-1720305397, true, ScreenContentLambda(7, viewModel, chatModeState), composer, 54),
                    null, null, null, false, null, null, null, true, 0, 0, null, fieldShape, fieldColors,
                    composer, 817889280, 12582912, 0, 1965432
                )
                // The clear handler is keyed on both onClearQuery and queryState, so replacing
                // either one rebuilds it.
                composer.startReplaceGroup(-777660823)
                val onClearText = onClearQuery
                val changedClear = composer.changed(onClearText) or composer.changed(queryState)
                var onClearClick = composer.rememberedValue()
                if (changedClear || onClearClick == Composer.Empty) {
                    onClearClick = ImportedNoteClickHandler(15, onClearText, queryState)
                    composer.updateRememberedValue(onClearClick)
                }
                composer.endReplaceGroup()
                // The clear button is enabled only while the query has non-blank text, and its
                // icon content reads queryState.
                IconButton(
                    onClearClick as () -> Unit, null, !queryState.value.isBlank(), null, null,
                    rememberComposableLambda(681096561, true, SendIconContent(queryState), composer, 54),
                    composer, 196608, 26
                )
                // Closes the search row, so the following children go back into the outer column.
                composer.endNode()

                // A staggered entry at index 0, inset 16 dp horizontally and 4 dp vertically,
                // whose content is built from onItemClick.
                StaggeredEntrance(
                    0,
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                    rememberComposableLambda(-1190133851, true, IconButtonLambda(2, onItemClick), composer, 54),
                    composer, 438, 0
                )
                // The import card follows importState's status. Error, Downloading and Prompt each
                // show a GlassCard with its own content, and every other status emits an empty
                // group with its own key, so each outcome has a distinct group at this position.
                when (importState.value.status) {
                    DownloadStatus.Error -> {
                        composer.startReplaceGroup(-811904974)
                        GlassCard(
                            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                            null, null, 0L,
                            rememberComposableLambda(-2089341291, true, DownloadPromptContent(viewModel), composer, 54),
                            composer, 24582, 14
                        )
                        composer.endReplaceGroup()
                    }
                    DownloadStatus.Downloading -> {
                        composer.startReplaceGroup(-811874421)
                        GlassCard(
                            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                            null, null, 0L,
                            rememberComposableLambda(849463486, true, PrefetchProgressContent(importState), composer, 54),
                            composer, 24582, 14
                        )
                        composer.endReplaceGroup()
                    }
                    DownloadStatus.Prompt -> {
                        composer.startReplaceGroup(-811845192)
                        GlassCard(
                            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                            null, null, 0L,
                            rememberComposableLambda(-192777827, true, ImportPromptContent(viewModel, importState), composer, 54),
                            composer, 24582, 14
                        )
                        composer.endReplaceGroup()
                    }
                    else -> {
                        composer.startReplaceGroup(-811816395)
                        composer.endReplaceGroup()
                    }
                }
                composer.startReplaceGroup(-811814748)
                // The AI hint surface appears only in SearchMode.AI with a non-blank query. Its
                // surrounding group is opened either way, so both outcomes share the same group
                // structure.
                if (chatModeState.value == SearchMode.AI && !queryState.value.isBlank()) {
                    val theme = MaterialTheme
                    val themeStable = MaterialTheme.`$stable`
                    val secondaryContainer = theme.getColorScheme(composer, themeStable).secondaryContainer
                    Surface(
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        theme.getShapes(composer, themeStable).small, secondaryContainer, 0L, 0f, 0f,
                        null, ScreenLambdas.screenContent06, composer, 12582918, 120
                    )
                }
                composer.endReplaceGroup()

                // Three outcomes. showEmptyState true with no notes gives skeleton cards; no notes
                // with showEmptyState false gives the centered message; any notes at all give the
                // list, even when showEmptyState is true.
                val showSkeleton = showEmptyState.value
                if (showSkeleton && notes.value.isEmpty()) {
                    composer.startReplaceGroup(604232062)
                    SkeletonNoteCards(0, composer, 0)
                    composer.endReplaceGroup()
                } else if (notes.value.isEmpty()) {
                    composer.startReplaceGroup(604372833)
                    val boxModifier = Modifier.fillMaxSize()
                    // The box centers its single child, the message column, within the full
                    // available size.
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val materializedBox = composer.materializeModifier(boxModifier)
                    val boxFactory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(boxFactory)
                    } else {
                        composer.useNode()
                    }
                    setNodeValue(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    setNodeValue(composer, boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setBoxKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        composer.updateRememberedValue(boxKeyHash)
                        composer.apply(boxKeyHash, setBoxKeyHash)
                    }
                    setNodeValue(composer, materializedBox, ComposeUiNode.SetModifier)
                    // The inner column stacks the message and the optional button, centered
                    // horizontally.
                    val emptyColumnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, composer, 48)
                    val emptyColumnKeyHash = composer.compoundKeyHash
                    val emptyColumnLocals = composer.currentCompositionLocalMap
                    val emptyColumnModifier = composer.materializeModifier(Modifier)
                    val emptyColumnFactory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(emptyColumnFactory)
                    } else {
                        composer.useNode()
                    }
                    setNodeValue(composer, emptyColumnPolicy, ComposeUiNode.SetMeasurePolicy)
                    setNodeValue(composer, emptyColumnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setEmptyColumnKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != emptyColumnKeyHash) {
                        composer.updateRememberedValue(emptyColumnKeyHash)
                        composer.apply(emptyColumnKeyHash, setEmptyColumnKeyHash)
                    }
                    setNodeValue(composer, emptyColumnModifier, ComposeUiNode.SetModifier)
                    // A blank query picks the hint for having no notes yet; a non-blank query
                    // picks the no-match hint, since the search found nothing.
                    val emptyMessage = if (queryState.value.isBlank()) {
                        "还没有笔记，点击右下角新建"
                    } else {
                        "没有匹配的笔记，试试导入文件或问 AI"
                    }
                    val theme = MaterialTheme
                    val themeStable = MaterialTheme.`$stable`
                    val bodyMedium = theme.getTypography(composer, themeStable).bodyMedium
                    Text(
                        emptyMessage, null, theme.getColorScheme(composer, themeStable).onSurfaceVariant, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyMedium, composer, 0, 0,
                        65530
                    )
                    composer.startReplaceGroup(1848875953)
                    // The spacer and file-pick button appear only for a blank query. The group
                    // around them is opened in both cases, so both outcomes keep the same slot
                    // structure.
                    if (queryState.value.isBlank()) {
                        Spacer(Modifier.height(12.dp), composer, 6)
                        composer.startReplaceGroup(1848880091)
                        val changedController = composer.changedInstance(controller)
                        var onPickFile = composer.rememberedValue()
                        if (changedController || onPickFile == Composer.Empty) {
                            // This PickFileAction gets 2, while the Me tab builds one with 1. Both
                            // are cached per controller instance.
                            onPickFile = PickFileAction(controller, 2)
                            composer.updateRememberedValue(onPickFile)
                        }
                        composer.endReplaceGroup()
                        TextButton(onPickFile as () -> Unit, null, false, null, null, null, null, null, null, ScreenLambdas.screenContent07, composer, 805306368, 510)
                    }
                    composer.endReplaceGroup()
                    // The two endNode calls close the inner column and then the box, the reverse
                    // of the order they were started in.
                    composer.endNode()
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(605543672)
                    val listModifier = Modifier.fillMaxSize()
                    // Items get 16 dp side padding and 14 dp top and bottom padding, with 12 dp
                    // between items.
                    val listPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp)
                    val listArrangement = Arrangement.spacedBy(12.dp)
                    composer.startReplaceGroup(-811736886)
                    // The list content is rebuilt only when one of these six inputs changes:
                    // notes, listState, onNoteOpen, viewModel, sharedTransitionScope or
                    // visibilityScope. Otherwise LazyColumn receives the same cached
                    // NoteListItems.
                    val changedItems = composer.changed(notes) or
                        composer.changed(listState) or
                        composer.changed(onNoteOpen) or
                        composer.changedInstance(viewModel) or
                        composer.changed(sharedTransitionScope) or
                        composer.changedInstance(visibilityScope)
                    var listContent = composer.rememberedValue()
                    if (changedItems || listContent == Composer.Empty) {
                        listContent = NoteListItems(notes, listState, onNoteOpen, viewModel, sharedTransitionScope, visibilityScope, expandedNotesState, selectionState)
                        composer.updateRememberedValue(listContent)
                    }
                    composer.endReplaceGroup()
                    // listState is owned by the caller and not created here, so scroll position
                    // lives outside this branch.
                    LazyColumn(listModifier, listState, listPadding, false, listArrangement, null, null, false, listContent as NoteListItems, composer, 24966, 232)
                    composer.endReplaceGroup()
                }
                // Closes the outer column opened at the top of the Notes branch, after whichever
                // of the three list outcomes ran.
                composer.endNode()
                composer.endReplaceGroup()
            }
            AppIcons.Me -> {
                composer.startReplaceGroup(-948389705)
                // Only padding is applied here; unlike the Notes column, this modifier does not
                // fill the available size.
                val tabModifier = Modifier.padding(contentPadding)
                composer.startReplaceGroup(-948385506)
                val changedController = composer.changedInstance(controller)
                var onPickFile = composer.rememberedValue()
                if (changedController || onPickFile == Composer.Empty) {
                    onPickFile = PickFileAction(controller, 1)
                    composer.updateRememberedValue(onPickFile)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-948382989)
                var onResetPendingDelete = composer.rememberedValue()
                // Keyed on nothing, so the reset callback is made on first composition and then
                // reused, holding the pendingDeleteState it captured at that time.
                if (onResetPendingDelete == Composer.Empty) {
                    onResetPendingDelete = ResetStateAction(pendingDeleteState, 9)
                    composer.updateRememberedValue(onResetPendingDelete)
                }
                composer.endReplaceGroup()
                // The Me tab calls FeaturesTab with both cached callbacks, passing onItemClick,
                // onSearch, onSelect, onShare, onEdit and onRemove straight through.
                NoteListComposables.FeaturesTab(tabModifier, onItemClick, onPickFile as () -> Unit, onResetPendingDelete as () -> Unit, onSearch, onSelect, onShare, onEdit, onRemove, composer, 3072)
                composer.endReplaceGroup()
            }
            AppIcons.Downloads -> {
                composer.startReplaceGroup(-948373624)
                // The Downloads tab calls MeTab with onTabChange and onRetry; nothing is cached in
                // this branch.
                NoteListComposables.MeTab(Modifier.padding(contentPadding), onTabChange, onRetry, composer, 0)
                composer.endReplaceGroup()
            }
            else -> {
                // Any other tab value closes its empty group and then throws
                // NoWhenBranchMatchedException.
                composer.startReplaceGroup(-948379241)
                composer.endReplaceGroup()
                throw NoWhenBranchMatchedException()
            }
        }

        // Closes the trace section opened before the when block, on every path that returns
        // normally.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    // 仅在插入节点或值发生变化时，把 value 写入当前布局节点。
    private fun <V> setNodeValue(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) {
        // Compares the value with the one remembered in the next slot, and always writes on
        // insertion. apply queues block to run on the current node with the value, and the slot
        // keeps the value for the next comparison; for example, the same modifier on recomposition
        // writes nothing.
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }
}
