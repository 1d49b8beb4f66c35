/*
 * Renders a question-and-answer screen. It collects the view model's messages, query, loading flag
 * and two configuration flags as Compose state. It shows either an intro card or a list of message
 * bubbles, with an input row below. A send reaches the view model only when AI is configured;
 * otherwise the key settings or login route opens. A change in the latest answer briefly dims its
 * bubble, each bubble fades in on entry, and a growing message count scrolls to the newest bubble.
 */
package app.ui.lambdas

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.ainote.data.local.NoteEntity
import app.ui.progress.HorizontalRule
import app.ui.progress.rememberContentZoom
import app.theme.AuroraBackground
import app.theme.AuroraPalette
import app.theme.GlassTokens
import app.theme.MotionTokens
import kotlinx.coroutines.delay

/**
 * Each collectAsState read recomposes this function when its flow emits. The modifier may be null,
 * and then AuroraBackground receives the plain Modifier companion instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AskScreen(
    onBack: () -> Unit,
    onOpenSource: (Long) -> Unit,
    onNavigateToLambdaStudio: () -> Unit,
    onNavigateToWebServer: () -> Unit,
    modifier: Modifier?,
    viewModel: QaViewModel = hiltViewModel()
) {
    // A source chip opens its note by id; the key settings and the login are the other two routes.
    val onOpenNote: (NoteEntity) -> Unit = { onOpenSource(it.id) }
    val onOpenSettings = onNavigateToLambdaStudio
    val onLoginClick = onNavigateToWebServer
    val messages by viewModel.messages.collectAsState()
    val query by viewModel.query.collectAsState()
    val busy by viewModel.isLoading.collectAsState()
    val configured by viewModel.isAiConfigured.collectAsState()
    val usesOwnKey by viewModel.usesOwnApiKey.collectAsState()
    val listState = rememberLazyListState()
    // The dialog flag lives only in remember, so it resets to hidden whenever this composable
    // leaves composition or the activity is recreated.
    val showClearDialog = remember { mutableStateOf(false) }
    val contentZoom = rememberContentZoom()
    // This is the newest message not marked isUser, error replies included. It stays null until an
    // answer exists, and then no bubble can be highlighted.
    val latestAnswer = messages.lastOrNull { !it.isUser }
    val highlightThisTurn = remember { mutableStateOf(false) }

    // The effect is keyed on both id and text, so it restarts on a new answer or on any change to
    // the latest answer's text. A restart cancels the pending delay, so if the text changed every
    // 300 ms the highlight would stay on until 420 ms after the last change.
    LaunchedEffect(latestAnswer?.messageId, latestAnswer?.text) {
        if (latestAnswer == null) {
            highlightThisTurn.value = false
        } else {
            highlightThisTurn.value = true
            delay(420)
            highlightThisTurn.value = false
        }
    }

    // The effect is keyed only on the count, so a longer answer text does not scroll but an added
    // message does. With 5 messages it scrolls to index 4. The emptiness check avoids asking for
    // index -1.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) {
            listState.animateScrollToItem(messages.size - 1)
        }
    }

    // Confirming clears the view model history and then hides the dialog. Dismissing or tapping
    // the other button only hides it.
    if (showClearDialog.value) {
        AlertDialog(
            onDismissRequest = { showClearDialog.value = false },
            title = { Text("Çå¿Õ¶Ô»°") },
            text = { Text("确定要清空当前对话吗？") },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.clearHistory()
                        showClearDialog.value = false
                    }
                ) {
                    Text("Çå¿Õ")
                }
            },
            dismissButton = {
                TextButton(onClick = { showClearDialog.value = false }) {
                    Text("È¡Ïû")
                }
            }
        )
    }

    AuroraBackground(modifier ?: Modifier) {
        Scaffold(
            containerColor = androidx.compose.ui.graphics.Color.Transparent,
            topBar = {
                TopAppBar(
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = androidx.compose.ui.graphics.Color.Transparent,
                        titleContentColor = MaterialTheme.colorScheme.onSurface
                    ),
                    title = {
                        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
                            Text("ÎÊ AI")
                            Text(
                                text = "»ùÓÚµ±Ç°±Ê¼Ç¿â¶ÁÈ¡²¢×ÛºÏÎÄ×Ö×ÊÁÏ»Ø´ð",
                                style = MaterialTheme.typography.labelSmall.copy(
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            )
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "·µ»Ø")
                        }
                    },
                    actions = {
                        IconButton(onClick = { showClearDialog.value = true }, enabled = messages.isNotEmpty()) {
                            Icon(Icons.Default.Delete, contentDescription = "Çå¿Õ¶Ô»°")
                        }
                    }
                )
            }
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .imePadding()
            ) {
                // The weight gives the list all height left over after the input row. The parent's
                // imePadding lifts both above the on-screen keyboard.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // With no messages, the list holds a single intro item instead of bubbles.
                    if (messages.isEmpty()) {
                        item {
                            // Branch order matters here. The own-key test runs first, so an
                            // unconfigured user with their own key gets the first status rather
                            // than the second. Any configured user gets the third.
                            val authStatus = when {
                                usesOwnKey && !configured -> "ÒÑÆôÓÃ²ÎÕÕ£¨AI Î´ÅäÖÃ£©"
                                !configured -> "Î´µÇÂ¼£ºÊ×´ÎÌáÎÊ½«´¥·¢µÇÂ¼"
                                else -> "ÒÑÃâÃÜÂë£ºÖ±½ÓÌáÎÊ"
                            }
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 16.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                Text(
                                    "ÎÊ AI", modifier = contentZoom.modifier,
                                    style = MaterialTheme.typography.headlineSmall
                                )
                                Text(
                                    "¸ù¾Ý±¾µØ±Ê¼Ç¼°ÒÔÒÐÓÐ×ÊÁÏ¸ø³ö»Ø´ðÒÔ¼°À´Ô´Ò³Âë¡£",
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                // This when has no else branch, so once configured a tap on the
                                // chip does nothing. The two unconfigured branches match the send
                                // button's routing.
                                AssistChip(
                                    onClick = {
                                        when {
                                            usesOwnKey && !configured -> onOpenSettings()
                                            !configured -> onLoginClick()
                                        }
                                    },
                                    label = { Text(authStatus) }
                                )
                            }
                        }
                    } else {
                        // Items carry no explicit key, so their identity follows list position. An
                        // item that scrolls out of composition and back loses its remembered
                        // BubbleEntrance state and replays the fade.
                        items(messages) { message ->
                            BubbleEntrance {
                                // Only the bubble equal (==) to latestAnswer can be highlighted,
                                // and only during its 420 ms window.
                                MessageBubble(
                                    message = message,
                                    highlighted = message == latestAnswer && highlightThisTurn.value,
                                    onOpenNote = onOpenNote
                                )
                            }
                        }
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The field is controlled. Each keystroke goes to onQueryChange, and the shown
                    // text is whatever the query flow emits back.
                    OutlinedTextField(
                        value = query,
                        onValueChange = viewModel::onQueryChange,
                        modifier = Modifier.weight(1f),
                        label = { Text("ÊäÈëÎÊÌâ") },
                        maxLines = 3,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                            unfocusedBorderColor = MaterialTheme.colorScheme.outlineVariant
                        )
                    )
                    // The button is disabled while a request is busy, which also blocks the login
                    // and settings routes during that time. Its fixed 92 by 52 dp size keeps it
                    // from shifting when the label changes.
                    Button(
                        onClick = {
                            // Without sign-in or key the question is not sent: the login or the key
                            // settings open instead.
                            when {
                                usesOwnKey && !configured -> onOpenSettings()
                                !configured -> onLoginClick()
                                else -> viewModel.sendQuery()
                            }
                        },
                        enabled = !busy,
                        modifier = Modifier
                            .width(92.dp)
                            .height(52.dp)
                    ) {
                        Text(if (busy) "ÌáÎÊÖÐ..." else "·¢ËÍ")
                    }
                }
            }
        }
    }
}

@Composable
fun MessageBubble(
    message: AskMessage,
    highlighted: Boolean,
    onOpenNote: (NoteEntity) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (message.isUser) Alignment.End else Alignment.Start
    ) {
        // animateContentSize animates the bubble's size whenever its text changes length. The 4 dp
        // corner sits at the bottom of the side the bubble aligns to: end for user messages, start
        // for all others.
        Surface(
            modifier = Modifier.animateContentSize(),
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp,
                bottomStart = if (message.isUser) 16.dp else 4.dp,
                bottomEnd = if (message.isUser) 4.dp else 16.dp
            ),
            color = when {
                // isUser is tested before isError here and in the text colour, so a user message
                // never gets error colours. Plain answers use the first aurora colour at 0.20
                // alpha in dark theme and 0.10 in light theme.
                message.isUser -> GlassTokens.panel
                message.isError -> MaterialTheme.colorScheme.errorContainer
                else -> AuroraPalette.auroraColor01.copy(alpha = if (GlassTokens.isDark()) 0.20f else 0.10f)
            },
            border = if (message.isUser) BorderStroke(1.dp, GlassTokens.borderBrush) else null
        ) {
            Column(
                modifier = Modifier
                    .graphicsLayer {
                        // While highlighted, the content draws at 0.62 alpha and 99% scale.
                        // graphicsLayer applies this at draw time without changing layout, so the
                        // bubble does not resize.
                        alpha = if (highlighted) 0.62f else 1f
                        scaleX = if (highlighted) 0.99f else 1f
                        scaleY = if (highlighted) 0.99f else 1f
                    }
                    .padding(12.dp)
            ) {
                Text(
                    text = message.text,
                    color = when {
                        message.isUser -> MaterialTheme.colorScheme.onPrimary
                        message.isError -> MaterialTheme.colorScheme.onErrorContainer
                        else -> MaterialTheme.colorScheme.onSurface
                    }
                )
            }
        }

        // The rule is drawn only under answers that are neither user messages nor errors.
        if (!message.isUser && !message.isError) {
            HorizontalRule(modifier = Modifier.padding(top = 4.dp))
        }

        // Any message with sources, whether from the user or an answer, gets a chip row. Each chip
        // passes its whole NoteEntity to onOpenNote, which AskScreen reduces to the note's id.
        if (message.sources.isNotEmpty()) {
            Row(
                modifier = Modifier.padding(top = 4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The row aligns its children to the top, but this label overrides that and
                // centres itself vertically against the chips.
                Text(
                    text = "来源：",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
                message.sources.forEach { route ->
                    AssistChip(
                        onClick = { onOpenNote(route) },
                        label = { Text(route.title) },
                        modifier = Modifier.padding(end = 4.dp)
                    )
                }
            }
        }
    }
}

/**
 * settled starts false on first composition, so the first frame draws the content at alpha 0. The
 * effect then flips it to true, and animateFloatAsState springs toward 1 using the shared snappy
 * spring.
 */
@Composable
fun BubbleEntrance(
    content: @Composable () -> Unit
) {
    val settled = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        settled.value = true
    }
    val alpha by animateFloatAsState(
        targetValue = if (settled.value) 1f else 0f,
        animationSpec = MotionTokens.snappySpring,
        label = "bubbleEntrance"
    )
    // The animated alpha is read inside the graphicsLayer block, so each animation frame updates
    // only the drawn layer rather than recomposing the content.
    Box(
        modifier = Modifier.graphicsLayer { this.alpha = alpha },
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

@Composable
fun BlinkingCursor() {
    // The transition runs for as long as the cursor stays composed. Alpha falls from 1 to 0 over
    // 600 ms and then reverses, so one full blink takes 1200 ms.
    val transition = rememberInfiniteTransition(label = "askCursor")
    val alpha by transition.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(600),
            repeatMode = RepeatMode.Reverse
        ),
        label = "cursorAlpha"
    )
    // The theme's primary colour keeps its hue, but its alpha is replaced by the animated value on
    // every frame.
    Text(
        text = "\u258d",
        color = MaterialTheme.colorScheme.primary.copy(alpha = alpha),
        style = MaterialTheme.typography.bodyMedium
    )
}
