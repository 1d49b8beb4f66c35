/*
 * Builds the live meeting-recording screen: a transcript list fed by the view model, an optional
 * summary card, a waveform, and a record button that drives a remembered SpeakerDiarizer. A tap on
 * the button first passes through the microphone permission check and then requestRecordingStart,
 * which opens a dialog for the first missing model: recognizer, then voice detection, then speaker
 * separation. Download-status effects pick the start flow up again once a model is in, and every
 * path ends in startRecording. That function resets the view model's session state and starts the
 * recorder. When the recorder stops, the saved note ID passes through a chain of dialogs:
 * summarize, keep the audio, then cloud transcription. Each dialog ends by opening the note.
 */
package app.ui.meeting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.hilt.navigation.compose.hiltViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin
import kotlinx.coroutines.launch
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.speech.ModelStore
import app.speech.ModelType
import app.speech.RecognizerConfig
import app.speech.RecognizerType
import app.theme.AuroraBackground
import app.theme.AuroraBrushes
import app.theme.auroraColor01
import app.theme.auroraColor02
import app.theme.GlassTokens
import app.ui.edit.SwitchTask
import app.ui.progress.BusyCard
import app.ui.progress.GradientSpinner

// Accent colors cycled by speaker number (speakers are numbered from 1).
@JvmField
val speakerColors = listOf(
    auroraColor01, auroraColor02, Color(0xFF12A5B0), Color(0xFFF2994A), Color(0xFFE5609C), Color(0xFF58B368)
)

/**
 * Shows the placeholder while the transcript has no segments and no partial text. The whole mic
 * badge breathes between 94% and 106% scale, taking two seconds each way.
 */
@Composable
fun IdleHint(listening: Boolean, starting: Boolean, modifier: Modifier) {
    val transition = rememberInfiniteTransition("idle")
    val breathScale by transition.animateFloat(
        initialValue = 0.94f, targetValue = 1.06f,
        animationSpec = infiniteRepeatable(animation = tween(2000, easing = FastOutSlowInEasing), repeatMode = RepeatMode.Reverse),
        label = "breathScale"
    )
    // The outer 112dp faded disc and the inner 72dp solid disc scale together, because the
    // graphicsLayer sits on the outer box.
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.size(112.dp).graphicsLayer { scaleX = breathScale; scaleY = breathScale }
                .clip(CircleShape).background(AuroraBrushes.fadedGradientBrush),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier.size(72.dp).clip(CircleShape).background(AuroraBrushes.gradientBrush),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Mic, contentDescription = null, modifier = Modifier.size(34.dp), tint = Color.White)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Starting takes priority over listening, so during engine start-up the hint reads as
        // starting even though isRecording is already true.
        val hint = when {
            starting -> "正在启动，请稍候…"
            listening -> "正在聆听，开始说话吧…"
            else -> "点击下方按钮开始会议录音\n转写将按说话人分段显示"
        }
        Text(text = hint, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
    }
}

/**
 * Collapsible panel with the running summary text. It also shows an optional progress bar for the
 * summary model and buttons for refresh, jump-to-latest and expand/collapse. The caller owns all
 * data; only the expanded flag and the scroll position live here.
 */
@Composable
fun LiveSummaryCard(
    summary: String,
    mode: ProviderType,
    modelState: DownloadState,
    statusText: String,
    showProgress: Boolean,
    onJumpToLatest: () -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier
) {
    // The card starts expanded. This state is local, so it resets if the card leaves the
    // composition, for example when the summary goes empty and summarizing stops.
    var expanded by remember { mutableStateOf(true) }
    val scroll = rememberScrollState()
    val offline = mode == ProviderType.OFFLINE
    // Offline summaries are regenerated as a whole, online ones grow at the end.
    LaunchedEffect(summary) {
        // Auto-scroll runs only while expanded. A collapsed card keeps its old scroll position and
        // does not move when the summary changes.
        if (expanded) {
            // maxValue is read when the effect runs, so an online summary jumps to the end of the
            // text as laid out at that moment.
            if (offline) scroll.scrollTo(0) else scroll.animateScrollTo(scroll.maxValue)
        }
    }
    Surface(
        modifier = modifier, shape = MaterialTheme.shapes.large, color = GlassTokens.panel,
        border = BorderStroke(1.dp, Brush.horizontalGradient(listOf(auroraColor01.copy(alpha = 0.55f), auroraColor02.copy(alpha = 0.55f))))
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(start = 16.dp, end = 8.dp, top = 10.dp)) {
                Text("会议摘要", style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f))
                if (offline) Icon(Icons.Default.WifiOff, contentDescription = "离线", modifier = Modifier.size(14.dp))
                IconButton(onClick = onRefresh) { Icon(Icons.Default.Refresh, contentDescription = "刷新摘要") }
                IconButton(onClick = onJumpToLatest) { Icon(Icons.Default.KeyboardArrowDown, contentDescription = "跳到最新") }
                IconButton(onClick = { expanded = !expanded }) { Icon(if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore, contentDescription = if (expanded) "收起" else "展开") }
            }
            // The status text sits inside this block, so an error message in statusText is visible
            // only while showProgress is true.
            AnimatedVisibility(visible = showProgress) {
                Column {
                    // Progress is passed as a lambda, so the bar reads modelState.progress at draw
                    // time rather than at composition.
                    LinearProgressIndicator(progress = { modelState.progress }, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp))
                    Text(statusText, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
                }
            }
            AnimatedVisibility(visible = expanded) {
                // The text is limited to 72–160dp in height. A longer summary scrolls inside the
                // card with the shared scroll state that the effect above drives.
                Text(summary, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 72.dp, max = 160.dp).verticalScroll(scroll).padding(horizontal = 16.dp, vertical = 8.dp))
            }
            Spacer(Modifier.height(4.dp))
        }
    }
}

/**
 * Draws seven rounded vertical bars centred in the canvas. A sine wave travels across the bars
 * once every 1.8 s. Their height follows the smoothed input level over a slowly breathing floor.
 */
@Composable
fun LiveWaveform(level: Float, active: Boolean, modifier: Modifier) {
    val transition = rememberInfiniteTransition("waveform")
    val phase by transition.animateFloat(0f, (2.0 * PI).toFloat(), infiniteRepeatable(animation = tween(1800, easing = LinearEasing)), label = "phase")
    val breath by transition.animateFloat(0f, 1f, infiniteRepeatable(animation = tween(2200, easing = FastOutSlowInEasing), repeatMode = RepeatMode.Reverse), label = "breath")
    // The raw level is eased over 120 ms, so sudden jumps in the reported level do not make the
    // bars twitch.
    val smoothLevel by animateFloatAsState(targetValue = level, animationSpec = tween(120), label = "level")
    // The gradient is built once and reused on every frame; the colors are fixed, so nothing needs
    // to invalidate it.
    val barBrush = remember { Brush.verticalGradient(listOf(auroraColor02, auroraColor01)) }
    Canvas(modifier = modifier) {
        // The floor height goes from 22% to 32% of the canvas as breath moves from 0 to 1. With
        // silence (level 0), every bar sits exactly at this floor.
        val baseline = 0.22f + 0.10f * breath
        // While active, all bars shrink to 60% at silence and reach full size at level 1. While
        // inactive the scale is 1, so the idle bars still show the breathing floor.
        val shade = if (active) 0.6f + 0.4f * smoothLevel else 1f
        val midX = size.width / 2f; val midY = size.height / 2f
        val gap = 5.dp.toPx(); val stroke = 6.dp.toPx(); val siLevel = smoothLevel.coerceIn(0f, 1f)
        // Bars sit at i = −3..3, each gap plus stroke apart: 11dp at 5dp + 6dp. The outermost
        // centres land 33dp either side of the middle.
        for (i in -3..3) {
            // Height falls off with distance from the centre: the centre bar keeps 100% of the
            // driven part, and the outer bars (i = ±3) keep 1 − 0.27 = 73%.
            val distance = abs(i).toFloat(); val decay = (1.0 - 0.09 * distance).toFloat()
            // Each bar's wave is the sine offset by 0.95 radians per step, mapped from −1..1 into
            // 0..1. Adjacent bars therefore peak at different times.
            val wave = (sin(phase + i * 0.95) * 0.5 + 0.5).toFloat()
            // Worked example: baseline 0.22, level 1, wave 1 and decay 1 give 0.22 + 0.78 = 1.0,
            // full height. At level 0.5 the same bar reaches 0.22 + 0.39 = 0.61.
            val driven = baseline + (1f - baseline) * siLevel * wave * decay
            val barHeight = size.height * driven * shade
            val x = midX + i * (gap + stroke)
            drawLine(barBrush, Offset(x, midY - barHeight / 2f), Offset(x, midY + barHeight / 2f), strokeWidth = stroke, cap = StrokeCap.Round)
        }
    }
}

/**
 * Hosts the whole meeting flow. It collects the view model's flows into local values and keeps the
 * dialog flags in remembered MutableStates. It owns the single recorder instance for as long as
 * the screen is composed.
 */
@Composable
fun MeetingScreen(
    onBack: () -> Unit,
    onOpenCard: (Long) -> Unit,
    onOpenPerson: (Long) -> Unit,
    modifier: Modifier?,
    vm: MeetingViewModel = hiltViewModel()
) {
    // The saved note opens in the editor, or in the editor with summarizing started.
    val onOpenNote = onOpenCard
    val onOpenNoteWithSummarize = onOpenPerson
    val segments by vm.segments.collectAsState()
    val partialText by vm.partialText.collectAsState()
    val isRecording by vm.isRecording.collectAsState()
    val isStarting by vm.isStarting.collectAsState()
    val elapsedMs by vm.elapsedMs.collectAsState()
    val audioLevel by vm.audioLevel.collectAsState()
    val isSaving by vm.isSaving.collectAsState()
    val rememberAudioChoice by vm.rememberAudioChoice.collectAsState()
    val askKeepAudio by vm.askKeepAudio.collectAsState()
    val recordingPath by vm.recordingPath.collectAsState()
    val liveSummary by vm.liveSummary.collectAsState()
    val summaryModelState by vm.summaryModelState.collectAsState()
    val summarizing by vm.summarizing.collectAsState()
    val summaryMode by vm.summaryMode.collectAsState()
    val summaryError by vm.summaryError.collectAsState()
    val context = LocalContext.current
    val activity = context as? Activity
    val haptic = LocalHapticFeedback.current
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Dialog visibility lives in plain remembered states. These flags do not survive the screen
    // leaving composition or a configuration change, unlike the view-model flows above.
    val permissionDialog = remember { mutableStateOf(PermissionState.NONE) }
    val showModelDialog = remember { mutableStateOf(false) }
    val showVadDialog = remember { mutableStateOf(false) }
    val keepAudioNoteId = remember { mutableStateOf<Long?>(null) }
    val cloudNoteId = remember { mutableStateOf<Long?>(null) }
    val notice = remember { mutableStateOf<String?>(null) }
    val sensevoiceState by vm.sensevoiceState.collectAsState()
    val paraformerState by vm.paraformerState.collectAsState()
    val vadState by vm.vadState.collectAsState()
    val recognizerConfig = vm.recognizerConfig.collectAsState()
    // Any recognizer type other than PARAFORMER or DOLPHIN falls back to the SENSEVOICE model. The
    // mapping below must stay in step with requestRecordingStart's readiness check.
    val modelType = when (recognizerConfig.value.recognizerType) {
        RecognizerType.PARAFORMER -> ModelType.PARAFORMER
        RecognizerType.DOLPHIN -> ModelType.DOLPHIN
        else -> ModelType.SENSEVOICE
    }
    val dolphinState by vm.dolphinState.collectAsState()
    // Download state of the model the selected recognizer needs
    val recognizerDownload = when (recognizerConfig.value.recognizerType) {
        RecognizerType.PARAFORMER -> paraformerState
        RecognizerType.DOLPHIN -> dolphinState
        else -> sensevoiceState
    }
    // These awaiting flags record that a download was seen in progress. The completion effects use
    // them so that a model that was already downloaded does not start recording by itself.
    val awaitingRecognizer = remember { mutableStateOf(false) }
    val awaitingVad = remember { mutableStateOf(false) }
    val showSpeakerDialog = remember { mutableStateOf(false) }
    val awaitingSpeaker = remember { mutableStateOf(false) }
    val diarizationState by vm.diarizationState.collectAsState()
    val autoSummarize by vm.autoSummarize.collectAsState()
    // Holds the ID of a note just saved without auto-summarize, which opens the summarize dialog.
    // Null means no dialog.
    val pendingSummarizeNoteId = remember { mutableStateOf<Long?>(null) }

    // Runs after a save. With autoSummarize on, the note opens straight into summarizing;
    // otherwise the ID is parked for the summarize dialog below.
    val onStopRecording: () -> Unit = {
        vm.saveSession(context) { noteId ->
            if (autoSummarize) onOpenNoteWithSummarize(noteId) else pendingSummarizeNoteId.value = noteId
        }
    }
    // The recorder is remembered once and keeps its first set of callbacks. Its stop callback
    // calls through this updated-state holder so that it always uses the current onStopRecording,
    // with the current autoSummarize value. A direct capture would use the first composition's
    // lambda.
    val latestOnStop = rememberUpdatedState(onStopRecording)
    // The recorder is built only on first composition. Its callbacks forward segments, partial
    // text, level, errors and lifecycle events into the view model. The final config lambda reads
    // the State object, so each call sees the current recognizer config.
    val recorder = remember {
        SpeakerDiarizer(
            context,
            { segment -> vm.appendSegment(segment) },
            { text -> vm.updatePartial(text) },
            { level -> vm.updateLevel(level) },
            { error -> vm.reportError(context, error) },
            { vm.onRecorderStopped(context); latestOnStop.value() },
            { vm.onEngineReady() },
            { vm.onRecorderPaused() },
            { vm.onRecorderIdle() },
            { labels, error -> vm.applySpeakerLabels(labels, error) },
            { recognizerConfig.value }
        )
    }
    // The recorder is released when the screen leaves composition, and prepared once when it
    // enters. Neither effect re-runs on recomposition because both are keyed on Unit.
    DisposableEffect(Unit) { onDispose { recorder.release() } }
    LaunchedEffect(Unit) { recorder.prepare() }

    val toastMessage by vm.toastMessage.collectAsState()
    // Moves each view-model message into the local notice banner and clears it at the source. If
    // the same text arrives again, the flow then changes back to non-null and the effect fires
    // anew.
    LaunchedEffect(toastMessage) {
        val text = toastMessage
        if (text != null) {
            notice.value = text
            vm.clearToastMessage()
        }
    }

    val showExitDialog = remember { mutableStateOf(false) }
    // System back is intercepted only while there is something to lose, meaning an active
    // recording or unsaved segments. Otherwise back passes through normally, as with the on-screen
    // arrow below.
    BackHandler(enabled = isRecording || segments.isNotEmpty()) { showExitDialog.value = true }
    // Keyed on isRecording: the flag is added when recording begins. It is cleared both when
    // recording ends, which disposes the old effect, and when the screen leaves. A context that is
    // not an Activity makes both calls no-ops.
    DisposableEffect(isRecording) {
        if (isRecording) activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose { activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }
    // Keyed on the segment count, so the list scrolls to the newest segment each time one is
    // appended. Partial-text updates alone do not trigger it.
    LaunchedEffect(segments.size) {
        if (segments.isNotEmpty()) listState.animateScrollToItem(segments.size - 1)
    }

    // The result of the notification permission request is ignored, so recording carries on
    // whether it is granted or not.
    val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Continue the start flow once a requested recognizer model has finished downloading
    LaunchedEffect(recognizerDownload.status) {
        // Seeing DOWNLOADING marks that this screen is waiting on the recognizer model. The
        // awaiting flag stays set even if the model dialog is closed with the background-download
        // button.
        if (recognizerDownload.status == DownloadStatus.DOWNLOADING) {
            awaitingRecognizer.value = true
        } else if (awaitingRecognizer.value && recognizerDownload.status == DownloadStatus.DOWNLOADED) {
            awaitingRecognizer.value = false
            showModelDialog.value = false
            // Once the recognizer model is in, recording starts straight away if the
            // voice-detection model is already present. Otherwise the voice-detection dialog is
            // shown next.
            if (ModelStore.isVadReady(context)) startRecording(context, notificationLauncher, vm, recorder, true)
            else showVadDialog.value = true
        }
    }
    // After a voice-detection download that this screen saw running, any final status other than
    // DOWNLOADED counts as failure and shows the notice. Recording then does not start.
    LaunchedEffect(vadState.status) {
        if (vadState.status == DownloadStatus.DOWNLOADING) {
            awaitingVad.value = true
        } else if (awaitingVad.value) {
            awaitingVad.value = false
            if (vadState.status == DownloadStatus.DOWNLOADED) {
                showVadDialog.value = false
                startRecording(context, notificationLauncher, vm, recorder, true)
            } else {
                notice.value = "语音检测模型下载失败"
            }
        }
    }
    // Recording starts once a speaker-separation download started from its dialog has finished.
    LaunchedEffect(diarizationState.status) {
        if (diarizationState.status == DownloadStatus.DOWNLOADING && !isRecording) {
            awaitingSpeaker.value = true
        }
        if (awaitingSpeaker.value && diarizationState.status == DownloadStatus.DOWNLOADED) {
            awaitingSpeaker.value = false
            showSpeakerDialog.value = false
            notice.value = "分离模型下载完成"
            startRecording(context, notificationLauncher, vm, recorder, true)
        }
    }
    // A grant re-enters the normal start checks. A denial shows the rationale dialog when the
    // system still allows asking again. Otherwise it shows the settings dialog, because further
    // requests would be refused without a prompt.
    val micPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            requestRecordingStart(context, recognizerConfig, showModelDialog, showVadDialog, notificationLauncher, vm, recorder, showSpeakerDialog)
        } else if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            permissionDialog.value = PermissionState.RATIONALE
        } else {
            permissionDialog.value = PermissionState.GO_TO_SETTINGS
        }
    }

    AuroraBackground {
        // The caller's modifier may be null, in which case a plain Modifier is used.
        Box(modifier = (modifier ?: Modifier).fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Mirrors the BackHandler condition: with nothing recorded the arrow leaves at
                    // once, otherwise it asks through the exit dialog.
                    IconButton(onClick = { if (isRecording || segments.isNotEmpty()) showExitDialog.value = true else onBack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "返回")
                    }
                    Text("会议录音", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f))
                }

                // The card appears once there is summary text or a summary is in progress. A null
                // summaryMode is passed as CLOUD, so the card then uses the scroll-to-end
                // behaviour.
                if (liveSummary.isNotEmpty() || summarizing) {
                    LiveSummaryCard(
                        summary = liveSummary, mode = summaryMode ?: ProviderType.CLOUD, modelState = summaryModelState,
                        statusText = summaryError ?: "", showProgress = summarizing,
                        onJumpToLatest = { if (segments.isNotEmpty()) scope.launch { listState.animateScrollToItem(segments.size - 1) } },
                        onRefresh = { vm.refreshLiveSummary() },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
                    )
                }

                // Offline summaries need the on-device model: its download shows here until it is in.
                if (summaryMode == ProviderType.OFFLINE && summaryModelState.status != DownloadStatus.DOWNLOADED && (isRecording || segments.isNotEmpty())) {
                    LiveSummaryCard(
                        expandedState = remember { mutableStateOf(true) }, offline = true, showProgress = summarizing, summary = summaryModelState,
                        onDetailClick = { ModelActionLambda(vm, 5).invoke() }, summaryText = summaryError ?: "", scrollState = rememberScrollState(),
                        label = liveSummary, onCollapse = { ModelActionLambda(vm, 4).invoke() }
                    )
                }

                // Only one notice is shown at a time. A new message replaces the current one, and
                // the button clears it.
                val noticeText = notice.value
                if (noticeText != null) {
                    Surface(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)) {
                        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(noticeText, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.weight(1f))
                            TextButton(onClick = { notice.value = null }) { Text("知道了") }
                        }
                    }
                }

                // weight(1f) gives the transcript all the height left between the header cards and
                // the controls below.
                LazyColumn(state = listState, modifier = Modifier.fillMaxWidth().weight(1f), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    if (segments.isEmpty() && partialText.isEmpty()) {
                        item { IdleHint(listening = isRecording, starting = isStarting, modifier = Modifier.fillMaxWidth().padding(32.dp)) }
                    } else {
                        // The in-progress partial text always appears after the finished segments
                        // as its own bubble, and disappears when it becomes empty.
                        items(segments) { segment -> SegmentBubble(segment = segment) }
                        if (partialText.isNotEmpty()) { item { PartialBubble(text = partialText) } }
                    }
                }

                LiveWaveform(level = audioLevel, active = isRecording, modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 32.dp))

                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    // While recording, a tap stops the recorder, and the save flow follows through
                    // the recorder's stop callback. Without the microphone permission, the
                    // rationale dialog comes first and its confirm button requests the permission.
                    RecordButton(recording = isRecording, busy = isStarting, onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        if (isRecording) {
                            recorder.stop()
                        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            requestRecordingStart(context, recognizerConfig, showModelDialog, showVadDialog, notificationLauncher, vm, recorder, showSpeakerDialog)
                        } else {
                            permissionDialog.value = PermissionState.RATIONALE
                        }
                    })
                }

                RecordingStatus(recording = isRecording, starting = isStarting)
                // Minutes are not capped at 59. For example 125,000 ms shows as "02:05", and
                // 3,700,000 ms shows as "61:40".
                Text(
                    "%02d:%02d".format(Locale.US, elapsedMs / 60_000, elapsedMs / 1_000 % 60),
                    style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(top = 2.dp, bottom = 12.dp)
                )
            }

            // The overlay is drawn last inside the Box, so it covers the whole screen content
            // while saving.
            if (isSaving) { SavingOverlay() }
        }
    }

    val pendingRecovery by vm.pendingRecovery.collectAsState()
    // The check runs once when the screen enters composition. The dialog stays up for as long as
    // pendingRecovery is non-null.
    LaunchedEffect(Unit) { vm.checkPendingRecovery() }
    if (pendingRecovery != null) {
        AlertDialog(
            onDismissRequest = vm::dismissRecovery,
            confirmButton = { TextButton(onClick = { vm.resumeRecovery() }) { Text("继续") } },
            dismissButton = { TextButton(onClick = { vm.discardRecovery() }) { Text("放弃") } },
            title = { Text("恢复会议") },
            text = { Text("检测到未完成的会议记录，是否继续？") }
        )
    }

    // Saving while recording only stops the recorder, and the stop callback then saves. When
    // already stopped, the save is called directly through the same holder.
    if (showExitDialog.value) {
        AlertDialog(
            onDismissRequest = { showExitDialog.value = false },
            confirmButton = { TextButton(onClick = { showExitDialog.value = false; if (isRecording) recorder.stop() else latestOnStop.value() }) { Text("保存") } },
            dismissButton = { TextButton(onClick = { showExitDialog.value = false; recorder.cancel(); vm.discardSession(recordingPath); onBack() }) { Text("放弃") } },
            title = { Text(if (isRecording) "结束会议录音？" else "保存会议记录？") },
            text = { Text(if (isRecording) "录音将停止，转写内容会保存为笔记。" else "当前转写内容尚未保存，是否保存为笔记？") }
        )
    }

    // Confirming requests the permission through the launcher, whose result handler decides
    // between starting and the settings dialog.
    if (permissionDialog.value == PermissionState.RATIONALE) {
        AlertDialog(
            onDismissRequest = { permissionDialog.value = PermissionState.NONE },
            confirmButton = { TextButton(onClick = { permissionDialog.value = PermissionState.NONE; micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO) }) { Text("授权") } },
            dismissButton = { TextButton(onClick = { permissionDialog.value = PermissionState.NONE }) { Text("取消") } },
            title = { Text("需要麦克风权限") },
            text = { Text("会议录音需要使用麦克风权限进行语音识别。") }
        )
    }

    // Opens this app's system details page; the user must grant the permission there and tap
    // record again.
    if (permissionDialog.value == PermissionState.GO_TO_SETTINGS) {
        AlertDialog(
            onDismissRequest = { permissionDialog.value = PermissionState.NONE },
            confirmButton = { TextButton(onClick = { permissionDialog.value = PermissionState.NONE; context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply { data = Uri.fromParts("package", context.packageName, null) }) }) { Text("去设置") } },
            dismissButton = { TextButton(onClick = { permissionDialog.value = PermissionState.NONE }) { Text("取消") } },
            title = { Text("权限被拒绝") },
            text = { Text("录音权限已被永久拒绝，请在系统设置中手动开启。") }
        )
    }

    // The dialog cannot be dismissed while the download runs, but the dismiss button still closes
    // it with a background-download label. Recording then starts later through the
    // recognizer-download effect.
    if (showModelDialog.value) {
        AlertDialog(
            onDismissRequest = { if (recognizerDownload.status != DownloadStatus.DOWNLOADING) showModelDialog.value = false },
            confirmButton = { TextButton(onClick = { vm.downloadModel(modelType) }, enabled = recognizerDownload.status != DownloadStatus.DOWNLOADING) { Text("下载") } },
            dismissButton = { TextButton(onClick = { showModelDialog.value = false }) { Text(if (recognizerDownload.status == DownloadStatus.DOWNLOADING) "后台下载" else "取消") } },
            title = { Text("语音识别模型") },
            text = {
                Column {
                    // modelType.name is the enum constant name, so the message shows the engine in
                    // upper-case constant form.
                    Text("当前识别引擎（${modelType.name}）需要先下载语音识别模型，下载完成后会开始录音。")
                    if (recognizerDownload.status == DownloadStatus.DOWNLOADING) {
                        Spacer(Modifier.height(12.dp))
                        LinearProgressIndicator(progress = { recognizerDownload.progress }, modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        )
    }

    if (showSpeakerDialog.value) {
        AlertDialog(
            onDismissRequest = { showSpeakerDialog.value = false },
            // The download runs in the background and recording starts when it finishes.
            confirmButton = { TextButton(onClick = SwitchTask(diarizationState, vm, showSpeakerDialog, 6)) { Text("下载") } },
            // Recording starts now, without separation; the model still downloads for next time.
            dismissButton = { TextButton(onClick = { SwitchTask(diarizationState, vm, showSpeakerDialog, 6)(); awaitingSpeaker.value = false; startRecording(context, notificationLauncher, vm, recorder, true) }) { Text("跳过") } },
            text = { SpeakerModelDownloadStatus(diarizationState) }
        )
    }

    // The vadState snapshot is read once per composition, so all three dialog parts agree on the
    // same status.
    if (showVadDialog.value) {
        val vadDownload = vadState
        AlertDialog(
            onDismissRequest = { if (vadDownload.status != DownloadStatus.DOWNLOADING) showVadDialog.value = false },
            confirmButton = { TextButton(onClick = { vm.downloadVadModel() }, enabled = vadDownload.status != DownloadStatus.DOWNLOADING) { Text("下载") } },
            dismissButton = { TextButton(onClick = { showVadDialog.value = false; startRecording(context, notificationLauncher, vm, recorder, false) }) { Text("跳过") } },
            title = { Text("语音检测模型") },
            text = {
                Column {
                    Text("下载语音检测模型后可按说话人分段显示转写内容，也可以跳过直接录音。")
                    if (vadDownload.status == DownloadStatus.DOWNLOADING) {
                        Spacer(Modifier.height(12.dp))
                        LinearProgressIndicator(progress = { vadDownload.progress }, modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        )
    }

    // Choosing later, or dismissing, goes on to the keep-audio dialog when askKeepAudio is set,
    // otherwise straight to the note. Generating a summary skips the keep-audio question entirely.
    val summarizeNoteId = pendingSummarizeNoteId.value
    if (summarizeNoteId != null) {
        AlertDialog(
            onDismissRequest = { pendingSummarizeNoteId.value = null; if (askKeepAudio) keepAudioNoteId.value = summarizeNoteId else onOpenNote(summarizeNoteId) },
            confirmButton = { TextButton(onClick = { pendingSummarizeNoteId.value = null; onOpenNoteWithSummarize(summarizeNoteId) }) { Text("生成摘要") } },
            dismissButton = { TextButton(onClick = { pendingSummarizeNoteId.value = null; if (askKeepAudio) keepAudioNoteId.value = summarizeNoteId else onOpenNote(summarizeNoteId) }) { Text("稍后") } },
            title = { Text("会议记录已保存") },
            text = { Text("是否立即为本次会议生成摘要？") }
        )
    }

    val keepAudioId = keepAudioNoteId.value
    if (keepAudioId != null) {
        // Bytes are divided by 1,048,576, so 5,242,880 bytes shows as 5.0 MB. A null path gives 0,
        // and File.length also returns 0 for a missing file.
        val sizeMb = recordingPath?.let { File(it).length() / 1_048_576f } ?: 0f
        AlertDialog(
            onDismissRequest = { keepAudioNoteId.value = null; onOpenNote(keepAudioId) },
            confirmButton = { TextButton(onClick = { keepAudioNoteId.value = null; vm.keepRecording(context, keepAudioId, rememberAudioChoice); cloudNoteId.value = keepAudioId }) { Text("保留") } },
            dismissButton = { TextButton(onClick = { keepAudioNoteId.value = null; onOpenNote(keepAudioId) }) { Text("不保留") } },
            title = { Text("保留录音文件？") },
            text = {
                Column {
                    Text("录音文件约 %.1f MB，是否保留在笔记中？".format(Locale.US, sizeMb))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The checkbox writes straight to the view model; the dialog shows the
                        // flow's value back.
                        Checkbox(checked = rememberAudioChoice, onCheckedChange = { vm.setRememberAudioChoice(it) })
                        Text("记住我的选择")
                    }
                }
            }
        )
    }

    // A kept recording can be transcribed again in the cloud (MeetingActionHandler 2), after which
    // the note opens; "later" opens it at once.
    val cloudId = cloudNoteId.value
    if (cloudId != null) {
        // While this flag is true, the dialog cannot be dismissed and both buttons are disabled.
        val uploading = vm.isPaused.collectAsState()
        val fileMb = recordingPath?.let { File(it).length() / 1_048_576f } ?: 0f
        AlertDialog(
            onDismissRequest = { if (!uploading.value) DismissAction(onOpenNote, cloudId, cloudNoteId, 0).invoke() },
            confirmButton = { TextButton(onClick = { MeetingActionHandler(vm, cloudId, context, onOpenNote, cloudNoteId).invoke() }, enabled = !uploading.value) { Text("云端转写") } },
            dismissButton = { TextButton(onClick = { DismissAction(onOpenNote, cloudId, cloudNoteId, 0).invoke() }, enabled = !uploading.value) { Text("稍后") } },
            title = { Text("上传录音到云端做高精度转写") },
            text = { CloudUploadPrompt(vm, fileMb, uploading) }
        )
    }
}

/** Setter of a remembered Boolean flag, as the screen's compiled lambdas call it. */
fun setToggleState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Resets the view model to a fresh or resumed session and starts the recorder writing to a file.
 * It may fire a notification permission request but does not wait for its answer.
 */
fun startRecording(context: Context, notificationLauncher: ManagedActivityResultLauncher<String, Boolean>, vm: MeetingViewModel, recorder: SpeakerDiarizer, useVad: Boolean) {
    // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
    // versions skip the request.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    ) {
        notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
    // File names follow the yyyyMMdd_HHmmss pattern under filesDir/recordings, with Locale.US
    // keeping the digits ASCII.
    // A resumed meeting records on into the file it was interrupted in.
    val outFile = vm.resumeAudioPath.value?.let { File(it) } ?: File(File(context.filesDir, "recordings"), SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".wav")
    val path = outFile.absolutePath
    // A resumed session keeps its transcript; a fresh one starts empty
    if (!vm.resumingSession) {
        vm._segments.value = emptyList()
        // Deleting the checkpoint file for a fresh session means an interrupted earlier session
        // can no longer be offered for recovery.
        vm.checkpoint.file.delete()
    }
    vm.resumingSession = false
    vm.resumeAudioPath.value = null
    vm._partialText.value = ""
    vm._elapsedMs.value = 0L
    vm._audioLevel.value = 0f
    vm._recordingPath.value = path
    // All summary progress is reset, including the cursor and round counters below. The summary
    // loop then starts over from the beginning of the new transcript.
    vm._liveSummary.value = ""
    vm._summarizing.value = false
    vm._summaryError.value = null
    vm.summaryRequested = false
    // A SecurityException while cancelling the meeting-done notification is ignored so that
    // starting carries on. The flag is cleared either way.
    if (vm.notificationShown) {
        try {
            NotificationManagerCompat.from(vm.appContext).cancel(MeetingViewModel.MEETING_DONE_NOTIFY_ID)
        } catch (e: SecurityException) {
        }
        vm.notificationShown = false
    }
    // Each background job is cancelled before it is relaunched, so repeated starts never leave two
    // elapsed-time trackers or two summary loops running.
    vm.pendingSummaryJob?.cancel()
    vm.summarizedUpTo = 0L
    vm.summaryRound = 0
    vm.sessionStartedAt = System.currentTimeMillis()
    vm._isRecording.value = true
    // isRecording and isStarting are both set. The UI shows the starting state until something
    // else clears isStarting; onEngineReady is the callback wired to the recorder for that moment.
    vm._isStarting.value = true
    vm.elapsedJob?.cancel()
    vm.elapsedJob = vm.viewModelScope.launch { vm.trackElapsed() }
    vm.summaryLoopJob?.cancel()
    vm.summaryLoopJob = vm.viewModelScope.launch { vm.runSummaryLoop() }
    // The isRunning guard keeps an already running recorder from being started twice, but all
    // the state above is still reset.
    if (!recorder.isRunning) {
        recorder.start(outFile, useVad)
    }
}

/**
 * Checks the on-device models in a fixed order: recognizer, voice detection, then speaker
 * separation. It opens the dialog for the first one missing and stops there. Only when all three
 * are present does it start recording with voice detection on.
 */
fun requestRecordingStart(
    context: Context,
    recognizerConfig: State<RecognizerConfig>,
    showModelDialog: MutableState<Boolean>,
    showVadDialog: MutableState<Boolean>,
    notificationLauncher: ManagedActivityResultLauncher<String, Boolean>,
    vm: MeetingViewModel,
    recorder: SpeakerDiarizer,
    showSpeakerDialog: MutableState<Boolean>
) {
    // This mapping must match modelType in MeetingScreen, or the dialog would offer a different
    // model from the one checked here.
    val modelReady = when (recognizerConfig.value.recognizerType) {
        RecognizerType.PARAFORMER -> ModelStore.isParaformerReady(context)
        RecognizerType.DOLPHIN -> ModelStore.isDolphinReady(context)
        else -> ModelStore.isSenseVoiceReady(context)
    }
    if (!modelReady) {
        showModelDialog.value = true
    } else if (!ModelStore.isVadReady(context)) {
        showVadDialog.value = true
    } else if (!ModelStore.isDiarizationReady(context)) {
        // Speaker separation is optional: its dialog offers the download or recording without it.
        showSpeakerDialog.value = true
    } else {
        startRecording(context, notificationLauncher, vm, recorder, true)
    }
}

/**
 * Shows the recognizer's in-progress text with a trailing bar as a cursor. The alpha is applied to
 * the whole text color, so the entire bubble text blinks between opaque and clear every 600 ms.
 */
@Composable
fun PartialBubble(text: String) {
    val cursorTransition = rememberInfiniteTransition("cursor")
    val cursorAlpha by cursorTransition.animateFloat(1f, 0f, infiniteRepeatable(tween(600), RepeatMode.Reverse), "cursorAlpha")
    Surface(modifier = Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.medium, color = GlassTokens.panelOpaque) {
        Text(text = text + "|", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface.copy(alpha = cursorAlpha), modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp))
    }
}

/**
 * The circular record control. It shrinks to 92% while pressed, fades a red fill in over 400 ms
 * while recording, and shows a spinner instead of the icon while busy.
 */
@Composable
fun RecordButton(recording: Boolean, busy: Boolean, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val recordingAlpha by animateFloatAsState(targetValue = if (recording) 1f else 0f, animationSpec = tween(400), label = "recordingTint")
    Box(modifier = Modifier.size(116.dp), contentAlignment = Alignment.Center) {
        if (recording) {
            val transition = rememberInfiniteTransition("recPulse")
            val wave by transition.animateFloat(0f, 1f, infiniteRepeatable(tween(1400, easing = LinearEasing)), label = "pulse")
            // Two pulse rings run half a cycle apart. At phase 0.5, for example, a ring is scaled
            // 1.275× at alpha 0.19, and it vanishes when it reaches 1.55×.
            listOf(wave, (wave + 0.5f) % 1f).forEach { phase ->
                Box(modifier = Modifier.size(80.dp).graphicsLayer { scaleX = 1f + 0.55f * phase; scaleY = 1f + 0.55f * phase; alpha = 0.38f * (1f - phase) }.clip(CircleShape).background(MaterialTheme.colorScheme.error))
            }
        }
        Box(
            modifier = Modifier.graphicsLayer { val scale = if (pressed) 0.92f else 1f; scaleX = scale; scaleY = scale }
                .size(80.dp).clip(CircleShape).background(AuroraBrushes.gradientBrush)
                .clickable(interactionSource = interaction, indication = null, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Box(modifier = Modifier.fillMaxSize().graphicsLayer { alpha = recordingAlpha }.clip(CircleShape).background(MaterialTheme.colorScheme.error))
            if (busy) { GradientSpinner(modifier = Modifier.width(30.dp), strokeWidth = 3.dp, onDark = true) }
            else { Crossfade(targetState = recording, animationSpec = tween(300), label = "iconSwap") { isRec -> if (isRec) { Icon(Icons.Default.Stop, contentDescription = "停止录音", tint = Color.White, modifier = Modifier.size(38.dp)) } else { Icon(Icons.Default.Mic, contentDescription = "开始录音", tint = Color.White, modifier = Modifier.size(42.dp)) } } }
        }
    }
}

@Composable
fun RecordingStatus(recording: Boolean, starting: Boolean) {
    // Recording outranks starting, so the label and color show the recording state even while the
    // engine is still starting.
    val color = when { recording -> MaterialTheme.colorScheme.error; starting -> MaterialTheme.colorScheme.primary; else -> MaterialTheme.colorScheme.onSurfaceVariant }
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        if (recording) { val t = rememberInfiniteTransition("recDot"); val a by t.animateFloat(0.35f, 1f, infiniteRepeatable(tween(800, easing = FastOutSlowInEasing), RepeatMode.Reverse), "dotAlpha"); Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(MaterialTheme.colorScheme.error.copy(alpha = a))); Spacer(Modifier.width(6.dp)) }
        Text(text = if (recording) "录音中" else if (starting) "正在启动…" else "就绪", style = MaterialTheme.typography.labelMedium, color = color)
    }
}

@Composable
fun SavingOverlay() {
    val interaction = remember { MutableInteractionSource() }
    // The no-op clickable consumes taps, so nothing underneath can be pressed while the save runs.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.42f)).clickable(interactionSource = interaction, indication = null, onClick = {}), contentAlignment = Alignment.Center) { BusyCard(label = "正在保存会议记录…") }
}

@Composable
fun SegmentBubble(segment: MeetingSegment) {
    // Speakers are 1-based and wrap around the six colors: speaker 7 gets (7 − 1) % 6 = 0, the
    // first color. A speaker of 0 or below gets no stripe.
    val speakerColor = if (segment.speaker > 0) speakerColors[(segment.speaker - 1) % speakerColors.size] else null
    // IntrinsicSize.Min lets the stripe's fillMaxHeight match the bubble's height instead of
    // expanding without limit.
    Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        if (speakerColor != null) { Box(modifier = Modifier.width(3.dp).fillMaxHeight().clip(RoundedCornerShape(2.dp)).background(speakerColor)); Spacer(Modifier.width(8.dp)) }
        Surface(shape = MaterialTheme.shapes.medium, color = GlassTokens.panel, border = BorderStroke(1.dp, GlassTokens.border)) {
            Text(text = segment.text, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp))
        }
    }
}
