/*
 * Builds the app's main note-list screen and the smaller Compose pieces used by it and its tabs:
 * feature entry lists, a settings-search tab, swipeable note rows, a meeting entry card, and the
 * login and model recommendation prompts. NoteListScreen collects the view model's flows into
 * Compose state and keeps its dialog and banner flags in remembered MutableStates. It passes most
 * of that to NoteListScaffold, then stacks overlays, banners and dialogs on top in declaration
 * order. The helper composables get their state as parameters and report changes back only through
 * callbacks or the MutableStates they are handed.
 */
package app.notes.ui

import android.os.Handler
import android.os.Looper
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.QuestionAnswer
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.RestoreFromTrash
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.CloudSync
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.Psychology
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.webkit.WebViewAssetLoader
import app.ui.settings.ImportStatus
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.speech.ModelType
import app.notes.ui.components.DownloadProgressBar
import app.notes.ui.components.ImportProgressOverlay
import app.notes.ui.components.ImportResultBanner
import app.notes.ui.components.MessageDialog
import app.notes.ui.components.PressableButton
import app.notes.ui.settings.SettingsSearchIndex
import app.notes.ui.theme.AppBackground
import app.notes.ui.theme.accentBrush
import app.notes.ui.theme.fadeSpec
import app.notes.ui.theme.fieldBorderColor
import app.notes.ui.theme.fieldContainerColor
import app.notes.ui.theme.iconBrush
import app.notes.ui.theme.slideSpring
import app.ui.lambdas.ImportHandler
import app.ui.progress.GlassCard
import com.example.ainote.data.local.NoteEntity

val mimeTypes = arrayOf(
    "text/*",
    "application/pdf",
    "audio/*",
    "video/*",
    "image/*",
    "application/epub+zip",
    "application/octet-stream",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // docx
    "application/vnd.openxmlformats-officedocument.presentationml.presentation", // pptx
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" // xlsx
)

/**
 * Shows a bordered label chip to the left of an icon button. Only the button reacts to taps; the
 * label surface has no click handler. The label text is also the icon's contentDescription, so
 * accessibility services announce the same words the user sees.
 */
@Composable
fun DialItem(text: String, imageVector: ImageVector, onClick: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Surface(
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.surface,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
        ) {
            Text(
                text,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                style = MaterialTheme.typography.labelLarge
            )
        }
        Spacer(Modifier.width(10.dp))
        // enabled is fixed to true, so this item can never be shown in a disabled state.
        PressableButton(onClick = onClick, enabled = true) {
            Icon(imageVector, contentDescription = text)
        }
    }
}

/**
 * Renders (label, icon, action) triples as tappable full-width cards. The caller's modifier comes
 * before fillMaxSize, so padding supplied by a parent scaffold is applied first and the list fills
 * what remains.
 */
@Composable
fun FeatureEntryList(
    modifier: Modifier,
    items: List<Triple<String, ImageVector, () -> Unit>>
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Destructuring follows Triple order: first the label, second the icon, third the click
        // action. No key is given, so items are identified by position, and inserting an entry
        // shifts the identity of every entry after it.
        items(items) { (label, icon, onClick) ->
            Surface(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.large
            ) {
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The description is null because the label text beside the icon already
                    // carries the meaning for accessibility.
                    Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    Spacer(Modifier.width(12.dp))
                    Text(label, style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    }
}

/**
 * Turns each feature callback into an entry of FeatureEntryList. The entries appear on screen in
 * the order of the list below.
 */
@Composable
fun FeaturesTab(
    modifier: Modifier,
    onShowMeetingDrawer: () -> Unit,
    onImportFile: () -> Unit,
    onClearImported: () -> Unit,
    onOpenStarmap: () -> Unit,
    onOpenKnowledgeTree: () -> Unit,
    onOpenKnowledgeQa: () -> Unit,
    onOpenTodoCenter: () -> Unit,
    onOpenWeeklyReport: () -> Unit
) {
    // Adding a feature needs both a new callback parameter and a Triple here; the position in this
    // list decides where the entry is shown.
    val items = listOf(
        Triple("会议录音", Icons.Default.RecordVoiceOver, onShowMeetingDrawer),
        Triple("导入文件变笔记", Icons.Default.UploadFile, onImportFile),
        Triple("清除导入笔记", Icons.Default.DeleteSweep, onClearImported),
        Triple("星图", Icons.Default.AutoAwesome, onOpenStarmap),
        Triple("认知树", Icons.Default.AccountTree, onOpenKnowledgeTree),
        Triple("AI 问答", Icons.Default.QuestionAnswer, onOpenKnowledgeQa),
        Triple("待办中心", Icons.Default.Checklist, onOpenTodoCenter),
        Triple("AI 周报", Icons.Default.Assessment, onOpenWeeklyReport)
    )
    FeatureEntryList(modifier = modifier, items = items)
}

/**
 * Puts MainBottomBarContent inside a Material 3 NavigationBar and passes the current state and
 * navigation callback through unchanged.
 */
@Composable
fun MainBottomBar(
    icons: ListUiState,
    onNavigate: (ListUiState) -> Unit
) {
    NavigationBar {
        MainBottomBarContent(icons, onNavigate)
    }
}

/**
 * A settings hub whose body depends on the search text. A non-blank query replaces the fixed entry
 * list with matches from SettingsSearchIndex, and both views report a route string through
 * onEntryClick.
 */
@Composable
fun MeTab(
    modifier: Modifier,
    onEntryClick: (String) -> Unit,
    onShowRecycleBin: () -> Unit
) {
    // The query uses remember, not rememberSaveable, so it is cleared when the activity is
    // recreated, for example on a rotation that recreates it.
    var query by remember { mutableStateOf("") }
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 搜索：输入后在下方列表中实时匹配标题
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            placeholder = { Text("搜索设置") },
            singleLine = true,
            shape = RoundedCornerShape(28.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = fieldContainerColor(),
                unfocusedContainerColor = fieldContainerColor(),
                focusedBorderColor = fieldBorderColor(),
                unfocusedBorderColor = fieldBorderColor()
            )
        )
        // The filter runs over the whole index on every recomposition. For example, the query "
        // ab " is trimmed to "ab" and matches any title containing "ab" or "AB".
        if (query.isNotBlank()) {
            // The blank check above means a whitespace-only query still shows the default entry
            // list. The match uses the trimmed text and ignores case. With no matches the list
            // shows a one-line hint.
            val results = SettingsSearchIndex.entries.filter { it.title.contains(query.trim(), ignoreCase = true) }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                contentPadding = PaddingValues(16.dp, 4.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The empty-state item goes first; because results is empty in that case, no other
                // rows follow it.
                if (results.isEmpty()) item(content = EmptyStateTextLambda)
                items(results) { entry ->
                    Surface(
                        onClick = { onEntryClick(entry.categoryRoute) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = MaterialTheme.shapes.large
                    ) {
                        Text(entry.title, modifier = Modifier.padding(16.dp))
                    }
                }
            }
        } else {
            // A bare Modifier is passed here because the enclosing Column already carries the
            // caller's modifier.
            FeatureEntryList(
                modifier = Modifier,
                items = listOf(
                    Triple("回收站", Icons.Default.RestoreFromTrash, onShowRecycleBin),
                    Triple("账号与额度", Icons.Outlined.AccountCircle, { onEntryClick("account") }),
                    Triple("AI 与识别", Icons.Outlined.Psychology, { onEntryClick("ai") }),
                    Triple("数据与同步", Icons.Outlined.CloudSync, { onEntryClick("sync") }),
                    Triple("外观", Icons.Outlined.Palette, { onEntryClick("appearance") }),
                    Triple("关于", Icons.Outlined.Info, { onEntryClick("about") })
                )
            )
        }
    }
}

/**
 * Full-screen prompt. Login and register both call onLogin. The system back gesture calls
 * onDismiss, not onSkip. In NoteListScreen, back therefore only hides the prompt, while skip also
 * calls dismissLoginRecommend.
 */
@Composable
fun LoginRecommendScreen(
    onLogin: () -> Unit,
    onDismiss: () -> Unit,
    onSkip: () -> Unit
) {
    // Keyed on onDismiss, so BackHandler gets the same lambda instance until the callback itself
    // changes.
    val onBackPressed = remember(onDismiss) { { onDismiss() } }
    BackHandler(onBack = onBackPressed)
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        LoginRecommendLayout(
            onLoginClick = onLogin,
            onRegisterClick = onLogin,
            onSkipClick = onSkip
        )
    }
}

/**
 * A gradient card that starts a meeting recording. Press feedback comes from scaling and not from
 * a ripple.
 */
@Composable
fun MeetingEntryCard(onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // The pressed state is read inside the graphicsLayer block. A press therefore only
                // updates the layer, without recomposing the card, and shrinks it by 3%.
                val scale = if (pressed) 0.97f else 1f
                scaleX = scale
                scaleY = scale
            }
            .clip(MaterialTheme.shapes.large)
            .background(accentBrush)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Default.Mic,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(32.dp)
            )
            Spacer(Modifier.width(14.dp))
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    "开始会议录音",
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    "实时转写 · 区分说话人 · AI 纪要",
                    color = Color.White.copy(alpha = 0.85f),
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
        }
    }
}

/**
 * Lets the user pick recommended models and follow their downloads in one dialog. The four
 * DownloadStates come from the caller. Checkbox choices and isPageVisible are local MutableStates
 * shared by reference with ModelConfirmButton, ModelActionRow and ModelRecommendVisibility, which
 * read and set them. The dialog reports back through onDownloadFp32, onCancelDownload, onDonePage
 * and onClearGuide. It refuses to close while any download runs.
 */
@Composable
fun ModelRecommendDialog(
    fp32: DownloadState,
    gtcrn: DownloadState,
    dfn3: DownloadState,
    paraformerState: DownloadState,
    onDownloadFp32: (ModelType) -> Unit,
    onCancelDownload: (ModelType) -> Unit,
    onDonePage: () -> Unit,
    onClearGuide: () -> Unit
) {
    val fp32Downloaded = fp32.status == DownloadStatus.DOWNLOADED
    val gtcrnDownloaded = gtcrn.status == DownloadStatus.DOWNLOADED
    val dfn3Downloaded = dfn3.status == DownloadStatus.DOWNLOADED
    val paraformerDownloaded = paraformerState.status == DownloadStatus.DOWNLOADED

    // remember has no key, so each checkbox is seeded once from the status at first composition.
    // If fp32 is already DOWNLOADED when the dialog opens, its box starts unchecked, and later
    // status changes never re-tick it. The paraformer box always starts unchecked.
    val downloadFp32 = remember { mutableStateOf(!fp32Downloaded) }
    val downloadGtcrn = remember { mutableStateOf(!gtcrnDownloaded) }
    val downloadDfn3 = remember { mutableStateOf(!dfn3Downloaded) }
    val downloadParaformer = remember { mutableStateOf(false) }
    val isPageVisible = remember { mutableStateOf(false) }

    // Recomputed on every recomposition from the current statuses, so a download that ends clears
    // the flag on the next frame.
    val anyDownloading = fp32.status == DownloadStatus.DOWNLOADING ||
        gtcrn.status == DownloadStatus.DOWNLOADING ||
        dfn3.status == DownloadStatus.DOWNLOADING ||
        paraformerState.status == DownloadStatus.DOWNLOADING
    // Keyed on all four statuses, so the check runs again whenever any status changes. Example:
    // fp32 is checked and DOWNLOADED, the other three are unchecked, nothing is DOWNLOADING, and
    // isPageVisible is true. Then every negated term is true and onDonePage fires. If gtcrn is
    // checked but FAILED, gtcrnDownloaded is false and the dialog stays open.
    LaunchedEffect(fp32.status, gtcrn.status, dfn3.status, paraformerState.status) {
        // ModelReadyCheck: once downloads were started and none runs, the dialog closes when every
        // selected model is downloaded.
        if (isPageVisible.value && !anyDownloading &&
            !(downloadFp32.value && !fp32Downloaded) && !(downloadGtcrn.value && !gtcrnDownloaded) &&
            !(downloadDfn3.value && !dfn3Downloaded) && !(downloadParaformer.value && !paraformerDownloaded)
        ) {
            onDonePage()
        }
    }

    // Starts false and turns true in the first effect, so ModelRecommendVisibility sees a change
    // from hidden to shown instead of starting out shown.
    val showContent = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { showContent.value = true }

    // 下载进行中时不允许关闭弹窗
    val safeDismiss = remember(anyDownloading, onDonePage) { { if (!anyDownloading) onDonePage() } }

    // The helpers take many arguments by position, so the order here must follow their parameter
    // lists exactly.
    AlertDialog(
        onDismissRequest = safeDismiss,
        confirmButton = {
            ModelConfirmButton(
                anyDownloading, fp32, onCancelDownload, gtcrn, dfn3, paraformerState, fp32Downloaded, onDownloadFp32,
                gtcrnDownloaded, dfn3Downloaded, paraformerDownloaded, downloadFp32, downloadGtcrn, downloadDfn3,
                downloadParaformer, isPageVisible
            )
        },
        dismissButton = { ModelActionRow(onDonePage, onClearGuide, anyDownloading, isPageVisible).Content() },
        title = { Text("模型推荐") },
        text = {
            ModelRecommendVisibility(
                showContent, fp32Downloaded, fp32, gtcrnDownloaded, gtcrn, dfn3Downloaded, dfn3,
                paraformerDownloaded, paraformerState, downloadFp32, isPageVisible, downloadGtcrn, downloadDfn3,
                downloadParaformer
            ).Content()
        }
    )
}

/**
 * A note row that reacts to horizontal swipes. An end-to-start swipe calls onDelete and leaves the
 * row dismissed. A start-to-end swipe calls onRegenerate and snaps back.
 * rememberSwipeToDismissBoxState keeps the confirmValueChange lambda it first received, so the
 * callbacks are read through rememberUpdatedState. This makes a later recomposition with new
 * lambdas call the current ones.
 */
@Composable
fun NoteItem(
    note: NoteEntity,
    onClick: () -> Unit,
    onRegenerate: () -> Unit,
    onDelete: () -> Unit,
    onLongPress: () -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    // Without these wrappers, a swipe would call the callbacks captured at first composition,
    // which could refer to a note or screen state that no longer applies.
    val currentOnRegenerate by rememberUpdatedState(onRegenerate)
    val currentOnDelete by rememberUpdatedState(onDelete)

    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = { value ->
            when (value) {
                SwipeToDismissBoxValue.EndToStart -> {
                    // 向左滑 → 删除
                    currentOnDelete()
                    // Returning true lets the box settle in the dismissed position. The state is
                    // remembered per NoteItem, so the row stays swiped away while this composable
                    // remains in composition.
                    true
                }
                // Returning false makes the row spring back, so a pin swipe leaves the note
                // visible and can be repeated.
                SwipeToDismissBoxValue.StartToEnd -> {
                    // 向右滑 → 置顶 / 取消置顶，不关闭行
                    currentOnRegenerate()
                    false
                }
                // Settled is never confirmed as a change, so the box keeps its current target.
                SwipeToDismissBoxValue.Settled -> false
            }
        }
    )
    SwipeToDismissBox(
        state = dismissState,
        modifier = Modifier.fillMaxWidth(),
        backgroundContent = { SwipeBackgroundContent(dismissState) },
        content = {
            NoteItemSwipeContent(
                sharedTransitionScope, note, animatedVisibilityScope, onClick, onLongPress, onRegenerate, onDelete
            )
        }
    )
}

/**
 * Hosts the note list with its tabs, imports, prompts and dialogs. View model flows become State
 * objects. Local flags live in remembered MutableStates and are shared by reference with helper
 * functions and NoteListScaffold. Long-running effects drive the scroll-linked bars, the delayed
 * prompts and the auto-hiding banners. Later composables are drawn above earlier ones, so dialogs
 * declared at the end cover the overlays and banners.
 */
@Composable
fun NoteListScreen(
    onEditNote: (Long) -> Unit,
    onOpenSettingsSub: (String) -> Unit,
    onOpenAsk: () -> Unit,
    onAskWithQuery: (String) -> Unit,
    onOpenMeeting: () -> Unit,
    onOpenTodo: () -> Unit,
    onOpenReport: () -> Unit,
    onOpenLogin: () -> Unit,
    onOpenStarmap: () -> Unit,
    onOpenTree: () -> Unit,
    onOpenRecycleBin: () -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    viewModel: NoteListViewModel = hiltViewModel()
) {
    // collectAsState without an initial value is defined for StateFlow, so each of these starts
    // from the flow's current value.
    val notes = viewModel.notesFlow.collectAsState()
    val searchQuery = viewModel.searchQueryFlow.collectAsState()
    val prefetchState = viewModel.senseVoiceState.collectAsState()
    val isLoading = viewModel.loadingFlagFlow.collectAsState()
    val searchMode = viewModel.viewModeFlow.collectAsState()
    val fp32State = viewModel.fp32State.collectAsState()
    val gtcrnState = viewModel.gtcrnState.collectAsState()
    val dfn3State = viewModel.dfn3State.collectAsState()
    val paraformerState = viewModel.paraformerState.collectAsState()
    val listState = rememberLazyListState()
    val context = LocalContext.current
    val messageState = remember { mutableStateOf<String?>(null) }
    val processing = viewModel.processingFlow.collectAsState()
    // Unlike the other flows, its value is read here. The whole screen therefore recomposes on
    // each import status change, and importStatus is a plain value and not a State.
    val importStatus = viewModel.parseStateFlow.collectAsState().value
    val importMessage = viewModel.errorMessageFlow.collectAsState()
    // Runs again whenever the error message changes; showImportMessage receives the State, the
    // view model and messageState.
    LaunchedEffect(importMessage.value) { showImportMessage(importMessage, viewModel, messageState) }
    val pendingMessage = remember { mutableStateOf<String?>(null) }
    // pendingMessage is a second route into messageState. It is handed to the import handler and
    // WebBridge, and forwardPendingMessage runs each time it changes.
    LaunchedEffect(pendingMessage.value) { forwardPendingMessage(pendingMessage, messageState) }
    // Serves app assets under the "/assets/" path to the hidden WebView. It is remembered, so one
    // instance lives as long as this screen.
    val assetLoader = remember {
        WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
            .build()
    }
    val webParseSource = remember { mutableStateOf<String?>(null) }
    val webParseProgress = remember { mutableStateOf<Float?>(null) }
    val webParseStarted = remember { mutableStateOf(false) }
    // A Handler bound to the main looper. WebBridge and the WebView factory receive it so they can
    // post work to the main thread, where Compose state and WebView calls belong.
    val handler = remember { Handler(Looper.getMainLooper()) }
    val parseBridge = remember { WebBridge(handler, webParseSource, viewModel, webParseProgress, pendingMessage) }
    // OpenDocument returns the picked Uri, or null when the picker is cancelled. ImportHandler
    // gets it together with pendingMessage, webParseStarted and webParseSource.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { result ->
        ImportHandler(context, viewModel, pendingMessage as MutableState<Any?>, webParseStarted as MutableState<Any?>, webParseSource as MutableState<Any?>, 1).invoke(result)
    }
    val barsVisible = remember { mutableStateOf(true) }
    val dialExpanded = remember { mutableStateOf(false) }
    // Keyed on listState, so this runs for the screen's lifetime and lets trackScrollDirection
    // toggle barsVisible as the list scrolls.
    LaunchedEffect(listState) { trackScrollDirection(listState, barsVisible) }
    viewModel.modelStatusFlow.collectAsState()
    viewModel.modelStatusFlow2.collectAsState()
    viewModel.modelStatusFlow3.collectAsState()
    val showLoginRecommend = remember { mutableStateOf(false) }
    val showModelRecommend = remember { mutableStateOf(false) }
    // Runs once when the screen enters composition; DelayedFlagJob gets both prompt flags and the
    // view model.
    LaunchedEffect(Unit) { DelayedFlagJob(viewModel, showLoginRecommend, showModelRecommend).run() }
    // rememberSaveable keeps the selected tab across activity recreation, unlike the flags above,
    // which use plain remember.
    val selectedTab = rememberSaveable { mutableIntStateOf(0) }
    val deletedNote = remember { mutableStateOf<NoteEntity?>(null) }
    // Each event emitted by eventsFlow becomes the recently deleted note. The effect below is
    // keyed on that value, so a new deletion cancels the running AutoClearJob and starts a fresh
    // one.
    LaunchedEffect(Unit) { viewModel.eventsFlow.collect { deletedNote.value = it } }
    LaunchedEffect(deletedNote.value) { AutoClearJob(deletedNote).run() }
    val recentNote = viewModel.pendingNoteFlow.collectAsState()
    // Same pattern for the imported-note banner: a change in the pending note restarts
    // AutoClearErrorJob.
    LaunchedEffect(recentNote.value) { AutoClearErrorJob(viewModel, recentNote).run() }
    val actionNote = remember { mutableStateOf<NoteEntity?>(null) }
    val renameTarget = remember { mutableStateOf<NoteEntity?>(null) }
    val confirmClearImported = remember { mutableStateOf(false) }

    AppBackground(null) {
        // Arguments are positional and must match NoteListScaffold's parameter order.
        NoteListScaffold(
            selectedTab, dialExpanded, barsVisible, onOpenMeeting, onEditNote, importLauncher, onOpenStarmap,
            onOpenTree, onOpenAsk, onOpenTodo, onOpenReport, onOpenSettingsSub, onOpenRecycleBin,
            confirmClearImported, importStatus, viewModel, listState, notes, sharedTransitionScope,
            animatedVisibilityScope, processing, webParseSource, webParseProgress, onAskWithQuery, prefetchState, isLoading,
            searchMode, searchQuery, actionNote, renameTarget
        )
    }

    // 隐藏的 1dp WebView 宿主，仅在有待解析内容时存在
    if (webParseSource.value != null) {
        // The WebView sits in a 1 dp box so it stays attached to the window while effectively
        // invisible. When webParseSource becomes null, the node leaves composition and onRelease
        // destroys the WebView.
        Box(Modifier.size(1.dp)) {
            AndroidView(
                factory = {
                    createParseWebView(
                        it, parseBridge, context, assetLoader, handler, webParseSource, webParseStarted,
                        webParseProgress, messageState
                    )
                },
                onRelease = { it.destroy() }
            )
        }
    }

    // PARSING and SAVING show a blocking overlay. SUMMARIZING and DONE show the top banner further
    // down instead.
    if (importStatus == ImportStatus.PARSING || importStatus == ImportStatus.SAVING) {
        ImportProgressOverlay(importStatus)
    }

    // Both banners sit in their own full-size boxes 96 dp above the bottom. The imported-note
    // banner is hidden while a deletion hint is showing, so the two never appear at once.
    Box(Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visible = deletedNote.value != null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 96.dp),
            enter = fadeIn(fadeSpec()) + slideInVertically(slideSpring) { it },
            exit = fadeOut(fadeSpec())
        ) {
            GlassCard { TrashHintContent(viewModel, deletedNote) }
        }
    }
    Box(Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visible = recentNote.value != null && deletedNote.value == null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 96.dp),
            enter = fadeIn(fadeSpec()) + slideInVertically(slideSpring) { it },
            exit = fadeOut(fadeSpec())
        ) {
            GlassCard { ImportedNoteBanner(recentNote, viewModel, onEditNote) }
        }
    }

    // Dismissing clears messageState. showImportMessage, forwardPendingMessage and the
    // clear-imported confirmation write into it.
    MessageDialog(message = messageState.value, onDismiss = { messageState.value = null })

    val renamingNote = renameTarget.value
    if (renamingNote != null) {
        // Keyed on the note id, so picking a different note resets the field to that note's title,
        // while recompositions keep the user's edits.
        val titleState = remember(renamingNote.id) { mutableStateOf(renamingNote.title) }
        AlertDialog(
            onDismissRequest = { renameTarget.value = null },
            confirmButton = { RenameConfirmButton(viewModel, renamingNote, titleState, renameTarget) },
            dismissButton = { TextButton(onClick = { renameTarget.value = null }) { Text("取消") } },
            title = { Text("重命名") },
            text = { TitleFieldContent(titleState) }
        )
    }

    // A tap outside the dialog and the cancel button both just clear the flag; only the confirm
    // button acts on the view model.
    if (confirmClearImported.value) {
        AlertDialog(
            onDismissRequest = { confirmClearImported.value = false },
            confirmButton = { ClearImportedConfirmButton(viewModel, confirmClearImported, messageState) },
            dismissButton = { TextButton(onClick = { confirmClearImported.value = false }) { Text("取消") } },
            title = { Text("清除导入笔记") },
            text = { Text("将删除所有导入生成的笔记。") }
        )
    }

    if (importStatus == ImportStatus.SUMMARIZING || importStatus == ImportStatus.DONE) {
        Box(Modifier.fillMaxSize()) {
            ImportResultBanner(importStatus, Modifier.align(Alignment.TopCenter))
        }
    }

    // onLogin hides the prompt before navigating. onDismiss only hides it. onSkip also calls
    // dismissLoginRecommend on the view model.
    if (showLoginRecommend.value) {
        LoginRecommendScreen(
            onLogin = {
                showLoginRecommend.value = false
                onOpenLogin()
            },
            onDismiss = { showLoginRecommend.value = false },
            onSkip = {
                viewModel.dismissLoginRecommend()
                showLoginRecommend.value = false
            }
        )
    }

    // The dialog receives the current download states on every recomposition. onDonePage only
    // hides it, while onClearGuide also calls dismissModelRecommend.
    if (showModelRecommend.value) {
        ModelRecommendDialog(
            fp32State.value,
            gtcrnState.value,
            dfn3State.value,
            paraformerState.value,
            onDownloadFp32 = viewModel::startModelDownload,
            onCancelDownload = viewModel::cancelModelDownload,
            onDonePage = { showModelRecommend.value = false },
            onClearGuide = {
                viewModel.dismissModelRecommend()
                showModelRecommend.value = false
            }
        )
    }
}

/**
 * Title and body sit side by side, centred vertically; the body gets the width left after the
 * title and wraps within it.
 */
@Composable
fun RecommendBullet(title: String, body: String) {
    Row(modifier = Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.width(12.dp))
        Text(body, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Shows one model with either a checkbox or download progress. When downloading is true, the
 * checkbox disappears and a status line below the description tracks state.status. When it is
 * false, only the checkbox reflects and changes the selection.
 */
@Composable
fun RecommendModelRow(
    icon: ImageVector,
    title: String,
    description: String,
    state: DownloadState,
    checked: Boolean,
    downloading: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // 呼吸动画
    val breathing = rememberInfiniteTransition(label = "rowBreath")
    // Alpha moves between 0.82 and 1.0 over 1600 ms and then reverses, so one full breath takes
    // 3.2 s and repeats forever.
    val breathAlpha by breathing.animateFloat(
        initialValue = 0.82f,
        targetValue  = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1600, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "breath"
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .graphicsLayer { alpha = breathAlpha }
                .clip(RoundedCornerShape(50))
                .background(iconBrush),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
        }
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column all remaining width, which keeps the checkbox pinned to
        // the end of the row.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(title, style = MaterialTheme.typography.bodyMedium)
            Text(
                description,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
            if (downloading) {
                // Any status other than the three listed, such as one before a download starts,
                // shows the waiting text.
                when (state.status) {
                    DownloadStatus.DOWNLOADING -> DownloadProgressBar(state.progress, modifier = Modifier.fillMaxWidth().padding(top = 6.dp))
                    DownloadStatus.DOWNLOADED  -> Text("已完成", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(top = 4.dp))
                    // A null error falls back to a fixed message, so a failure always shows some
                    // reason.
                    DownloadStatus.FAILED      -> Text("下载失败：${state.error ?: "未知错误"}", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(top = 4.dp))
                    else                            -> Text("等待下载…", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(top = 4.dp))
                }
            }
        }
        // The checkbox is hidden while downloading, so the selection cannot change until
        // downloading is false again.
        if (!downloading) Checkbox(checked = checked, onCheckedChange = onCheckedChange)
    }
}
