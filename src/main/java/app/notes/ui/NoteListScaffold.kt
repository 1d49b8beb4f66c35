/*
 * Lays out the note list screen. NoteListScaffold picks one of three tabs from a shared int state,
 * and the Notes tab wires the busy bar, search row, prefetch cards and lazy list to view-model
 * values passed in as Compose State objects. The other functions are the screen's small pieces: a
 * note row with its long-press menu, the bottom bar items, dialog confirm buttons, one-shot
 * message forwarders and the model-download button. The caller owns every state; these functions
 * read it while composing and change it from click handlers or the forwarders.
 */
package app.notes.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.theme.GlassTokens
import app.ui.lambdas.ImportHandler
import app.ui.progress.GlassCard
import app.ui.progress.SkeletonNoteCards
import app.ui.progress.StaggeredEntrance
import app.ui.progress.StreamingBusyBar
import app.ui.settings.ImportStatus
import com.example.ainote.data.local.NoteEntity

/*
 * The note list's scaffold and the small pieces NoteListScreen calls: the Kotlin form of the
 * compiled lambdas beside it (NoteListTabContent, ToggleFabIconLambda, SearchModeIcon,
 * SendIconContent, AiSortHintLambda, NoteItemMenu, PinIconContent, the Home/Apps/Person icons,
 * ValueSyncContinuation, CopyStateContinuation, DismissAction 1, ...).
 */

/** Bottom bar, dial button and the content of the selected tab. */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun NoteListScaffold(
    selectedTab: MutableIntState,
    dialExpanded: MutableState<Boolean>,
    barsVisible: MutableState<Boolean>,
    onOpenMeeting: () -> Unit,
    onEditNote: (Long) -> Unit,
    importLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    onOpenStarmap: () -> Unit,
    onOpenTree: () -> Unit,
    onOpenAsk: () -> Unit,
    onOpenTodo: () -> Unit,
    onOpenReport: () -> Unit,
    onOpenSettingsSub: (String) -> Unit,
    onOpenRecycleBin: () -> Unit,
    confirmClearImported: MutableState<Boolean>,
    importStatus: ImportStatus?,
    viewModel: NoteListViewModel,
    listState: LazyListState,
    notes: State<List<NoteEntity>>,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    processing: State<Boolean>,
    webParseSource: MutableState<String?>,
    webParseProgress: MutableState<Float?>,
    onAskWithQuery: (String) -> Unit,
    prefetchState: State<DownloadState>,
    loading: State<Boolean>,
    searchMode: State<SearchMode>,
    searchQuery: State<String>,
    actionNote: MutableState<NoteEntity?>,
    renameTarget: MutableState<NoteEntity?>
) {
    // The int state holds an enum ordinal, so it must stay within 0..2; any other value makes
    // entries[...] throw IndexOutOfBoundsException.
    val tab = ListUiState.entries[selectedTab.intValue]
    // The Notes and Features tabs both launch the same import launcher through this one lambda.
    val pickFile = { importLauncher.launch(mimeTypes) }
    // The transparent container lets whatever is drawn behind the screen show through.
    Scaffold(
        containerColor = Color.Transparent,
        bottomBar = {
            AnimatedVisibility(
                visible = barsVisible.value,
                enter = slideInVertically { it } + fadeIn(),
                exit = slideOutVertically { it } + fadeOut()
            ) {
                // Choosing a tab stores its ordinal back into the shared int state, and that
                // change recomposes this scaffold with the new tab.
                MainBottomBar(tab) { selectedTab.intValue = it.ordinal }
            }
        },
        floatingActionButton = {
            if (tab == ListUiState.NOTES) {
                // The dial exists only on the Notes tab; its expanded actions stack above the main
                // button, 12 dp apart.
                Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    AnimatedVisibility(
                        visible = dialExpanded.value,
                        enter = fadeIn() + scaleIn(initialScale = 0.7f),
                        exit = fadeOut() + scaleOut(targetScale = 0.7f)
                    ) {
                        // A new note opens the editor with no id.
                        val actions = NoteListActions({ it.value = false; onEditNote(-1L) }, importLauncher, dialExpanded)
                        // The new-note callback sets the state it receives to false, which
                        // collapses the dial, before it opens the editor with -1.
                        with(actions) { Content() }
                    }
                    // Toggles the dial; the icon and its description swap with the expanded state.
                    FloatingActionButton(onClick = { dialExpanded.value = !dialExpanded.value }) {
                        Icon(
                            if (dialExpanded.value) Icons.Default.Close else Icons.Default.Add,
                            if (dialExpanded.value) "\u6536\u8d77" else "\u65b0\u5efa / \u5bfc\u5165"
                        )
                    }
                }
            }
        }
    ) { padding ->
        Crossfade(targetState = tab, label = "tabSwitch") { target ->
            when (target) {
                // Opening a note forwards its id to onEditNote, the same path the dial uses with
                // -1 for a new note.
                ListUiState.NOTES -> NotesTab(
                    padding, onOpenMeeting, pickFile, importStatus, viewModel, listState, notes, { onEditNote(it.id) },
                    sharedTransitionScope, animatedVisibilityScope, processing, webParseSource, webParseProgress,
                    onAskWithQuery, prefetchState, loading, searchMode, searchQuery, actionNote, renameTarget
                )
                // Clearing imported notes here only raises the confirmation flag; the clear itself
                // runs from ClearImportedConfirmButton.
                ListUiState.FEATURES -> FeaturesTab(
                    Modifier.padding(padding), onOpenMeeting, pickFile, { confirmClearImported.value = true },
                    onOpenStarmap, onOpenTree, onOpenAsk, onOpenTodo, onOpenReport
                )
                // The Me tab gets only the settings and recycle-bin callbacks.
                ListUiState.ME -> MeTab(Modifier.padding(padding), onOpenSettingsSub, onOpenRecycleBin)
            }
        }
    }
}

/** The Notes tab: busy bar, search row, meeting card, prefetch card, AI hint and the list. */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun NotesTab(
    contentPadding: PaddingValues,
    onOpenMeeting: () -> Unit,
    pickFile: () -> Unit,
    importStatus: ImportStatus?,
    viewModel: NoteListViewModel,
    listState: LazyListState,
    notes: State<List<NoteEntity>>,
    onNoteOpen: (NoteEntity) -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    visibilityScope: AnimatedVisibilityScope,
    processing: State<Boolean>,
    webParseSource: MutableState<String?>,
    webParseProgress: MutableState<Float?>,
    onAskWithQuery: (String) -> Unit,
    prefetchState: State<DownloadState>,
    loading: State<Boolean>,
    searchMode: State<SearchMode>,
    searchQuery: State<String>,
    actionNote: MutableState<NoteEntity?>,
    renameTarget: MutableState<NoteEntity?>
) {
    // The scaffold's padding keeps the tab clear of the bottom bar.
    Column(Modifier.fillMaxSize().padding(contentPadding)) {
        // The bar shows while a transcription or OCR runs outside the staged import, or while a PDF
        // waits for its parse.
        val showBusyBar = processing.value && importStatus == null || webParseSource.value != null
        // && binds before ||: with processing true and an import status set, the bar stays hidden
        // unless a PDF source is pending; a pending source shows it whatever processing is.
        StreamingBusyBar(showBusyBar, Modifier, webParseProgress.value, "\u53d6\u6d88") {
            // DismissAction 1: clear the PDF states and stop a running import.
            webParseSource.value = null
            webParseProgress.value = null
            // The import is cancelled on every dismiss, whether the bar showed for an import or
            // only for a PDF parse.
            viewModel.cancelImport()
        }
        // The search row holds the query field and the ask-AI button.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Read once, so the field, the send button's enabled flag and its tint all use the
            // same value in this composition.
            val query = searchQuery.value
            // Each keystroke goes straight to the view model, and the field shows searchQuery, so
            // typed text appears only once the view model updates that state.
            OutlinedTextField(
                value = query,
                onValueChange = viewModel::onQueryChange,
                modifier = Modifier.weight(1f),
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = {
                    IconButton(onClick = viewModel::toggleSearchMode) {
                        // SearchModeIcon: highlighted while AI search is active.
                        val ai = searchMode.value == SearchMode.AI
                        // The description and the tint both change with the current mode.
                        Icon(
                            Icons.Default.AutoAwesome,
                            if (ai) "切回普通搜索" else "AI 智能搜索",
                            tint = if (ai) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                },
                singleLine = true,
                shape = RoundedCornerShape(28.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = GlassTokens.panelStrong,
                    unfocusedContainerColor = GlassTokens.panelStrong,
                    focusedBorderColor = GlassTokens.border,
                    unfocusedBorderColor = GlassTokens.border
                )
            )
            // Asks AI with the trimmed query; only a non-blank query enables it.
            IconButton(onClick = { onAskWithQuery(searchQuery.value.trim()) }, enabled = !query.isBlank()) {
                // The tint follows the enabled flag, so a blank query shows a muted icon.
                Icon(
                    Icons.AutoMirrored.Filled.Send, "问 AI",
                    tint = if (!query.isBlank()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // The meeting card shows whatever the query, mode or list contents are.
        StaggeredEntrance(0, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
            MeetingEntryCard(onOpenMeeting)
        }
        // One modifier serves all three prefetch cards, so they line up with the meeting card's
        // padding.
        val cardModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
        // Only a failed, downloading or Wi-Fi-waiting prefetch gets a card; any other status draws
        // nothing.
        when (prefetchState.value.status) {
            DownloadStatus.FAILED -> GlassCard(cardModifier) { PrefetchErrorContent(viewModel, prefetchState) }
            DownloadStatus.DOWNLOADING -> GlassCard(cardModifier) { PrefetchProgressContent(prefetchState) }
            DownloadStatus.WAITING_WIFI -> GlassCard(cardModifier) { DownloadPromptContent(viewModel) }
            else -> {}
        }
        // The AI hint shows only in AI mode with a non-blank query.
        if (searchMode.value == SearchMode.AI && !searchQuery.value.isBlank()) {
            Surface(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.secondaryContainer
            ) {
                Text(
                    "AI \u667a\u80fd\u6392\u5e8f\uff1a\u6309\u672c\u5730\u76f8\u5173\u5ea6\u5339\u914d\uff0c\u4e0d\u8c03\u4e91\u7aef",
                    Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // Skeleton cards replace the list only while loading with no notes yet; once any note
        // arrives, the real list shows even if loading goes on.
        if (loading.value && notes.value.isEmpty()) {
            SkeletonNoteCards()
        } else if (notes.value.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // A blank query means the list is empty without any filter, and a non-blank
                    // one means the query matched nothing, so the two cases get different
                    // messages.
                    val emptyMessage = if (searchQuery.value.isBlank()) {
                        "还没有笔记，点击右下角新建"
                    } else {
                        "没有匹配的笔记，试试导入文件或问 AI"
                    }
                    Text(emptyMessage, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    // The file-pick button is offered only when the query is blank.
                    if (searchQuery.value.isBlank()) {
                        Spacer(Modifier.height(12.dp))
                        // It uses the same launcher as the dial and the Features tab.
                        TextButton(onClick = pickFile) { Text("导入文件") }
                    }
                }
            }
        } else {
            // Captured once, so the key lambda and every row read the same list snapshot.
            val items = notes.value
            // The positional arguments are the modifier, the scroll state and the content padding.
            LazyColumn(
                Modifier.fillMaxSize(),
                listState,
                PaddingValues(horizontal = 16.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keying by note id keeps each row's state and animations with its note when notes
                // are inserted, removed or reordered; LazyColumn throws if two items share a key.
                items(items.size, key = { items[it].id }) { index ->
                    NoteListItemContent(
                        items, listState, onNoteOpen, viewModel, sharedTransitionScope, visibilityScope, actionNote,
                        renameTarget
                    ).invoke(this, index)
                }
            }
        }
    }
}

/** One note row and its long-press menu (NoteItemMenu). */
@Composable
fun NoteItemMenu(
    item: NoteEntity,
    onNoteClick: (NoteEntity) -> Unit,
    actions: NoteListCallbacks,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    selectedState: MutableState<NoteEntity?>,
    editingState: MutableState<NoteEntity?>,
) {
    // The Box anchors the dropdown to this row.
    Box {
        // The callbacks are remembered against their inputs, so recomposing with the same note
        // reuses them; handler ids 0 and 1 back regenerate and delete.
        NoteItem(
            item,
            onClick = remember(onNoteClick, item) { { onNoteClick(item) } },
            onRegenerate = remember(actions, item) { NoteActionHandler(0, actions, item) },
            onDelete = remember(actions, item) { NoteActionHandler(1, actions, item) },
            onLongPress = remember(item) { { selectedState.value = item } },
            sharedTransitionScope = sharedTransitionScope,
            animatedVisibilityScope = animatedVisibilityScope
        )
        // The menu is open only while the selection holds this note's id.
        DropdownMenu(
            expanded = selectedState.value?.id == item.id,
            onDismissRequest = { selectedState.value = null }
        ) {
            NoteMenuContent(item, actions, selectedState, editingState)
        }
    }
}

/** The three bottom tabs. */
@Composable
fun RowScope.MainBottomBarContent(icons: ListUiState, onNavigate: (ListUiState) -> Unit) {
    // Each item carries its enum name as a test tag and is selected when it matches the current
    // tab.
    NavigationBarItem(
        selected = icons == ListUiState.NOTES,
        onClick = { onNavigate(ListUiState.NOTES) },
        icon = { Icon(Icons.Default.Home, contentDescription = null) },
        modifier = Modifier.testTag(ListUiState.NOTES.name)
    )
    NavigationBarItem(
        selected = icons == ListUiState.FEATURES,
        onClick = { onNavigate(ListUiState.FEATURES) },
        icon = { Icon(Icons.Default.Apps, contentDescription = null) },
        modifier = Modifier.testTag(ListUiState.FEATURES.name)
    )
    NavigationBarItem(
        selected = icons == ListUiState.ME,
        onClick = { onNavigate(ListUiState.ME) },
        icon = { Icon(Icons.Default.Person, contentDescription = null) },
        modifier = Modifier.testTag(ListUiState.ME.name)
    )
}

/** ValueSyncContinuation: a view-model message moves into the dialog state. */
internal fun showImportMessage(importMessage: State<String?>, viewModel: NoteListViewModel, messageState: MutableState<String?>) {
    // A null message leaves the dialog state untouched, so this call never closes an open dialog.
    val message = importMessage.value
    if (message != null) {
        messageState.value = message
        viewModel.errorMessage.value = null
    }
}

/** CopyStateContinuation: a pending message moves into the dialog state once. */
internal fun forwardPendingMessage(pendingMessage: MutableState<String?>, messageState: MutableState<String?>) {
    // Clearing the pending state after the copy turns any further call into a no-op until a new
    // message is set.
    val message = pendingMessage.value
    if (message != null) {
        messageState.value = message
        pendingMessage.value = null
    }
}

/** Confirm of the rename dialog: renames to the trimmed, non-blank title and closes. */
@Composable
fun RenameConfirmButton(
    viewModel: NoteListViewModel,
    note: NoteEntity,
    titleState: MutableState<String>,
    renameTarget: MutableState<NoteEntity?>
) {
    // A blank or whitespace-only title closes the dialog without renaming; for example, "  Notes "
    // renames to "Notes".
    TextButton(onClick = {
        val title = titleState.value.trim()
        if (title.isNotEmpty()) viewModel.renameNote(note, title)
        renameTarget.value = null
    }, modifier = Modifier.testTag("rename_confirm")) { Icon(Icons.Default.Check, contentDescription = null) }
}

/** Confirm of the clear-imported dialog (DismissAction 0 -> ImportFolderAction, StateSetter 6). */
@Composable
fun ClearImportedConfirmButton(
    viewModel: NoteListViewModel,
    confirmClearImported: MutableState<Boolean>,
    messageState: MutableState<String?>
) {
    // The dialog closes before clearing starts; StateSetter 6 wraps the message state and receives
    // the count that clearImported passes to its callback.
    TextButton(onClick = {
        confirmClearImported.value = false
        @Suppress("UNCHECKED_CAST")
        val showCount = StateSetter(6, messageState as MutableState<Any?>)
        viewModel.clearImported { count -> showCount(count) }
    }, modifier = Modifier.testTag("clear_imported_confirm")) { Icon(Icons.Default.Check, contentDescription = null) }
}

/** Hides the bars while the list scrolls down and shows them when it scrolls back up. */
internal suspend fun trackScrollDirection(listState: LazyListState, barsVisible: MutableState<Boolean>) =
    ScrollTrackingJob(listState, barsVisible).run()

/**
 * Confirm button of the model dialog (ModelRecommendDialogContent): while downloads run it cancels
 * the selected ones; once the download page shows it starts the selected models not yet
 * downloaded; otherwise it shows the page and starts the selected models (HandGestureAction 0).
 */
@Composable
fun ModelConfirmButton(
    anyDownloading: Boolean,
    fp32: DownloadState,
    onCancel: (app.speech.ModelType) -> Unit,
    gtcrn: DownloadState,
    dfn3: DownloadState,
    paraformer: DownloadState,
    fp32Downloaded: Boolean,
    onDownload: (app.speech.ModelType) -> Unit,
    gtcrnDownloaded: Boolean,
    dfn3Downloaded: Boolean,
    paraformerDownloaded: Boolean,
    downloadFp32: MutableState<Boolean>,
    downloadGtcrn: MutableState<Boolean>,
    downloadDfn3: MutableState<Boolean>,
    downloadParaformer: MutableState<Boolean>,
    isPageVisible: MutableState<Boolean>
) {
    // The type, selection, state and downloaded lists share one index order: FP32, GTCRN, DFN3,
    // Paraformer. Reordering one list without the others pairs a check box with the wrong model.
    val types = listOf(
        app.speech.ModelType.FP32, app.speech.ModelType.GTCRN, app.speech.ModelType.DFN3, app.speech.ModelType.PARAFORMER
    )
    val selected = listOf(downloadFp32, downloadGtcrn, downloadDfn3, downloadParaformer)
    // While anything downloads, the button cancels only selected models whose status is
    // DOWNLOADING; for example, with FP32 and DFN3 checked and only DFN3 running, just DFN3 is
    // cancelled.
    if (anyDownloading) {
        val states = listOf(fp32, gtcrn, dfn3, paraformer)
        TextButton(onClick = {
            for (i in types.indices) {
                if (selected[i].value && states[i].status == DownloadStatus.DOWNLOADING) onCancel(types[i])
            }
        }) { Text("取消") }
    } else if (isPageVisible.value) {
        // Once the page is shown, selected models already downloaded are skipped; for example,
        // with all four checked and only GTCRN done, three downloads start.
        val downloaded = listOf(fp32Downloaded, gtcrnDownloaded, dfn3Downloaded, paraformerDownloaded)
        TextButton(onClick = {
            for (i in types.indices) {
                if (selected[i].value && !downloaded[i]) onDownload(types[i])
            }
        }) { Text("重试") }
    } else {
        // Disabled while no box is checked; the page flag is set before the downloads start, so
        // when no download is running this button turns into the retry form.
        TextButton(onClick = {
            // HandGestureAction 0: the page shows, then every selected model starts.
            isPageVisible.value = true
            for (i in types.indices) {
                if (selected[i].value) onDownload(types[i])
            }
        }, enabled = selected.any { it.value }) { Text("下载") }
    }
}

/** Colours of the login recommendation's star page. */
data class StarfieldPalette(val star: Color, val nebula: Color, val deepLight: Color)

@Composable
fun rememberStarfield(): StarfieldPalette {
    val scheme = MaterialTheme.colorScheme
    /**
     * Remembered against the colour scheme, so a theme change builds a new palette while other
     * recompositions reuse the old one.
     */
    return remember(scheme) { StarfieldPalette(scheme.onPrimary, app.theme.auroraColor01, scheme.primary) }
}

/* A model row's check box state, read when the confirm button is pressed. */
internal fun shouldDownloadFp32(state: MutableState<Boolean>): Boolean = state.value
/**
 * Each reads the state's current value at call time, so a click handler that calls it sees the
 * latest check.
 */
internal fun shouldDownloadGtcrn(state: MutableState<Boolean>): Boolean = state.value
internal fun shouldDownloadDfn3(state: MutableState<Boolean>): Boolean = state.value
internal fun shouldDownloadParaformer(state: MutableState<Boolean>): Boolean = state.value
