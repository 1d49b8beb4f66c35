/*
 * Holds the star-map screen and the helpers around it. starMapScreen turns the view model's flows
 * into Compose state and keeps its own dialog, toast, import and gesture state with remember. Each
 * effect keyed on that state reacts when the state changes. A path chooser result goes to
 * ImportHandler. A PDF name moves into pendingTask, which shows a hidden WebView that answers
 * through JsCallbackBridge. The gesture icon runs toggleHandGesture: hardware check, then the
 * gesture guide, then the camera permission. Only after that does gestureEnabled start the camera
 * binding and the frame loop.
 */
package app.starmap

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.PanTool
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.ui.lambdas.ImportHandler
import androidx.compose.foundation.layout.size
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.WebViewAssetLoader
import app.notes.ui.createParseWebView
import app.ui.progress.GlassCard
import app.ui.progress.GlassComponents

/** 导入时按扩展名分流（ImportHandler）。 */
@JvmField val audioExtensions: List<String> = listOf(".mp3", ".m4a", ".wav", ".amr", ".ogg", ".aac", ".flac")
/**
 * Every entry is lowercase with its leading dot, so a matched name must end in the same form.
 */
@JvmField val videoExtensions: List<String> = listOf(".mp4", ".mov", ".mkv", ".webm", ".3gp")
@JvmField val imageExtensions: List<String> = listOf(".jpg", ".jpeg", ".png", ".webp", ".bmp", ".heic")
/**
 * ".pdf" is absent here; a PDF comes back to this screen as pendingPdfName, which ImportHandler is
 * given separately.
 */
@JvmField val documentExtensions: List<String> = listOf(".docx", ".pptx", ".epub", ".html", ".htm")

/** Compiled lambdas of this screen read these only to load this file's class. */
@JvmField val items: List<String> = audioExtensions
/**
 * Both names point at the same immutable list as audioExtensions, not at a copy.
 */
@JvmField val defaultList: List<String> = audioExtensions

/** The canvas size as last measured. */
fun readCanvasSize(state: State<IntSize>): IntSize = state.value

/**
 * A plain read of value; reading it inside a composable makes that scope recompose when the state
 * changes, as the pan icon's tint does.
 */
fun State<Boolean>.readBoolean(): Boolean = value

/**
 * Straight-line length between two points in their own units. For example, (0, 0) and (0.3, 0.4)
 * give 0.5.
 */
fun distance(a: Offset, b: Offset): Float = (a - b).getDistance()

/** Camera permission granted: gesture control goes on. */
fun setGestureControlEnabled(state: MutableState<in Boolean>, enabled: Boolean) {
    // The `in Boolean` bound also accepts a state typed wider than Boolean. Setting true restarts
    // both effects keyed on gestureEnabled.value, the camera binding and the frame loop.
    state.value = enabled
}

/**
 * 星图：笔记与卡片按星座布局。route "starmap"；[onOpenCard] 打开笔记（edit/{id}），
 * [onOpenPerson] 打开卡片树（tree?cardId=）。
 */
@Composable
fun starMapScreen(
    onNavigateToCardTree: () -> Unit,
    onOpenCard: (Long) -> Unit,
    onOpenPerson: (Long) -> Unit,
    viewModel: MindMapViewModel = hiltViewModel(),
    modifier: Modifier? = null,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Each collectAsState subscribes while this composable is in the composition and recomposes it
    // on every new value.
    val graph = viewModel.graphState.collectAsState()
    val folderStats = viewModel.folderStats.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val isTranscribing = viewModel.isTranscribing.collectAsState()
    val parseStatus = viewModel.parseStatus.collectAsState()
    val errorMessage = viewModel.errorMessage.collectAsState()
    val noteCount = viewModel.noteCount.collectAsState()
    val pendingVideo = viewModel.pendingVideoImport.collectAsState()
    val guideShown = viewModel.guideShown.collectAsState()
    val handGuideShown = viewModel.handGuideShown.collectAsState()
    val camera = rememberStarMapCamera()
    // remember keeps these across recompositions but not across a configuration change, so a
    // rotation resets selection, dialogs and gesture mode.
    val selectedGroup = remember { mutableStateOf<String?>(null) }
    val infoMessage = remember { mutableStateOf<String?>(null) }
    val pendingTask = remember { mutableStateOf<String?>(null) }
    val progress = remember { mutableStateOf<Float?>(null) }
    val showGuide = remember { mutableStateOf(false) }
    val showHandGuide = remember { mutableStateOf(false) }
    val importDialogVisible = remember { mutableStateOf(false) }
    // Written by ImportHandler; the effect below moves it into pendingTask at once.
    val pendingPdfName = remember { mutableStateOf<String?>(null) }

    // Gesture control: the enabled flag, the camera preview, the last landmarks and the pan
    // velocity they give, with the timing the pinch zoom needs.
    val gestureEnabled = remember { mutableStateOf(false) }
    // Stays null until the content creates the preview; the camera binding effect is keyed on it,
    // so binding waits for a real view.
    val previewView = remember { mutableStateOf<PreviewView?>(null) }
    val gestureStatus = remember { mutableStateOf<String?>(null) }
    val landmarks = remember { mutableStateOf<List<Offset>?>(null) }
    val panVelocity = remember { mutableStateOf(Offset.Zero) }
    // These three outlive single frames, so pan reset timing and pinch baselines carry from one
    // frame to the next.
    val lastSeenTime = remember { mutableLongStateOf(0L) }
    val lastPinchRatio = remember { mutableFloatStateOf(0f) }
    val lastZoomTime = remember { mutableLongStateOf(0L) }
    // One main-looper handler shared by the PDF bridge, the camera binding and the WebView, so
    // work posted through it runs on the main thread.
    val mainHandler = remember { Handler(Looper.getMainLooper()) }
    // PDF import, as on the note list: the saved PDF's name becomes the pending task (ConsumePendingText),
    // which shows the hidden WebView below; its page answers through the bridge.
    LaunchedEffect(pendingPdfName.value) { pendingPdfName.value?.let { pendingTask.value = it; pendingPdfName.value = null } }
    // Built once with no keys; later recompositions keep the first bridge and the state objects it
    // was given.
    val pdfBridge = remember { JsCallbackBridge(mainHandler, pendingTask, viewModel, progress, infoMessage) }
    // Serves the app's assets under the "/assets/" path to the parsing WebView; built once per
    // screen.
    val assetLoader = remember { WebViewAssetLoader.Builder().addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context)).build() }

    // ClearSelectionEffect: a view-model message goes to the toast and is cleared.
    LaunchedEffect(errorMessage.value) {
        // Copy-then-clear keeps a repeated identical error working, because the view-model value
        // drops back to null in between.
        val value = errorMessage.value
        if (value != null) {
            infoMessage.value = value
            viewModel.errorMessage.value = null
        }
    }
    // First visit: the guide overlay.
    LaunchedEffect(guideShown.value) {
        // The guide opens only while the stored flag is false; once it is true this effect does
        // nothing.
        if (!guideShown.value) showGuide.value = true
    }
    // Closing the guide marks it seen.
    val guideWasOpen = remember { mutableStateOf(false) }
    // On first composition showGuide is false, so without guideWasOpen this branch would mark the
    // guide seen before it was ever shown. After any real opening the flag stays true, so every
    // later close calls markGuideShown again.
    LaunchedEffect(showGuide.value) {
        if (showGuide.value) {
            guideWasOpen.value = true
        } else if (guideWasOpen.value) {
            viewModel.markGuideShown()
        }
    }
    // The camera stays bound while gestures are on and the preview exists; turning them off
    // cancels the binding, which releases the camera.
    LaunchedEffect(gestureEnabled.value, previewView.value) {
        // LaunchedEffect cancels the previous run whenever either key changes, so switching
        // gestures off or losing the preview ends the old binding before any new one.
        bindGestureCamera(context, lifecycleOwner, gestureEnabled, previewView, gestureStatus, mainHandler, landmarks, panVelocity, camera, lastSeenTime, lastPinchRatio, lastZoomTime, infoMessage)
    }
    // FrameLoopEffect: every frame the hand's pan velocity moves the view.
    LaunchedEffect(gestureEnabled.value) {
        // Restarted whenever the flag changes, so the loop runs under the current value.
        FrameLoopEffect(gestureEnabled, camera, panVelocity)
    }

    // A denial leaves gestureEnabled false and only shows the message.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            setGestureControlEnabled(gestureEnabled, true)
        } else {
            infoMessage.value = "需要相机权限才能使用手势控制"
        }
    }
    // OpenDocument returns a null uri when the picker is cancelled; that null is still handed to
    // ImportHandler. The casts only widen the state types for its parameters.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        @Suppress("UNCHECKED_CAST")
        ImportHandler(context, viewModel, infoMessage as MutableState<Any?>, importDialogVisible as MutableState<Any?>, pendingPdfName as MutableState<Any?>, 3)(uri)
    }

    // A null modifier falls back to a plain Modifier before fillMaxSize.
    Scaffold(
        modifier = (modifier ?: Modifier).fillMaxSize(),
        containerColor = backgroundColor,
        topBar = {
            // StarMapContent: title, back button and the actions.
            GlassComponents.GlassTopBar(
                title = { Text("星图", color = Color.White, style = MaterialTheme.typography.headlineMedium) },
                navigationIcon = {
                    IconButton(onClick = onNavigateToCardTree) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = Color.White)
                    }
                },
                actions = {
                    IconButton(onClick = { showGuide.value = true }) {
                        // Reopens the guide at any time; because guideWasOpen is already true,
                        // closing it marks it seen again.
                        Icon(Icons.Default.HelpOutline, "新手引导", tint = Color(0xB3FFFFFF))
                    }
                    IconButton(onClick = {
                        toggleHandGesture(context, gestureEnabled, infoMessage, showHandGuide, handGuideShown, permissionLauncher::launch)
                    }) {
                        // PanIconContent: white while gesture mode is on.
                        Icon(Icons.Default.PanTool, "\u624b\u52bf\u63a7\u5236", tint = if (gestureEnabled.readBoolean()) Color.White else Color(0xB3FFFFFF))
                    }
                    IconButton(onClick = { importLauncher.launch(arrayOf("*/*")) }) {
                        Icon(Icons.Default.UploadFile, "导入文件", tint = Color(0xB3FFFFFF))
                    }
                },
            )
        },
    ) { padding ->
        StarMapContent2(
            padding,
            onOpenCard,
            onOpenPerson,
            camera,
            viewModel,
            parseStatus.value,
            graph,
            selectedGroup,
            folderStats,
            isLoading,
            isTranscribing,
            isLoading,
            pendingTask,
            progress,
            noteCount,
            gestureEnabled,
            previewView,
            remember { mutableStateOf<List<Float>?>(null) },
            gestureStatus,
            showGuide,
            infoMessage,
        )
    }

    // The gesture guide; closing it (ClickHandler 6) marks it seen, then gestures go on, or the
    // camera permission is asked for.
    if (showHandGuide.value) {
        // This overlay opens only from toggleHandGesture, after its hardware check has passed, so
        // only the permission is checked here.
        guideOverlay {
            showHandGuide.value = false
            // The task runs in the view model's scope and saves asynchronously, so handGuideShown
            // can still read false for a moment after this.
            viewModel.viewModelScope.launch(block = PrepareStateTask(viewModel, null))
            // If the permission is already granted, gestures go on without a dialog. Otherwise the
            // launcher's result decides, as it does for the top-bar toggle.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                gestureEnabled.value = true
            } else {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    // The hidden 1 dp WebView that parses the pending PDF (the list's createParseWebView, with this bridge).
    if (pendingTask.value != null) {
        // The WebView lives in a 1 dp box only while a task is pending. When pendingTask goes null
        // the box leaves the composition and onRelease destroys the WebView.
        Box(Modifier.size(1.dp)) {
            // The factory runs once per appearance of the box, so each pending PDF gets a freshly
            // created WebView.
            AndroidView(factory = {
                createParseWebView(it, pdfBridge, context, assetLoader, mainHandler, pendingTask, importDialogVisible, progress, infoMessage, mode = 1)
            }, onRelease = { it.destroy() })
        }
    }

    // Long videos ask first (ComposeSlotContent; CallbackDispatcher 15 / 16).
    pendingVideo.value?.let { prompt ->
        AlertDialog(
            onDismissRequest = viewModel::dismissLongVideo,
            confirmButton = { TextButton(onClick = viewModel::confirmLongVideo) { Text("继续") } },
            dismissButton = { TextButton(onClick = viewModel::dismissLongVideo) { Text("取消") } },
            text = { Text("「" + prompt.name + "」约 " + prompt.minutes + " 分钟，离线转写预计需要几分钟，确定继续吗？") },
        )
    }
}

/**
 * HandGestureAction 2: turning off needs no checks. Turning on is refused on a LEGACY front
 * camera (a failing probe lets it through); before the gesture guide has been seen the guide
 * opens instead; then the camera permission is needed, and asked for when missing.
 */
private fun toggleHandGesture(
    context: Context,
    enabled: MutableState<Boolean>,
    message: MutableState<String?>,
    showGuide: MutableState<Boolean>,
    handGuideShown: State<Boolean>,
    requestPermission: (String) -> Unit,
) {
    // Switching off runs no checks, so it works even on hardware that would be refused.
    if (enabled.readBoolean()) {
        enabled.value = false
        return
    }
    // Any Throwable from the probe makes the result false, so gestures stay allowed.
    val hardwareUnsupported = try {
        val cm = context.getSystemService(CameraManager::class.java)
        // Refused only when at least one front camera reports the LEGACY level. A camera whose
        // characteristics cannot be read yields null and counts as not front-facing.
        cm != null && cm.cameraIdList.any { id ->
            val ch = runCatching { cm.getCameraCharacteristics(id) }.getOrNull()
            // Once the left comparison matches, ch cannot be null, so the plain ch.get after it is
            // reached only with a real object.
            ch?.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT &&
                ch.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
        }
    } catch (err: Throwable) {
        Log.w("StarMap", "hand hw check failed, fail-open", err)
        false
    }
    // The order is hardware, then guide, then permission. On a non-LEGACY device with the guide
    // unseen, the guide opens and the permission is not asked until it is dismissed.
    if (hardwareUnsupported) {
        message.value = "该设备不支持手势控制"
    } else if (!handGuideShown.value) {
        showGuide.value = true
    } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
        enabled.value = true
    } else {
        requestPermission(Manifest.permission.CAMERA)
    }
}

/** 新手引导：点任意处关闭。 */
@Composable
fun guideOverlay(onDismiss: () -> Unit) {
    // The whole dimmed area is clickable, so a tap anywhere, text included, calls onDismiss.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.72f))
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // These lines match what the screen does: purple and grey links, palm pan and pinch
            // zoom, as applied by LandmarkUpdater.
            Text("探索你的星空", color = Color.White, style = MaterialTheme.typography.headlineMedium)
            Text("紫线=下钻关系 · 灰线=内容相似", color = Color(0xB3FFFFFF), textAlign = TextAlign.Center)
            Text("张开手掌移动 = 平移 · 捏合 = 缩放", color = Color(0xB3FFFFFF), textAlign = TextAlign.Center)
        }
    }
}

/** 星座图例：点一个星座聚焦它，菜单里智能聚类或回到目录分组。 */
@Composable
fun legendContent(
    items: List<ConstellationInfo>,
    isClustering: Boolean,
    isSmartMode: Boolean,
    onSelect: (String) -> Unit,
    onShowAll: () -> Unit,
    onRecluster: () -> Unit,
    onClearClusters: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both flags live per legend instance; the legend starts expanded and the menu closed.
    val menuExpanded = remember { mutableStateOf(false) }
    val legendExpanded = remember { mutableStateOf(true) }
    GlassCard(modifier = modifier.widthIn(max = 220.dp)) {
        // ConstellationLegendContent returns a composable function, and the trailing parentheses
        // call it inside the card. The last argument turns a chosen ConstellationInfo into its
        // name for onSelect.
        ConstellationLegendContent(
            isSmartMode,
            isClustering,
            menuExpanded,
            onRecluster,
            onClearClusters,
            legendExpanded,
            items,
            onShowAll,
            { onSelect(it.name) },
        )()
    }
}
