package app.ui.edit

import android.app.Activity
import android.Manifest
import android.content.Context
import android.os.Build
import android.speech.SpeechRecognizer
import androidx.core.app.ActivityCompat
import app.speech.DownloadStatus
import app.speech.ModelType
import app.ui.meeting.PermissionState
import android.content.ContextWrapper
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.WindowManager
import android.widget.Toast
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.ainote.data.local.AiResultEntity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.hilt.navigation.compose.hiltViewModel
import app.speech.DownloadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The note editor (route "edit/{noteId}?autoSummarize={autoSummarize}"). It holds the screen state
 * and hands it to [NoteEditContent]. [onFullScreen] is the second callback: it opens "login" when
 * an AI action needs sign-in. [onOpenMeeting] opens the knowledge tree with (noteId, "full" or
 * "summary").
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalSharedTransitionApi::class)
@Composable
fun NoteEditScreen(
    onBack: () -> Unit,
    onFullScreen: () -> Unit,
    onOpenMeeting: (Long, String) -> Unit,
    sharedScope: SharedTransitionScope? = null,
    animatedScope: AnimatedVisibilityScope? = null,
    viewModel: NoteEditViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val haptics = LocalHapticFeedback.current
    // Each collectAsState subscribes for as long as the screen is composed, and reading .value
    // inside composition makes the screen recompose when the flow emits.
    val titleState = viewModel.titleState.collectAsState()
    val contentState = viewModel.contentState.collectAsState()
    val audioPathState = viewModel.audioPath.collectAsState()
    val summaryState = viewModel.sourceState.collectAsState()
    val aiState = viewModel.aiState.collectAsState()
    val tagsLoading = viewModel.loading.collectAsState()
    val suggestedTags = viewModel.suggestions.collectAsState()
    val cloudEnabled = viewModel.primaryToggle.collectAsState()
    val refineReady = viewModel.refineModelReady.collectAsState()
    // The empty list is shown until noteFlow first emits, so the screen starts with only the
    // summary tab.
    val resultsState = viewModel.noteFlow.collectAsState(emptyList())
    val resultType = viewModel.aiResultType.collectAsState()

    // Tabs: the note's summary when it has one, then each saved AI result by its type.
    val tabs = buildList {
        // The summary tab comes first and only when the summary has non-blank text; the result
        // tabs follow in the order of the saved list.
        if (summaryState.value.isNotBlank()) add("summary")
        resultsState.value.forEach { add(it.type) }
    }
    // Holds the key of the selected tab; the effect below keeps it empty only while there are no
    // tabs at all.
    val tabKey = remember { mutableStateOf("") }
    // A new result switches to its tab once it is in the saved list.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(resultType.value) { SummaryUpdater(viewModel, resultType, tabKey as MutableState<String?>)(this) }
    // A selection that is no longer among the tabs falls back to the first one.
    LaunchedEffect(tabs) { if (tabKey.value !in tabs) tabKey.value = tabs.firstOrNull().orEmpty() }
    // These flags outlive recompositions but not the screen; NoteEditContent sets them, and
    // offlineSheet opens the sheet drawn after the Scaffold.
    val summaryDraft = remember { mutableStateOf("") }
    val mindmapFullscreen = remember { mutableStateOf(false) }
    val offlineSheet = remember { mutableStateOf(false) }
    val offlineTask = remember { mutableStateOf(false) }

    // Audio playback of the note's recording.
    val mediaPlayer = remember { MediaPlayer() }
    // Playback state for the recording: prepared tells whether the player has a data source, and
    // durationMs and currentMs are milliseconds for formatDuration.
    val isPlaying = remember { mutableStateOf(false) }
    val prepared = remember { mutableStateOf(false) }
    val speed = remember { mutableStateOf(1.0f) }
    val durationMs = remember { mutableStateOf(0) }
    val currentMs = remember { mutableStateOf(0) }
    // The playback rates handed to the content; 1.0 is listed first so it matches the initial
    // speed.
    val speeds = remember { listOf(1.0f, 1.25f, 1.5f, 2.0f, 0.75f) }
    // The player is remembered, so this effect runs once per screen: it sets the completion
    // listener on entry and disposes of the player when the screen leaves composition.
    DisposableEffect(mediaPlayer) {
        mediaPlayer.setOnCompletionListener(MediaCompletionListener(mediaPlayer, isPlaying, currentMs))
        onDispose { EffectDisposer(mediaPlayer, 0).dispose() }
    }
    // Keyed on isPlaying, so each start or stop cancels the running poller coroutine and launches
    // a new one with the current flag.
    LaunchedEffect(isPlaying.value) { PlaybackProgressPoller(mediaPlayer, isPlaying, currentMs)(this) }

    // First-use hint flag.
    LaunchedEffect(Unit) { FlagResetSuspendLambda(viewModel)(this) }

    // Voice dictation: the recognized text goes into the body through the view model.
    val isRecognizing = remember { mutableStateOf(false) }
    val isStarting = remember { mutableStateOf(false) }
    // The input level, kept in a float state so updates skip boxing; the engine's callback writes
    // it on every level change.
    val levelFraction = remember { mutableFloatStateOf(0f) }
    // Opens the model download dialog further down; despite its name it carries nothing about
    // scripts.
    val showNoScriptDialog = remember { mutableStateOf(false) }
    // Set by the engine's onError and consumed once by the fallback effect below.
    val voiceError = remember { mutableStateOf<String?>(null) }
    // One controller serves the whole screen. onStart stores the body as it is before dictation in
    // basePrefix, so recognized text goes through updateTranscript on top of that snapshot.
    val voiceInput = remember {
        VoiceInputController(
            context,
            onStart = {
                isRecognizing.value = true
                viewModel.basePrefix = viewModel.contentState.value
            },
            onResult = { text, isFinal -> viewModel.updateTranscript(text, isFinal) },
            onError = { message ->
                isRecognizing.value = false
                voiceError.value = message
            },
            recognizerFactory = { viewModel.engineSettingsState.value },
            onRecognizerCreated = { level -> levelFraction.floatValue = level },
        )
    }
    // Keep the screen on while recording.
    val activity = context.findActivity()
    // A change of isRecognizing first disposes the previous effect and then runs this one again,
    // so the flag is added only while recognition is on.
    DisposableEffect(isRecognizing.value) {
        val window = activity?.window
        if (isRecognizing.value) window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose { EffectDisposer(window, 3).dispose() }
    }
    // The system recognizer (android.speech): the fallback when the offline engine fails, or chosen
    // in the download dialog. Its text merges into the body like the engine's.
    val systemRecognizer = remember {
        // Same contract as the engine controller: ready stores the body snapshot, and finish
        // clears isRecognizing and shows any message as a toast.
        SpeechRecognizerHolder(
            context,
            onReady = {
                isRecognizing.value = true
                viewModel.basePrefix = viewModel.contentState.value
            },
            onTranscript = { text, isFinal -> viewModel.updateTranscript(text, isFinal) },
            onFinish = { message ->
                isRecognizing.value = false
                message?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
            },
        )
    }
    // SpeechErrorToast: an engine error is told once and dictation falls back to the system
    // recognizer where one is available.
    LaunchedEffect(voiceError.value) {
        // The state is reset to null at once, so the effect's next run returns early and the same
        // message can trigger the fallback again later.
        val message = voiceError.value ?: return@LaunchedEffect
        voiceError.value = null
        // Below API 31 the fallback is tried without an availability check; from 31 on it runs
        // only when SpeechRecognizer reports a recognizer.
        if (Build.VERSION.SDK_INT < 31 || SpeechRecognizer.isRecognitionAvailable(context)) {
            Toast.makeText(context, "$message，已回退系统语音识别", Toast.LENGTH_SHORT).show()
            systemRecognizer.fallbackToSystem()
        } else {
            Toast.makeText(context, "$message；系统语音识别也不可用", Toast.LENGTH_LONG).show()
        }
    }
    // The selected engine's model: the mic shows the download dialog until it is downloaded.
    val engineSettings = viewModel.engineSettingsState.collectAsState()
    // Collected on the main thread: download progress is set from the download's IO thread.
    val modelDownload = viewModel.downloadCenter.states.getValue(viewModel.selectedEngine()).collectAsState(Dispatchers.Main)
    // Set only after a DOWNLOADING status has been seen here, so a model that was already
    // downloaded when the screen opened does not start listening on its own.
    val downloadSeen = remember { mutableStateOf(false) }
    // Raised by the dialog's buttons; the block further down shows one long toast and clears it.
    val systemUnavailable = remember { mutableStateOf(false) }
    // OfflineModelDownloadEffect: once a download seen running is done, the dialog closes and
    // listening starts.
    LaunchedEffect(modelDownload.value) {
        // For example, DOWNLOADING sets the flag; a later DOWNLOADED then clears it, closes the
        // dialog, shows a toast and starts the engine. A screen that only ever sees DOWNLOADED
        // does none of this.
        if (modelDownload.value.status == DownloadStatus.DOWNLOADING) downloadSeen.value = true
        if (downloadSeen.value && modelDownload.value.status == DownloadStatus.DOWNLOADED) {
            downloadSeen.value = false
            setAiErrorDialogShown(showNoScriptDialog, false)
            Toast.makeText(context, "离线语音模型下载完成", Toast.LENGTH_SHORT).show()
            // Skipped while the controller already reports a running session, so that session is
            // not restarted.
            if (!voiceInput.isRecognizing) {
                // Empties the controller's transcript buffer, so text from an earlier session
                // cannot leak into the new one.
                voiceInput.transcript.setLength(0)
                voiceInput.isRecognizing = true
                voiceInput.recognizer.start()
                voiceInput.onStart()
            }
        }
    }
    // Microphone permission: the rationale asks again; a denial without a rationale offers the
    // app's page in the system settings.
    val permissionDialog = remember { mutableStateOf(PermissionState.NONE) }
    // A granted result does nothing here; only a denial opens one of the two permission dialogs
    // below.
    val micPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) {
            // With no Activity, or when the system will no longer show a rationale (for example
            // after "don't ask again"), only the settings page can grant the permission.
            permissionDialog.value = if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) PermissionState.RATIONALE else PermissionState.GO_TO_SETTINGS
        }
    }

    // OCR: camera through the FileProvider, or the gallery; the text is appended to the body.
    val showPhotoMenu = remember { mutableStateOf(false) }
    val ocrBusy = remember { mutableStateOf(false) }
    // Shared by the camera menu action and the camera result handler, so the handler knows which
    // image the camera was asked to write.
    val pendingImageUri = remember { mutableStateOf<Any?>(null) }
    // TakePicture reports only whether an image was saved; the image itself is found through
    // pendingImageUri.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { done ->
        ActionLambda(pendingImageUri, context, ocrBusy, viewModel).invoke(done)
    }
    // GetContent delivers null when the user leaves the picker without choosing; the handler takes
    // the nullable URI as it is.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        PickerResultHandler(context, ocrBusy, viewModel).invoke(uri)
    }

    // Dialogs: export, knowledge tree source, AI error.
    val exportDialog = remember { mutableStateOf(false) }
    // A note id here opens the knowledge tree source dialog for that note; null keeps the dialog
    // closed.
    val treeNoteId = remember { mutableStateOf<Long?>(null) }

    // Read once per composition, so the effect and the error dialog below both see the same state.
    val ai = aiState.value
    // The effect restarts for each new AI state. When that state is an error that needs login, the
    // result is dismissed before navigating, so the state no longer asks for login.
    LaunchedEffect(ai) {
        // Without sign-in an AI action leads to the login screen.
        if (ai is ErrorState2 && ai.needsLogin) {
            viewModel.dismissAiResult()
            onFullScreen()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = {
                        scope.launch {
                            // Both steps run in order in one coroutine of the screen's scope, so
                            // navigating back comes after the save call.
                            viewModel.saveNote()
                            onBack()
                        }
                    }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                },
                actions = {
                    IconButton(onClick = { exportDialog.value = true }) {
                        Icon(Icons.Filled.Share, contentDescription = "导出 / 分享")
                    }
                },
            )
        },
    ) { padding ->
        NoteEditContent(
            padding = padding,
            viewModel = viewModel,
            sharedTransitionScope = sharedScope,
            animatedVisibilityScope = animatedScope,
            tabs = tabs,
            titleState = titleState,
            contentState = contentState,
            audioPathState = audioPathState,
            mediaPlayer = mediaPlayer,
            context = context,
            isPlaying = isPlaying,
            prepared = prepared,
            speed = speed,
            durationMs = durationMs,
            currentMs = currentMs,
            speeds = speeds,
            cloudEnabled = cloudEnabled,
            aiState = aiState,
            offlineTranscribeState = refineReady,
            offlineTask = offlineTask,
            tagsLoading = tagsLoading,
            suggestedTags = suggestedTags,
            summaryState = summaryState,
            resultsState = resultsState,
            treeGenerator = scope,
            summaryDraft = summaryDraft,
            offlineSheet = offlineSheet,
            mindmapFullscreen = mindmapFullscreen,
            knowledgeTreeState = treeNoteId,
            haptics = haptics,
            actions = voiceInput,
            showNoScriptDialog = showNoScriptDialog,
            isRecognizing = isRecognizing,
            isStarting = isStarting,
            sliderValue = levelFraction,
            coroutineScope = modelDownload.value,
            showPhotoMenu = showPhotoMenu,
            ocrBusy = ocrBusy,
            selectedTabKey = tabKey,
            permissionDialog = permissionDialog,
            systemRecognizer = systemRecognizer,
        )
    }

    // The sheet gets its own Hilt view model and the body text as it stood at this composition.
    if (offlineSheet.value) {
        OfflineMinutesSheet(contentState.value, onDismiss = { offlineSheet.value = false }, viewModel = hiltViewModel())
    }

    if (showNoScriptDialog.value) {
        // Display name for the dialog text; any engine other than Paraformer and Dolphin is
        // labelled SenseVoice.
        val modelName = when (viewModel.selectedEngine()) {
            ModelType.PARAFORMER -> "Paraformer"
            ModelType.DOLPHIN -> "Dolphin"
            else -> "SenseVoice"
        }
        AlertDialog(
            onDismissRequest = DownloadStateAction(modelDownload.value, showNoScriptDialog, 0),
            text = DownloadStatusText(modelDownload.value, modelName, engineSettings),
            confirmButton = {
                if (modelDownload.value.status != DownloadStatus.DOWNLOADING) {
                    // While no download is running, the button starts one for the selected engine,
                    // and its progress comes back through modelDownload.
                    TextButton(onClick = { viewModel.downloadCenter.startDownload(viewModel.selectedEngine()) }) { Text("下载") }
                } else {
                    // ClickHandler 1: the system recognizer bridges the download; the effect above
                    // switches back to the offline engine when it is done.
                    TextButton(onClick = ClickHandler(systemRecognizer, context, showNoScriptDialog, downloadSeen, systemUnavailable)) { Text("改用系统识别") }
                }
            },
            dismissButton = DownloadButtonRow(modelDownload.value, context, systemRecognizer, showNoScriptDialog, systemUnavailable),
        )
    }

    // The effect enters composition when the flag turns true and clears it at once, which removes
    // the block again; the next time the flag is raised, a fresh effect runs.
    if (systemUnavailable.value) {
        LaunchedEffect(Unit) {
            systemUnavailable.value = false
            Toast.makeText(context, "系统语音识别也不可用", Toast.LENGTH_LONG).show()
        }
    }

    // The rationale dialog; its grant button asks for the permission again through the launcher.
    if (permissionDialog.value == PermissionState.RATIONALE) {
        AlertDialog(
            onDismissRequest = { permissionDialog.value = PermissionState.NONE },
            title = { Text("需要麦克风权限") },
            confirmButton = { TextButton(onClick = ActionClick(micPermissionLauncher, permissionDialog, 0)) { Text("授权") } },
            dismissButton = { TextButton(onClick = { permissionDialog.value = PermissionState.NONE }) { Text("取消") } },
        )
    }

    // Shown when the system will not ask again, so the grant has to be made in the app's settings
    // page.
    if (permissionDialog.value == PermissionState.GO_TO_SETTINGS) {
        AlertDialog(
            onDismissRequest = { permissionDialog.value = PermissionState.NONE },
            title = { Text("权限被拒绝") },
            confirmButton = { TextButton(onClick = OpenSettingsAction(context, permissionDialog, 0)) { Text("去设置") } },
            dismissButton = { TextButton(onClick = { permissionDialog.value = PermissionState.NONE }) { Text("取消") } },
        )
    }

    // Camera or gallery; the gallery button closes the menu first and then asks GetContent for any
    // image type.
    if (showPhotoMenu.value) {
        AlertDialog(
            onDismissRequest = { showPhotoMenu.value = false },
            title = { Text("拍照 / 相册取字（OCR）") },
            confirmButton = {
                TextButton(onClick = UiActionLambda(showPhotoMenu as MutableState<Any?>, context, cameraLauncher, pendingImageUri, 2)) { Text("拍照") }
            },
            dismissButton = {
                TextButton(onClick = {
                    showPhotoMenu.value = false
                    galleryLauncher.launch("image/*")
                }) { Text("相册") }
            },
        )
    }

    // Both buttons go through DismissAndSetCallback, with 0 for the Markdown button and 1 for the
    // plain text button.
    if (exportDialog.value) {
        AlertDialog(
            onDismissRequest = { setExportDialogShown(exportDialog, false) },
            title = { Text("导出 / 分享") },
            confirmButton = {
                TextButton(onClick = DismissAndSetCallback(exportDialog, viewModel, context, 0)) { Text("Markdown") }
            },
            dismissButton = {
                TextButton(onClick = DismissAndSetCallback(exportDialog, viewModel, context, 1)) { Text("纯文本") }
            },
        )
    }

    // The source choice for the knowledge tree: full text or summary, with 0 and 1 passed to
    // ResetAndLoadAction for the note that opened the dialog.
    treeNoteId.value?.let { noteId ->
        AlertDialog(
            onDismissRequest = { treeNoteId.value = null },
            title = { Text("生成认知树") },
            confirmButton = {
                TextButton(onClick = ResetAndLoadAction(onOpenMeeting, noteId, treeNoteId, 0)) { Text("全文") }
            },
            dismissButton = {
                TextButton(onClick = ResetAndLoadAction(onOpenMeeting, noteId, treeNoteId, 1)) { Text("摘要") }
            },
        )
    }

    // Errors that need login are handled by the effect above, so this dialog shows only the other
    // AI errors.
    if (ai is ErrorState2 && !ai.needsLogin) {
        AlertDialog(
            onDismissRequest = { viewModel.dismissAiResult() },
            text = { Text(ai.message) },
            confirmButton = { TextButton(onClick = { viewModel.dismissAiResult() }) { Text("确定") } },
        )
    }
}

/** The Activity behind a Compose context, for the window flags; null outside an Activity. */
private fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Plain setter used by the export dialog's dismiss.
 */
fun setExportDialogShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

/**
 * Shares the note through a share intent, as Markdown (a "# title" heading, the body, and the
 * summary under "## 摘要") or as plain text.
 */
fun shareNote(viewModel: NoteEditViewModel, context: Context, markdown: Boolean) {
    // Only the title is trimmed; the body and summary go out as stored.
    val title = viewModel.titleState.value.trim()
    val body = viewModel.contentState.value
    val summary = viewModel.sourceState.value
    // For example, title "Plan", body "a" and summary "b" give "# Plan\n\na\n\n## 摘要\n\nb" as
    // Markdown and "Plan\n\na" as plain text, which never includes the summary.
    val text = if (markdown) {
        buildString {
            if (title.isNotEmpty()) append("# ").append(title).append("\n\n")
            append(body)
            if (summary.isNotBlank()) append("\n\n## 摘要\n\n").append(summary)
        }
    } else {
        // Dropping empty parts keeps an untitled note from starting with a blank paragraph.
        listOf(title, body).filter { it.isNotEmpty() }.joinToString("\n\n")
    }
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = if (markdown) "text/markdown" else "text/plain"
        // The subject is the trimmed title even when that title is empty.
        putExtra(Intent.EXTRA_SUBJECT, title)
        putExtra(Intent.EXTRA_TEXT, text)
    }
    val chooser = Intent.createChooser(intent, "导出 / 分享")
    // Starting an activity from a context that is not itself an Activity needs
    // FLAG_ACTIVITY_NEW_TASK.
    if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(chooser)
}

/** True while the state says recognition (or a permission request) is in progress. */
fun isPermissionRequested(state: MutableState<Boolean>): Boolean = state.value

/** Formats milliseconds as m:ss, e.g. 65000 gives "1:05". */
fun formatDuration(ms: Int): String {
    // Integer division truncates: 65999 gives 65 seconds, that is "1:05". A negative value shows
    // "0:00", and minutes are not capped, so 3600000 gives "60:00".
    val totalSeconds = (ms / 1000).coerceAtLeast(0)
    return "%d:%02d".format(totalSeconds / 60, totalSeconds % 60)
}

/**
 * A chip of the AI action row. While [selected] (its action is the one loading) it shows the
 * progress content of [GlassChipContent] instead of its label.
 */
@Composable
fun GlassChip(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
) {
    // RoundedCornerShape(50) is a percentage, which makes the chip a pill; the selected chip uses
    // the container colour instead of the translucent surface.
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(50),
        color = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f),
    ) {
        GlassChipContent(text, selected, leadingIcon)
    }
}

/**
 * Body of one AI result tab: the extracted todos, the mind map, or the result text with
 * "替换正文" / "追加到正文".
 */
@Composable
fun AiResultTabContent(
    result: AiResultEntity,
    onReplace: (String) -> Unit,
    onAppend: (String) -> Unit,
    onAppendTodos: (List<String>) -> Unit,
    onSaveToCenter: (List<String>) -> Unit,
    onDone: (Any?) -> Unit,
    modifier: Modifier = Modifier,
) {
    when (result.type) {
        "todos" -> {
            // Each line is trimmed, then "- [ ]" and then "-" are removed, so "- [ ] 买菜" and "-
            // 买菜" both become "买菜"; lines left empty are dropped.
            val items = ArrayList(result.content.lines().map { it.trim().removePrefix("- [ ]").removePrefix("-").trim() }.filter { it.isNotEmpty() })
            TodosTabContent(items, onAppendTodos, onSaveToCenter, onDone, modifier)
        }
        "mindmap" -> {
            // The mind map's fullscreen flag lives only as long as this tab's composition.
            val expanded = remember { mutableStateOf(false) }
            Box(modifier.heightIn(min = 240.dp)) { AiResultTopBarContent(result, expanded) }
            if (expanded.value) {
                // Turning off the platform default width lets the dialog span the whole screen.
                Dialog(onDismissRequest = { expanded.value = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
                    AiResultSurfaceContent(result, expanded)
                }
            }
        }
        else -> Column(modifier) {
            // weight(1f, fill = false) lets the text take at most the space left and scroll inside
            // it, so the two buttons stay visible under long results.
            Box(Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState())) { AiResultTextContent(result, 1) }
            Row {
                TextButton(onClick = ContentCallback(onReplace, result, 0)) { Text("替换正文") }
                TextButton(onClick = ContentCallback(onAppend, result, 1)) { Text("追加到正文") }
            }
        }
    }
}

/**
 * The extracted todos with a check box each: "追加到正文" appends them as "- [ ]" lines, "加入待办中心"
 * saves the checked ones to the todo table.
 */
@Composable
fun TodosTabContent(
    items: ArrayList<String>,
    onAppendTodos: (List<String>) -> Unit,
    onSaveToCenter: (List<String>) -> Unit,
    onDone: (Any?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // One check state per item, all checked at first, and rebuilt when the items change; the
    // Checkbox indexes match because both come from the same list.
    val checked = remember(items) { mutableStateListOf<Boolean>().apply { repeat(items.size) { add(true) } } }
    // Passed to the save handler together with the check states, and reset whenever the items
    // change.
    val added = remember(items) { mutableStateOf<Set<String>>(emptySet()) }
    Column(modifier.verticalScroll(rememberScrollState())) {
        items.forEachIndexed { index, item ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = checked[index], onCheckedChange = { checked[index] = it })
                Text(item, style = MaterialTheme.typography.bodyMedium)
            }
        }
        Row {
            TextButton(onClick = { onAppendTodos(items) }) { Text("追加到正文") }
            TextButton(onClick = ClickHandler(items, { msg: String -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }, onSaveToCenter, checked, added, 0)) {
                Text("加入待办中心")
            }
        }
    }
}

/**
 * Page of the mind map WebView: renderMindmap(code, title) draws the Mermaid mindmap code (the
 * "mindmap" line, then one node per line, the indent giving the level) as a nested list.
 */
private const val MINDMAP_PAGE = """<!DOCTYPE html><html><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<style>body{font-family:sans-serif;margin:12px}ul{list-style:none;padding-left:18px;border-left:2px solid #8a7cf0}
li{margin:6px 0}.root{font-weight:bold;font-size:1.1em}</style></head><body><div id="map"></div>
<script>
function nodeText(t) {
  var m = t.match(/^[^\[({)]*[\[({)]+(.+?)[\])}(]+$/);
  return m ? m[1] : t;
}
function renderMindmap(code, title) {
  var root = {text: title || '', children: [], indent: -1}, stack = [root];
  code.split('\n').forEach(function (line) {
    var t = line.trim();
    if (!t || t === 'mindmap' || t.indexOf('%%') === 0 || t.indexOf('::') === 0) return;
    var node = {text: nodeText(t), children: [], indent: line.length - line.replace(/^\s+/, '').length};
    while (stack.length > 1 && stack[stack.length - 1].indent >= node.indent) stack.pop();
    stack[stack.length - 1].children.push(node);
    stack.push(node);
  });
  function build(node) {
    var ul = document.createElement('ul');
    node.children.forEach(function (c) {
      var li = document.createElement('li');
      li.textContent = c.text;
      if (c.children.length) li.appendChild(build(c));
      ul.appendChild(li);
    });
    return ul;
  }
  var map = document.getElementById('map');
  map.innerHTML = '';
  if (root.text) { var t = document.createElement('div'); t.className = 'root'; t.textContent = root.text; map.appendChild(t); }
  map.appendChild(build(root));
}
</script></body></html>"""

/**
 * The mind map in a WebView running [MINDMAP_PAGE]; after the renderer was lost three times the
 * outline is shown as a plain tree instead.
 */
@Composable
fun MindmapView(code: String, modifier: Modifier = Modifier) {
    // These two reset when the code changes, while retryCount and failed are not keyed on code, so
    // they carry over to new code.
    val loaded = remember(code) { mutableStateOf(false) }
    val rendered = remember(code) { mutableStateOf("") }
    val retryCount = remember { mutableStateOf(0) }
    val failed = remember { mutableStateOf(false) }
    // Once failed is set, the WebView is no longer built and the text tree is shown instead.
    if (failed.value) {
        MindmapTreeFallback(code, modifier)
        return
    }
    // A change of code or retryCount discards the composed WebView and builds a new one; the
    // client is handed both retryCount and failed.
    key(code, retryCount.value) {
        AndroidView(
            modifier = modifier,
            factory = { ctx ->
                WebView(ctx).apply {
                    // renderMindmap is JavaScript, so the page draws nothing without it.
                    settings.javaScriptEnabled = true
                    webViewClient = MindmapWebViewClient("", code, loaded, rendered, retryCount, failed)
                    // The page itself carries no data: the code, and the states it updates, go
                    // only to MindmapWebViewClient.
                    loadDataWithBaseURL(null, MINDMAP_PAGE, "text/html", "utf-8", null)
                }
            },
        )
    }
}

/** The Mermaid mindmap code as an indented tree: one node per line, its depth by the indent. */
@Composable
fun MindmapTreeFallback(code: String, modifier: Modifier = Modifier) {
    // Parsed once per code value rather than on every recomposition.
    val nodes = remember(code) { parseMindmap(code) }
    Column(modifier.verticalScroll(rememberScrollState())) {
        // Each depth level indents by 16dp, and depth-0 nodes use the title style.
        nodes.forEach { node ->
            Text(
                node.text,
                modifier = Modifier.padding(start = (node.depth * 16).dp).padding(horizontal = 12.dp, vertical = 8.dp),
                style = if (node.depth == 0) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Nodes of Mermaid mindmap code, e.g. "mindmap\n  root((计划))\n    报告" gives (计划, 0), (报告, 1):
 * a shape around the text ((..)), (..), [..], {{..}} is dropped, the depth is the rank of the indent.
 */
fun parseMindmap(code: String): List<MindTreeNode> {
    // The same lines are skipped as in the page script: blank lines, the "mindmap" header, "%%"
    // comments and "::" directives.
    val lines = code.lines().filter { line ->
        val t = line.trim()
        t.isNotEmpty() && t != "mindmap" && !t.startsWith("%%") && !t.startsWith("::")
    }
    // Depth is the rank of a line's indent among the distinct indents, not its width. For example,
    // indents 2, 4 and 8 give depths 0, 1 and 2, however wide each step is.
    val indents = lines.map { it.length - it.trimStart().length }.distinct().sorted()
    // Optional leading text without brackets, one or more opening brackets, the shortest text
    // inside, then closing brackets to the end. "root((计划))" gives "计划", "a[b]" gives "b", and
    // text without brackets stays whole.
    val shape = Regex("""^[^\[({)]*[\[({)]+(.+?)[\])}(]+$""")
    return lines.map { line ->
        val t = line.trim()
        // Every line's indent is in the list, so indexOf never returns -1 here.
        MindTreeNode(shape.find(t)?.groupValues?.get(1) ?: t, indents.indexOf(line.length - line.trimStart().length))
    }
}

/**
 * Plain setter for the flag that shows the model download dialog; the finished download effect
 * calls it to close the dialog.
 */
fun setAiErrorDialogShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}
