/*
 * Builds the star map screen as one Box whose children stack in call order: the canvas at the
 * bottom, then the cluster legend, import overlays, the busy bar, the empty-state hint, the camera
 * preview card, the guide overlay and the toast on top. Values arrive as Compose State holders
 * that are read during composition, so a change to any of them recomposes the screen. The
 * MutableState parameters are also written back by the selection and dismiss callbacks. The kind
 * of import progress shown depends on parseStage.
 */
package app.starmap

import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.progress.AppToast
import app.ui.progress.ImportProgressOverlay
import app.ui.progress.ImportTopProgress
import app.ui.progress.StreamingBusyBar
import app.ui.edit.SwitchTask
import app.ui.settings.ImportStatus

@Composable
internal fun StarMapContent2(
    padding: PaddingValues,
    onStarClick: (Long) -> Unit,
    onStarLongClick: (Long) -> Unit,
    renderer: CanvasViewState,
    viewModel: MindMapViewModel,
    parseStage: ImportStatus?,
    uiState: State<StarGraph>,
    selectedClusterId: MutableState<String?>,
    clusters: State<List<ConstellationInfo>>,
    isClustering: State<Boolean>,
    isBusy: State<Boolean>,
    isLoading: State<Boolean>,
    pendingTask: MutableState<String?>,
    progress: MutableState<Float?>,
    starCount: State<Int>,
    showPreview: MutableState<Boolean>,
    previewView: MutableState<PreviewView?>,
    canvasPoints: MutableState<List<Float>?>,
    labelText: MutableState<String?>,
    showHint: MutableState<Boolean>,
    infoMessage: MutableState<String?>,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // The graph is read once per composition and handed to the canvas along with the current
        // cluster selection.
        val status = uiState.value
        // As the first child it fills the Box and is drawn beneath every overlay that follows.
        StarMapCanvas(
            status,
            selectedClusterId.value,
            onStarClick,
            onStarLongClick,
            Modifier.fillMaxSize(),
            renderer,
            120.dp,
        )

        // The legend appears only when there is at least one cluster. Selecting a cluster stores
        // its id, and clearing the selection sets the id back to null.
        if (clusters.value.isNotEmpty()) {
            legendContent(
                clusters.value,
                isClustering.value,
                viewModel.folderNames.isNotEmpty(),
                { selectedClusterId.value = it },
                { selectedClusterId.value = null },
                viewModel::recluster,
                viewModel::clearClusters,
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(12.dp)
            )
        }

        // PARSING and SAVING get the full overlay, SUMMARIZING and DONE get the top progress
        // below, and a null stage shows neither.
        if (parseStage == ImportStatus.PARSING || parseStage == ImportStatus.SAVING) {
            ImportProgressOverlay(stage = parseStage)
        }

        // Busy bar is visible while clustering, while a cancellable task runs, or while loading outside an import
        val busy = isClustering.value || isBusy.value || isLoading.value && parseStage == null ||
            pendingTask.value != null
        // The label and the action are both null unless isBusy is true or a task is pending. So
        // with clustering true, isBusy false and pendingTask null, the bar is busy but shows no
        // cancel button.
        val busyCta = if (!isBusy.value && pendingTask.value == null) null else "取消"
        // SwitchTask is called during composition, and its result is used as the bar's click
        // action.
        val busyCtaAction: (() -> Unit)? = if (!isBusy.value && pendingTask.value == null) {
            null
        } else {
            SwitchTask(viewModel, pendingTask, progress, 9)
        }
        // Because && binds tighter than ||, isLoading counts toward busy only when parseStage is
        // null.
        StreamingBusyBar(
            busy,
            Modifier.align(Alignment.TopCenter),
            progress.value,
            busyCta,
            busyCtaAction,
        )

        // This is placed at TopCenter like the busy bar and comes later, so it draws over the bar
        // where they overlap.
        if (parseStage == ImportStatus.SUMMARIZING || parseStage == ImportStatus.DONE) {
            ImportTopProgress(
                stage = parseStage,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }

        // A zero star count shows a hint 72dp above the bottom edge.
        if (starCount.value == 0) {
            Box(
                modifier = Modifier.fillMaxSize().padding(bottom = 72.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Text(
                    text = "写几篇笔记，点亮你的星空",
                    color = Color(0x99FFFFFF),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // The card is fixed at 120 by 160 dp in the bottom-end corner, with a translucent black
        // backing.
        if (showPreview.value) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(14.dp)
                    .width(120.dp)
                    .height(160.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.Black.copy(alpha = 0.55f)),
                contentAlignment = Alignment.TopStart
            ) {
                // The factory runs when the view is created, not on each recomposition, and it
                // stores the PreviewView so other code can reach it.
                AndroidView(
                    factory = { context -> PreviewView(context).also { previewView.value = it } },
                    modifier = Modifier.fillMaxSize()
                )
                val pts = canvasPoints.value
                if (pts != null) {
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        val w = size.width
                        val h = size.height
                        // Point i sits at x = i/(size-1)*w and y = h/2 - value*0.35h. With 5
                        // points, i=4 gives x = w, and a value of 1 gives y = 0.15h, so values in
                        // [-1, 1] stay within 15 to 85 percent of the height. Fewer than two
                        // points leave the range empty, so the division by size-1 never runs.
                        for (i in 1 until pts.size) {
                            drawLine(
                                color = Color(0xFF7C4DFF),
                                start = Offset(
                                    x = (i - 1) / (pts.size - 1).toFloat() * w,
                                    y = h / 2f - pts[i - 1] * h * 0.35f
                                ),
                                end = Offset(
                                    x = i / (pts.size - 1).toFloat() * w,
                                    y = h / 2f - pts[i] * h * 0.35f
                                ),
                                strokeWidth = 2f
                            )
                        }
                    }
                }
                val label = labelText.value
                if (label != null) {
                    Text(
                        text = label,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(6.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // The click is applied before the padding, so the tappable area includes the
                // padding, and closing only hides the card.
                Text(
                    text = "×",
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .clickable(onClick = { showPreview.value = false })
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                )
            }
        }

        if (showHint.value) {
            // Dismissing the guide clears showHint, which removes the overlay on the next
            // composition.
            guideOverlay(
                { showHint.value = false }
            )
        }
        // The toast is given whatever message is current, and dismissing it sets the message back
        // to null.
        AppToast(
            message = infoMessage.value,
            onDismiss = { infoMessage.value = null }
        )
    }
}
