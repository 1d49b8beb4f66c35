/*
 * Hosts offline minutes generation in a modal bottom sheet. The sheet collects the view model's
 * flows as Compose state, hands the transcript to the view model once on entry, and passes that
 * state, the view model and a document-open launcher to OfflineMinutesSheetContent. StreamBlock
 * renders the minutes text. It bolds each number the provenance guard flagged and adds a warning
 * badge at the end of that number's line. The smaller blocks wrap status, import prompts and the
 * streamed text in full-width GlassCards.
 */
package app.ui.edit

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.derivedStateOf
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TextButton
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import app.ui.progress.BrandProgressBar
import app.ui.progress.caption
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import app.ui.progress.CopiedDialog
import app.ui.progress.GlassCard
import com.example.ainote.data.llm.NumberProvenanceGuard
import java.util.TreeSet
import kotlin.math.min

/**
 * Offline AI minutes generation in a bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OfflineMinutesSheet(
    transcript: String,
    onDismiss: () -> Unit,
    viewModel: OfflineMinutesViewModel = viewModel()
) {
    val uiStateView = viewModel.uiState.collectAsState()
    val outputTextView = viewModel.outputText.collectAsState()
    val savedBytesView = viewModel.selectedNoteId.collectAsState()
    val provenanceStateView = viewModel.provenanceWarnings.collectAsState()
    // remember keeps one derived state across recompositions. The list of raw number strings is
    // rebuilt only when the warnings state changes.
    val notesView = remember { derivedStateOf { provenanceStateView.value.map { it.raw } } }
    // The false passed here is the value shown until the flow first emits.
    val settingsFlow = viewModel.preciseMode.collectAsState(false)

    // Keyed on Unit, this runs once each time the sheet enters composition. A transcript that
    // changes while the sheet stays open is not sent again.
    LaunchedEffect(Unit) {
        sourceTextUpdate(viewModel, transcript)
    }
    // The OpenDocument contract opens the system document picker and delivers the chosen Uri, or
    // null, to the callback.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), ValueChangeCallback(viewModel, initialIndex))
    ModalBottomSheet(
        onDismissRequest = onDismiss
    ) {
        OfflineMinutesSheetContent(
            uiStateView,
            outputTextView,
            notesView,
            settingsFlow,
            savedBytesView,
            viewModel,
            launcher,
            onDismiss
        )
    }
}

const val initialIndex = 0

/** Orange highlight for unverified numbers. */
val highlightColor = Color(0xFFE65100)

@Composable
fun NeedImportBlock(
    state: NeedImportState,
    importAction: () -> Unit,
    outlinedAction: () -> Unit,
    secondaryAction: () -> Unit,
    textAction: () -> Unit
) {
    GlassCard(Modifier.fillMaxWidth()) {
        // NeedImportContent returns a function, which is called here with the GlassCard's receiver
        // scope.
        NeedImportContent(importAction, state, outlinedAction, secondaryAction, textAction)(this)
    }
}

@Composable
fun StatusBlock(label: String, progress: Float?) {
    GlassCard(Modifier.fillMaxWidth()) {
        StatusBlockContent(label, progress)
    }
}

/**
 * Streaming output card.
 */
@Composable
fun StreamBlock(
    text: String,
    caption: String?,
    violations: List<NumberProvenanceGuard.Violation> = emptyList(),
    isLive: Boolean = false
) {
    // Keyed on text, so each streamed change restarts the scroll toward the current end and
    // cancels the previous animation.
    val scrollState = rememberScrollState()
    LaunchedEffect(text) {
        scrollState.animateScrollTo(scrollState.maxValue)
    }
    // Empty text or no violations skips the annotation work and yields the plain string.
    val body = remember(text, violations) {
        if (text.isNotEmpty() && violations.isNotEmpty()) {
            val sorted = violations.sortedWith(ViolationIndexComparator())
            // Each range is [start, end) of the flagged number. A violation at index 10 with raw
            // "42" gives (10, 12).
            val badgeRanges = sorted.map { Pair(it.index, it.index + it.raw.length) }
            // Being a set, this adds one badge per line even when a line holds several flagged
            // numbers. A flagged number with no later newline puts its badge at text.length.
            val badgeInsertions = TreeSet<Int>().also { set ->
                for (v in violations) {
                    // Insert the badge at the next newline after the violated number.
                    val nl = text.indexOf('\n', v.index).let { if (it == -1) text.length else it }
                    set.add(nl)
                }
            }

            // Trace for "a 42\nb" with one violation at 2: "a " goes out plain, "42" goes out
            // bold, i lands on 4, and the badge is appended there. Then "\nb" goes out plain, and
            // the loop stops at 6. The loop allows i == text.length so a badge at the very end can
            // still be appended.
            buildAnnotatedString {
                var i = 0
                while (i <= text.length) {
                    // Highlight the violated number itself so it stands out in place.
                    val range = badgeRanges.find { it.first == i }
                    // The whole number is appended in one styled span, and i jumps past it.
                    if (range != null) {
                        withStyle(SpanStyle(color = highlightColor, fontWeight = FontWeight.Bold)) {
                            append(text.substring(range.first, range.second))
                        }
                        i = range.second
                        continue
                    }

                    if (badgeInsertions.contains(i)) {
                        // Removing the position matters because the badge branch does not advance
                        // i. Without the removal, the next pass would append the same badge again
                        // forever.
                        badgeInsertions.remove(i)
                        withStyle(SpanStyle(color = highlightColor)) {
                            append(" ⚠️ 该数字未在录音转写中找到出处，请核对")
                        }
                        // A badge at the end of the text is the last thing appended.
                        if (i >= text.length) break
                        continue
                    }

                    // Past this point text[i] must exist.
                    if (i >= text.length) break

                    // Append a plain run of regular text up to the next special position (a number
                    // range start or the next badge insertion). Highlighted number ranges are appended
                    // whole above, so the run here never swallows them.
                    val nextRangeStart = badgeRanges.find { it.first > i }?.first ?: text.length
                    // The TreeSet iterates in ascending order, so this finds the nearest badge
                    // position after i.
                    val nextBadgeStart = badgeInsertions.find { it > i } ?: text.length
                    val nextTarget = min(nextRangeStart, nextBadgeStart)

                    if (nextTarget <= i) {
                        append(text[i])
                        i++
                    } else {
                        // Copies the whole plain stretch at once instead of one character per
                        // pass.
                        append(text.substring(i, nextTarget))
                        i = nextTarget
                    }
                }
            }
        } else {
            AnnotatedString(text)
        }
    }

    // Set by the copy button and cleared when the dialog is dismissed.
    var showCopied by remember { mutableStateOf(false) }
    GlassCard(Modifier.fillMaxWidth()) {
        StreamBlockContent(isLive, caption, body, scrollState) { showCopied = true }
    }

    // The dialog shows the same annotated body, highlights and badges included.
    CopiedDialog(showCopied, { showCopied = false }) {
        Text(body, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Label and progress bar of a waiting phase; a null progress shows a running bar. */
@Composable
fun StatusBlockContent(label: String, progress: Float?) {
    Column(Modifier.padding(16.dp)) {
        Text(label, style = MaterialTheme.typography.bodyMedium)
        BrandProgressBar(progress, Modifier.fillMaxWidth().padding(top = 8.dp))
        // The percentage appears only for a known progress. It is truncated, so 0.456 shows "45%".
        if (progress != null) {
            Text("${(progress * 100).toInt()}%", modifier = Modifier.padding(top = 4.dp), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * The minutes text, scrolled to its end while it streams; "复制" copies it and shows the copied
 * dialog.
 */
@Composable
fun StreamBlockContent(isLive: Boolean, caption: String?, body: AnnotatedString, scrollState: ScrollState, onCopied: () -> Unit) {
    val clipboard = LocalClipboardManager.current
    Column(Modifier.padding(16.dp)) {
        // The caption line is drawn only when one is given.
        if (caption != null) caption(caption)
        // The text is capped at 360 dp of height and scrolls with the state StreamBlock drives, so
        // the auto-scroll moves this view.
        Text(body, modifier = Modifier.padding(top = 8.dp).heightIn(max = 360.dp).verticalScroll(scrollState), style = MaterialTheme.typography.bodyMedium)
        // The copy button stays hidden while text is still streaming or when there is nothing to
        // copy. The copied text includes the inserted warning badges.
        if (!isLive && body.isNotEmpty()) {
            TextButton(onClick = {
                clipboard.setText(body)
                onCopied()
            }) { Text("复制") }
        }
    }
}

/** Label of the "下载TXT" button, which saves the minutes as a note: "已保存" once saved. */
@Composable
fun DownloadButtonContent(sizeBytes: State<Long?>) {
    // Any non-null value, 0 included, shows the saved label.
    Text(if (sizeBytes.value == null) "下载TXT" else "已保存")
}
