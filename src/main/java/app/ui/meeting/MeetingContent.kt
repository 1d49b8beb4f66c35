/*
 * Builds the meeting recording screen as a callable object whose invoke composes it from the state
 * holders it was given at construction. Reading each State value inside invoke ties recomposition
 * to changes in recording status, elapsed time, waveform progress, segments, summary selection,
 * the saving sheet and the toast message. The layout runs top to bottom: status line, timer,
 * waveform, a weighted segment area, an optional summary card, then the record button. The saving
 * overlay and the toast are stacked above that column in the outer box. User input leaves through
 * action objects built around the view model, the launcher and the mutable states passed in.
 */
package app.ui.meeting

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds State references rather than plain values, so one instance can be reused while reads
 * during composition still pick up new values.
 */
private class MeetingContent(
    private val isRecording: State<Boolean>,
    private val isPaused: State<Boolean>,
    private val elapsedSeconds: State<Long>,
    private val progress: State<Float>,
    private val contentModifier: app.data.local.ComponentHolder,
    private val listState: LazyListState,
    private val segments: State<List<MeetingSegment>>,
    private val query: State<String>,
    private val selectedSummary: State<ProviderType?>,
    private val actions: MeetingViewModel,
    private val title: State<String>,
    private val detail: State<DownloadState>,
    private val subtitle: State<String>,
    private val isLoading: State<Boolean>,
    private val hapticFeedback: HapticFeedback,
    private val navigator: SpeakerDiarizer,
    private val context: Context,
    private val speakerNames: State<List<String>>,
    private val launcher: ActivityLauncher,
    private val showSheet: State<Boolean>,
    private val pendingAction: MutableState<String?>,
    private val selectedSegmentId: MutableState<String?>,
    private val exportRequest: MutableState<String?>,
    private val snackbarMessage: MutableState<String?>
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Box(Modifier.fillMaxSize().padding(padding)) {
            Column(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                Spacer(Modifier.height(4.dp))

                val recording = isRecording.value
                RecordingStatus(isRecording = recording, isPaused = isPaused.value)

                val seconds = elapsedSeconds.value
                // Minutes are not wrapped into hours: 125 seconds shows "02:05", 3600 shows
                // "60:00" and 6000 grows to "100:00".
                val timerText = "%02d:%02d".format(seconds / 60, seconds % 60)
                // Monospace keeps every digit the same width, so the centred timer does not shift
                // as it ticks.
                Text(
                    timerText,
                    Modifier.fillMaxWidth().padding(top = 2.dp),
                    color = if (isRecording.value) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontSize = 40.sp,
                        fontFamily = FontFamily.Monospace
                    )
                )

                LiveWaveform(
                    progress = progress.value,
                    isActive = isRecording.value,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp).height(64.dp)
                )

                // weight(1f) gives this box whatever height the fixed rows above and below leave,
                // so the list scrolls inside it rather than pushing the record button off screen.
                Box(Modifier.fillMaxWidth().weight(1f)) {
                    // A non-blank query keeps the list shown even when segments is empty, which
                    // yields an empty list rather than the idle hint.
                    if (segments.value.isNotEmpty() || query.value.isNotBlank()) {
                        // Items are supplied by count with no key, so each row's remembered state
                        // follows its position, and SegmentItemContent reads the segment itself by
                        // that index.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize().then(contentModifier.modifier as Modifier),
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            content = {
                                items(segments.value.size) { index ->
                                    SegmentItemContent(segments = segments, index = index)
                                }
                            }
                        )
                    } else {
                        IdleHint(isRecording.value, isPaused.value, Modifier.align(Alignment.Center))
                    }
                }

                // The card exists only while a provider is selected; a null selection removes it
                // along with its remembered callbacks.
                selectedSummary.value?.let {
                    // Remembered so each keeps a stable identity across recompositions.
                    val onModelPickerClick = remember(actions) { ModelActionLambda(actions = actions) }
                    val onDownloadClick = remember(actions) { DownloadActionLambda(actions = actions) }
                    LiveSummaryCard(
                        title = title.value,
                        provider = it,
                        downloadState = detail.value,
                        downloadProgress = subtitle.value,
                        summarizing = isLoading.value,
                        onModelPickerClick = onModelPickerClick,
                        onDownloadClick = onDownloadClick,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).then(contentModifier.modifier as Modifier)
                    )
                }

                Box(Modifier.fillMaxWidth().padding(vertical = 14.dp), Alignment.Center) {
                    val recording = isRecording.value
                    val paused = isPaused.value
                    // The button reports processing while paused or while the saving sheet is up,
                    // so a paused session shows the same button state as one being saved.
                    val awaitingSave = paused || showSheet.value
                    // Memoized so RecordButton doesn't get a new lambda every render.
                    val onRecordClick = remember(
                        hapticFeedback, navigator, isPaused, isRecording, context, speakerNames,
                        launcher, actions
                    ) {
                        RecordClickAction(
                            hapticFeedback = hapticFeedback,
                            navigator = navigator,
                            isPaused = isPaused,
                            isRecording = isRecording,
                            context = context,
                            speakerNames = speakerNames,
                            pendingAction = pendingAction,
                            selectedSegmentId = selectedSegmentId,
                            launcher = launcher,
                            actions = actions,
                            exportRequest = exportRequest
                        )
                    }
                    RecordButton(isRecording = recording, isProcessing = awaitingSave, onClick = onRecordClick)
                }
            }

            // Drawn after the column inside the same box, so the overlay covers the controls while
            // showSheet is true.
            if (showSheet.value) SavingOverlay()

            // remember without keys builds the dismiss action once and keeps the first
            // snackbarMessage instance for the life of this composition.
            AppToast(
                message = snackbarMessage.value,
                onDismiss = remember { ResetStateAction(state = snackbarMessage) }
            )
        }
    }
}
