/*
 * Lays out the meeting screen's scaffold: a top bar and a main content area, both fed from state
 * holders passed in once at construction. The class keeps every value it needs as a constructor
 * field. When invoked as a composable, it builds a TopBarContent and a MeetingScaffoldContent from
 * those fields and invokes each right away. Some states, such as isRecording, partialText and
 * segmentsState, go to both the top bar and the content, so both respond to the same changes.
 */
package app.ui.meeting

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.common.ScrollPositionCallback
import app.data.local.ComponentHolder

/**
 * Every field is a read-only val that is only forwarded, so the caller owns each State and
 * MutableState and its updates drive recomposition.
 */
private class AuroraBackgroundContent(
    private val isRecording: State<Boolean>,
    private val partialText: State<String>,
    private val segmentsState: State<List<MeetingSegment>>,
    private val nodeFactory: () -> Unit,
    private val scrollTrigger: MutableState<Int>,
    private val listItems: State<List<ListItem>>,
    private val isSummarizing: State<Boolean>,
    private val summaryState: State<String?>,
    private val stateHolder: ComponentHolder,
    private val listState: LazyListState,
    private val showSummary: State<Boolean>,
    private val elapsedTime: State<Long>,
    private val viewModel: MeetingViewModel,
    private val speakerColors: State<List<Color>>,
    private val speakerLabels: State<List<String>>,
    private val bubbleAlpha: State<Float>,
    private val bubbleVisible: State<Boolean>,
    private val haptics: HapticFeedback,
    private val sheetState: MeetingNavigator,
    private val context: Context,
    private val scrollState: State<Boolean>,
    private val dialogState: ScrollPositionCallback,
    private val titleState: MutableState<String>,
    private val draftState: MutableState<String>,
    private val errorState: MutableState<Boolean>,
    private val recoveryState: MutableState<PendingRecovery?>,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // The container color is transparent so anything drawn beneath the scaffold stays visible.
        // The inner padding that Scaffold computes for the top bar is passed to the content so the
        // content is not drawn under the bar.
        Scaffold(
            topBar = { TopBarContent(isRecording, partialText, segmentsState, nodeFactory, scrollTrigger, 1)() },
            containerColor = Color.Transparent,
            content = { innerPadding ->
                MeetingScaffoldContent(
                    isRecording,
                    listItems,
                    isSummarizing,
                    summaryState,
                    stateHolder,
                    listState,
                    segmentsState,
                    showSummary,
                    elapsedTime,
                    viewModel,
                    speakerColors,
                    speakerLabels,
                    bubbleAlpha,
                    bubbleVisible,
                    haptics,
                    sheetState,
                    context,
                    scrollState,
                    dialogState,
                    partialText,
                    titleState,
                    draftState,
                    errorState,
                    recoveryState,
                )(innerPadding)
            }
        )
    }
}
