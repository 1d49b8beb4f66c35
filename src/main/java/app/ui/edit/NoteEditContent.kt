/*
 * Lays out the note editing screen as one vertical column: title and body fields, an audio player
 * row shown only when the note has a recording, AI tag suggestions, a horizontally scrolling bar
 * of AI actions, a voice-input card, and a tab row whose selection drives a crossfaded content
 * area. It holds almost no state of its own. Every value arrives as a State or MutableState from
 * the caller, and edits go back through viewModel methods. The audio controls drive the shared
 * MediaPlayer together with the isPlaying, prepared, currentMs, durationMs and speed states, which
 * have to stay in step with the player.
 */
package app.ui.edit

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Slider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import android.widget.Toast
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.io.IOException

import com.example.ainote.data.ai.AiTemplate
import com.example.ainote.data.local.AiResultEntity
import app.speech.DownloadState
import app.theme.MotionTokens
import app.ui.progress.BrandProgressBar
import app.ui.progress.GlassCard

import kotlinx.coroutines.CoroutineScope

/**
 * 编辑页内容区：标题、正文、音频条、标签建议、AI 操作栏、卡片与 Tab 内容。
 * 状态由 [NoteEditScreen] 持有并传入。
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun NoteEditContent(
    padding: PaddingValues,
    viewModel: NoteEditViewModel,
    sharedTransitionScope: SharedTransitionScope?,
    animatedVisibilityScope: AnimatedVisibilityScope?,
    tabs: List<String>,
    titleState: State<String>,
    contentState: State<String>,
    audioPathState: State<String?>,
    mediaPlayer: MediaPlayer,
    context: Context,
    isPlaying: androidx.compose.runtime.MutableState<Boolean>,
    prepared: androidx.compose.runtime.MutableState<Boolean>,
    speed: androidx.compose.runtime.MutableState<Float>,
    durationMs: androidx.compose.runtime.MutableState<Int>,
    currentMs: androidx.compose.runtime.MutableState<Int>,
    speeds: List<Float>,
    cloudEnabled: State<Boolean>,
    aiState: State<AiUiState>,
    offlineTranscribeState: State<Boolean>,
    offlineTask: androidx.compose.runtime.MutableState<Boolean>,
    tagsLoading: State<Boolean>,
    suggestedTags: State<List<String>>,
    summaryState: State<String>,
    resultsState: State<List<AiResultEntity>>,
    treeGenerator: CoroutineScope,
    summaryDraft: androidx.compose.runtime.MutableState<String>,
    offlineSheet: androidx.compose.runtime.MutableState<Boolean>,
    mindmapFullscreen: androidx.compose.runtime.MutableState<Boolean>,
    knowledgeTreeState: androidx.compose.runtime.MutableState<Long?>,
    haptics: androidx.compose.ui.hapticfeedback.HapticFeedback,
    actions: VoiceInputController,
    showNoScriptDialog: androidx.compose.runtime.MutableState<Boolean>,
    isRecognizing: androidx.compose.runtime.MutableState<Boolean>,
    isStarting: androidx.compose.runtime.MutableState<Boolean>,
    sliderValue: androidx.compose.runtime.MutableFloatState,
    coroutineScope: DownloadState,
    showPhotoMenu: androidx.compose.runtime.MutableState<Boolean>,
    ocrBusy: androidx.compose.runtime.MutableState<Boolean>,
    selectedTabKey: androidx.compose.runtime.MutableState<String>,
    permissionDialog: androidx.compose.runtime.MutableState<app.ui.meeting.PermissionState>,
    systemRecognizer: SpeechRecognizerHolder,
) {
    // A missing scope or a noteId of 0 or below gives a plain Modifier, so no shared key is
    // registered. Otherwise the key embeds the id, e.g. note-card-42, and it only animates if the
    // other screen uses the identical key.
    val noteId = viewModel.noteId
    val sharedModifier = if (sharedTransitionScope != null && animatedVisibilityScope != null && noteId > 0) {
        with(sharedTransitionScope) {
            Modifier.sharedBounds(
                sharedContentState = sharedTransitionScope.rememberSharedContentState(key = "note-card-$noteId"),
                animatedVisibilityScope = animatedVisibilityScope
            )
        }
    } else {
        Modifier
    }
    // The title gets its own sharedElement under a separate key, while the whole column uses
    // sharedBounds, so the two can transition independently.
    val titleSharedModifier = if (sharedTransitionScope != null && animatedVisibilityScope != null && noteId > 0) {
        with(sharedTransitionScope) {
            Modifier.sharedElement(
                state = sharedTransitionScope.rememberSharedContentState(key = "note-title-$noteId"),
                animatedVisibilityScope = animatedVisibilityScope
            )
        }
    } else {
        Modifier
    }
    // Scaffold padding and the 16dp horizontal inset are applied before the sharedBounds modifier,
    // so the shared bounds are those of the padded content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(horizontal = 16.dp)
            .then(sharedModifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each keystroke goes to updateTitle, and the field shows only what comes back through
        // titleState. If the view model does not publish the change, the typed text does not
        // appear.
        OutlinedTextField(
            value = titleState.value,
            onValueChange = { viewModel.updateTitle(it) },
            modifier = Modifier
                .fillMaxWidth()
                .then(titleSharedModifier),
            textStyle = MaterialTheme.typography.titleLarge,
            placeholder = { Text("标题") },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent
            )
        )
        // The body field follows the same round trip through updateContent and contentState, but
        // is multi-line and keeps the default outlined styling.
        OutlinedTextField(
            value = contentState.value,
            onValueChange = { viewModel.updateContent(it) },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            placeholder = { Text("正文") }
        )

        // A null audio path hides the whole player section, including the transcription chips
        // below it.
        if (audioPathState.value != null) {
            Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Before the player is prepared durationMs can be 0, and the guard then yields
                    // 0f instead of dividing by zero. Example: currentMs 30000 with durationMs
                    // 120000 gives 0.25.
                    val progress = if (durationMs.value > 0) currentMs.value.toFloat() / durationMs.value else 0f
                    // Pausing only flips the flag. Playing prepares the player if needed, then
                    // seeks, applies the speed and starts, in that order.
                    IconButton(onClick = {
                        if (isPlaying.value) {
                            mediaPlayer.pause()
                            isPlaying.value = false
                        } else {
                            // The player is prepared lazily on first play
                            if (!prepared.value) {
                                // If the path became null between composition and the click,
                                // nothing happens.
                                val path = audioPathState.value ?: return@IconButton
                                try {
                                    // reset returns the player to its idle state, which
                                    // setDataSource requires. prepare runs synchronously on the
                                    // calling thread.
                                    mediaPlayer.reset()
                                    mediaPlayer.setDataSource(context, Uri.parse(path))
                                    mediaPlayer.prepare()
                                } catch (e: IOException) {
                                    // On failure a toast is shown and prepared stays false, so the
                                    // next tap tries the whole preparation again.
                                    Toast.makeText(context, "无法播放录音", Toast.LENGTH_SHORT).show()
                                    return@IconButton
                                } catch (e: IllegalStateException) {
                                    Toast.makeText(context, "无法播放录音", Toast.LENGTH_SHORT).show()
                                    return@IconButton
                                }
                                // The duration is read only after prepare succeeds, which is what
                                // makes the progress fraction and the time label meaningful.
                                durationMs.value = mediaPlayer.duration
                                prepared.value = true
                            }
                            // Seeking to currentMs applies any position chosen on the slider
                            // before the first play, or the position left when paused.
                            mediaPlayer.seekTo(currentMs.value)
                            // The speed is set before start, so a speed picked while paused or
                            // unprepared takes effect here.
                            mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(speed.value)
                            mediaPlayer.start()
                            isPlaying.value = true
                        }
                    }) {
                        Icon(
                            if (isPlaying.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                            contentDescription = if (isPlaying.value) "暂停录音" else "播放录音"
                        )
                    }
                    // The drag fraction is scaled by durationMs, e.g. 0.5 × 120000 = 60000 ms.
                    // While durationMs is 0 every drag yields 0. When the player is unprepared
                    // only currentMs is stored, and it is picked up by the seek on the next play.
                    Slider(
                        value = progress,
                        onValueChange = { fraction ->
                            val target = (fraction * durationMs.value).toInt()
                            currentMs.value = target
                            if (prepared.value) {
                                mediaPlayer.seekTo(target)
                            }
                        },
                        modifier = Modifier.weight(1f)
                    )
                    // indexOf returns -1 for a speed not in the list, and (-1 + 1) % size then
                    // selects the first speed. With [1.0, 1.5, 2.0] at 2.0, index 2 gives 3 % 3 =
                    // 0, wrapping to 1.0. speeds must not be empty, or the modulo throws.
                    TextButton(onClick = {
                        // Cycle through the available playback speeds
                        val next = speeds[(speeds.indexOf(speed.value) + 1) % speeds.size]
                        speed.value = next
                        if (prepared.value && isPlaying.value) {
                            mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(next)
                        }
                    }) { Text("${speed.value}x") }
                }
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Shows the current position and the total length, both formatted by
                    // formatDuration; the total reads 0 until the player has been prepared.
                    Text(formatDuration(currentMs.value) + " / " + formatDuration(durationMs.value), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Spacer(modifier = Modifier.weight(1f))
                    // The cloud chip appears only when cloudEnabled is true. It is highlighted
                    // while the loading action's label equals the chip's action label.
                    if (cloudEnabled.value) {
                        GlassChip(
                            text = "云端转写此录音",
                            onClick = { viewModel.transcribeWithCloud() },
                            enabled = aiState.value !is LoadingState,
                            selected = (aiState.value as? LoadingState)?.actionLabel == "云端转写"
                        )
                    }
                    // offlineTask is set to true before refineOffline is called. The chip's
                    // enabled state follows offlineTranscribeState, not aiState.
                    GlassChip(
                        text = "离线精修",
                        onClick = {
                            offlineTask.value = true
                            viewModel.refineOffline()
                        },
                        modifier = Modifier.padding(start = 8.dp),
                        enabled = offlineTranscribeState.value
                    )
                }
            }
        }

        // The analysing row appears only while tags load and none have arrived yet. Once any
        // suggestion exists, the tag list replaces it even if loading continues.
        if (tagsLoading.value && suggestedTags.value.isEmpty()) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                BrandProgressBar(null, modifier = Modifier.width(72.dp), height = 3.dp)
                Text(
                    "AI 正在分析标签…",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
        }

        // Each chip adds a single tag by name, and the trailing button hands the whole list to
        // acceptAllSuggestedTags.
        if (suggestedTags.value.isNotEmpty()) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("AI 建议标签：", style = MaterialTheme.typography.bodySmall)
                suggestedTags.value.forEach { name ->
                    GlassChip(
                        text = name,
                        onClick = { viewModel.addTag(name) },
                        modifier = Modifier.padding(end = 4.dp)
                    )
                }
                TextButton(onClick = { viewModel.acceptAllSuggestedTags() }) { Text("全部添加") }
            }
        }

        // aiLoading and activeAiLabel are derived once per recomposition of this row and shared by
        // every chip below. A chip is highlighted when activeAiLabel equals its text.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val aiLoading = aiState.value is LoadingState
            val activeAiLabel = when (val state = aiState.value) {
                is LoadingState -> state.actionLabel
                else -> null
            }
            GlassChip(
                text = "AI 摘要",
                onClick = { viewModel.runAiSummary() },
                enabled = !aiLoading,
                selected = activeAiLabel == "AI 摘要",
                leadingIcon = { Icon(Icons.Filled.Star, contentDescription = null) }
            )
            GlassChip(
                text = "AI 润色",
                onClick = { viewModel.runAiPolish() },
                modifier = Modifier.padding(start = 8.dp),
                enabled = !aiLoading,
                selected = activeAiLabel == "AI 润色"
            )
            // Runs on the device (the offline-minutes sheet), so it is not gated on aiLoading.
            // UiActionLambda 0 opens it only for a note with text; else its message is shown.
            val offlineMessage = remember { mutableStateOf<Any?>(null) }
            // The effect is keyed on the message. A String value is shown as a toast and then
            // cleared to null. Clearing re-runs the effect with null, which does nothing, and any
            // non-String value is cleared without a toast.
            LaunchedEffect(offlineMessage.value) {
                (offlineMessage.value as? String)?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
                offlineMessage.value = null
            }
            // summaryDraft and offlineSheet are cast to MutableState<Any?> to match the types
            // UiActionLambda takes; the suppression silences the resulting unchecked-cast warning.
            @Suppress("UNCHECKED_CAST")
            GlassChip(
                text = "离线纪要",
                onClick = UiActionLambda(0, offlineMessage, summaryDraft as MutableState<Any?>, contentState, offlineSheet as MutableState<Any?>),
                modifier = Modifier.padding(start = 8.dp)
            )
            GlassChip(
                text = "提取待办",
                onClick = { viewModel.runExtractTodos() },
                modifier = Modifier.padding(start = 8.dp),
                enabled = !aiLoading,
                selected = activeAiLabel == "提取待办"
            )
            GlassChip(
                text = "思维导图",
                onClick = { viewModel.runMindMap() },
                modifier = Modifier.padding(start = 8.dp),
                enabled = !aiLoading,
                selected = activeAiLabel == "思维导图"
            )
            // This chip is disabled while any AI action runs, but it sets no selected state, so it
            // is never highlighted as the active action.
            GlassChip(
                text = "生成认知树",
                // The note is saved first; its id opens the dialog that picks "full" or "summary".
                onClick = SwitchTask(treeGenerator, viewModel, knowledgeTreeState, 3),
                modifier = Modifier.padding(start = 8.dp),
                enabled = !aiLoading
            )
            // One chip is added per AiTemplate entry. Each is matched against the loading label by
            // its template label, so two templates sharing a label would highlight together.
            AiTemplate.entries.forEach { template ->
                GlassChip(
                    text = template.label,
                    onClick = { viewModel.applyTemplate(template) },
                    modifier = Modifier.padding(start = 8.dp),
                    enabled = !aiLoading,
                    selected = activeAiLabel == template.label
                )
            }
            // The cast holds because this branch runs only when aiLoading was true in the same
            // composition. The text shows the running action's label with an ellipsis.
            if (aiLoading) {
                Spacer(modifier = Modifier.width(8.dp))
                BrandProgressBar(null, modifier = Modifier.width(48.dp), height = 3.dp)
                Text(
                    text = "${(aiState.value as LoadingState).actionLabel}…",
                    modifier = Modifier.padding(start = 8.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // The voice-input controls receive their state and holders unchanged from the caller and
        // render inside a glass card between the action bar and the tabs.
        GlassCard(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            shape = MaterialTheme.shapes.large
        ) {
            VoiceInputContent(
                haptics,
                actions,
                showNoScriptDialog,
                isRecognizing,
                isStarting,
                sliderValue,
                { },
                context,
                coroutineScope,
                showPhotoMenu,
                ocrBusy,
                permissionDialog,
                systemRecognizer,
            )
        }

        // With one tab or none, the row is not drawn, yet the content area below still renders
        // whatever selectedTabKey holds.
        if (tabs.size > 1) {
            // A key not present in tabs gives -1, which is coerced to 0. The first tab is then
            // highlighted while selectedTabKey itself stays unchanged.
            val selectedIndex = tabs.indexOf(selectedTabKey.value).coerceAtLeast(0)
            ScrollableTabRow(
                selectedTabIndex = selectedIndex,
                modifier = Modifier.fillMaxWidth(),
                containerColor = Color.Transparent,
                edgePadding = 0.dp,
                indicator = { tabPositions ->
                    val index = tabs.indexOf(selectedTabKey.value).coerceAtLeast(0)
                    // A new result's tab can be selected one measure pass before the row has
                    // measured it; the indicator then stays on the last measured tab.
                    TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(tabPositions[index.coerceAtMost(tabPositions.lastIndex)]))
                },
                divider = {}
            ) {
                // Each tab's text doubles as its key, so selecting a tab stores that string in
                // selectedTabKey. Duplicate names would be selected together.
                tabs.forEach { tab ->
                    Tab(
                        selected = selectedTabKey.value == tab,
                        onClick = { selectedTabKey.value = tab },
                        text = { Text(tab) }
                    )
                }
            }
        }

        // weight(1f) gives the tab content all the column height left after the fixed sections
        // above.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(bottom = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Crossfade is keyed on the selected tab name, so changing tabs fades from the old
            // content to the new using MotionTokens.standardTween. The tab name decides what
            // AiTabContent renders.
            Crossfade(targetState = selectedTabKey.value, animationSpec = MotionTokens.standardTween(), label = "tabContent") { tabName ->
                AiTabContent(
                    tabName,
                    viewModel,
                    contentState,
                    summaryState,
                    resultsState,
                    summaryDraft,
                    mindmapFullscreen
                )
            }
        }
    }

}
