/*
 * Shows the card-tree screen: it collects the view model's flows into Compose state, turns each
 * new message into toast text, and puts a delete-confirmation dialog and a note-picker dialog over
 * the scaffold. Most flows are handed on as State objects rather than read here, so the scaffold
 * content reads them where they are used. The same file holds the card surfaces used in the tree.
 * It also holds the text view that underlines keywords and reports tapped or selected text. Last
 * come colour getters that read the current theme.
 */
package app.ui.cardtree

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import com.example.ainote.data.local.CardEntity
import kotlinx.coroutines.launch
import app.theme.AuroraBackground
import app.ui.edit.SwitchTask
import app.ui.progress.GlassComponents
import app.theme.GlassTokens

const val ROOT_LEVEL = 0

/**
 * Colour of underlined keyword spans; also exposed as termColor.
 */
val TERM_COLOR = Color(0xFF9333EA)

@Composable
fun CardTreeScreen(
    onNavigateToAsk: () -> Unit,
    viewModel: CardTreeViewModel = hiltViewModel(),
    modifier: Modifier? = null,
) {
    val selectedCard = viewModel.selectedCard.collectAsState()
    val path = viewModel.path.collectAsState()
    val children = viewModel.children.collectAsState()
    val roots = viewModel.roots.collectAsState()
    val pending = viewModel.pending.collectAsState()
    val loading = viewModel.loading.collectAsState()
    // Only message and busy are read here by delegate, because this function itself reacts to
    // them.
    val message by viewModel.message.collectAsState()
    val busy by viewModel.busy.collectAsState()
    val notes = viewModel.notes.collectAsState()
    val toast = remember { mutableStateOf("") }

    // Shows each new message from the view model once
    LaunchedEffect(message) {
        if (!message.isNullOrBlank()) {
            // message is a delegated property and can't be smart-cast, so the non-null assertion
            // reads it again after the blank check.
            toast.value = message!!
            viewModel.clearMessage()
        }
    }

    // Coroutines started from this scope, such as card loads via BideAction, are cancelled when
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    // A non-null value opens the delete dialog below; it is also passed to the scaffold content.
    val pendingCard = remember { mutableStateOf<CardEntity?>(null) }

    // Back goes up a level before it leaves the screen.
    BackHandler(enabled = selectedCard.value != null) { viewModel.createChild() }

    // Both dismissing and the cancel button clear pendingCard, which removes the dialog on the
    // next recomposition; confirming is left to the SwitchTask action.
    pendingCard.value?.let { card ->
        AlertDialog(
            onDismissRequest = { pendingCard.value = null },
            confirmButton = {
                TextButton(onClick = SwitchTask(viewModel, card, pendingCard, 11)) { Text("删除") }
            },
            dismissButton = {
                TextButton(onClick = { pendingCard.value = null }) { Text("取消") }
            },
            text = { Text("将删除「" + card.title + "」及其全部子卡片，确定吗？") }
        )
    }

    // While busy, the note list is shown. Dismissing or cancelling closes it.
    if (busy) {
        // Writing busyState directly flips the busy flow read above, which removes this dialog.
        AlertDialog(
            onDismissRequest = { viewModel.busyState.value = false },
            confirmButton = {
                TextButton(onClick = { viewModel.busyState.value = false }) { Text("取消") }
            },
            title = { Text("\u9009\u62e9\u7b14\u8bb0\u751f\u6210\u8ba4\u77e5\u6811") },
            text = { CardTreeListContent(notes, viewModel) }
        )
    }

    // A null modifier falls back to the plain Modifier. The scaffold helper returns a composable
    // lambda that is called with this background's receiver.
    AuroraBackground(modifier ?: Modifier) {
        CardTreeScaffoldContent(selectedCard, viewModel, onNavigateToAsk, loading, roots, scope, path, pendingCard, children, pending, toast)(this)
    }
}

/** CardTreeContent: the glass top bar; back goes up a level while a card is selected. */
@Composable
fun CardTreeTopBar(selected: State<CardEntity?>, viewModel: CardTreeViewModel, onBack: () -> Unit) {
    GlassComponents.GlassTopBar(
        title = { Text("认知树") },
        navigationIcon = {
            IconButton(onClick = SwitchTask(viewModel, onBack, selected, 12)) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "\u8fd4\u56de")
            }
        },
    )
}

/** Opens a card: its path, its children and its body. */
fun BideAction(viewModel: CardTreeViewModel, scope: CoroutineScope, card: CardEntity) {
    // The suspend load runs in the launched coroutine, so the click handler returns at once.
    scope.launch { CardLoadContinuation.execute(card, viewModel) }
}

/** A root card in the root list. */
@Composable
fun RootCardItem(card: CardEntity, scope: CoroutineScope, viewModel: CardTreeViewModel) {
    ExploreCard(modifier = Modifier.fillMaxWidth(), onClick = { BideAction(viewModel, scope, card) }) {
        ExploreCardHeader(card)
    }
}

/**
 * The surface takes clicks only when onClick is given, so passive cards get no click handling or
 * ripple.
 */
@Composable
fun ExploreCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        modifier = modifier.then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = RoundedCornerShape(10.dp),
        color = GlassTokens.panel,
        border = BorderStroke(1.dp, TreeBorder)
    ) { ExploreCardContent2(content)() }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MiniCard(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // The outer Box takes both the click and the long click, and the inner ExploreCard gets no
    // onClick, so the two don't compete for the same tap.
    Box(modifier = modifier
        .combinedClickable(onLongClick = onLongClick, onClick = onClick),
        Alignment.TopStart) {
        ExploreCard(content = { ExploreCardContent3(title, subtitle)(this) })
    }
}



@Composable
fun SelectableContent(
    content: String,
    keywords: List<String>,
    onDrag: (String) -> Unit
) {
    val text = content
    val terms = keywords
    // The line height is 15sp × 1.6 = 24sp.
    val style = TextStyle(color = TreeBody, fontSize = 15.sp, lineHeight = 15.sp * 1.6f)
    val annotated = remember(text, terms) {
        buildAnnotatedString {
            append(text)
            // Ranges already marked, kept as start-inclusive and end-exclusive pairs. For example,
            // in "a card tree" with the terms ["card tree", "tree"], the first term marks 2..11.
            // "tree" is then found at 7..11 and overlaps it, so it stays plain.
            val covered = mutableListOf<Pair<Int, Int>>()
            terms.forEach { term ->
                val start = text.indexOf(term, ignoreCase = true)
                // When the term is missing, start is -1 and end means nothing; the start >= 0 test
                // below keeps that range from being used.
                val end = start + term.length
                // A term overlapping one already marked is left plain
                if (start >= 0 && covered.none { start < it.second && end > it.first }) {
                    covered.add(start to end)
                    addStyle(SpanStyle(color = TERM_COLOR, textDecoration = TextDecoration.Underline), start, end)
                    // The annotation holds the term as given, in its own case, and tapping passes
                    // it back through onDrag.
                    addStringAnnotation("term", term, start, end)
                }
            }
        }
    }
    // Keyed on text, so new content resets both the field text and its selection.
    val value = remember(text) { mutableStateOf(TextFieldValue(text)) }
    val layout = remember { mutableStateOf<TextLayoutResult?>(null) }
    // A tap leaves a collapsed selection; on a marked term it explains that term. The first
    // (initial) selection is no tap.
    val seen = remember(text) { mutableStateOf(false) }
    // The effect reruns on every selection change, because the selection is its key.
    LaunchedEffect(value.value.selection) {
        val sel = value.value.selection
        if (seen.value && sel.collapsed) {
            annotated.getStringAnnotations("term", sel.start, sel.start).firstOrNull()?.let { onDrag(it.item) }
        }
        // This flag is set only after the check above, so the first run, from the initial
        // selection, never calls onDrag.
        seen.value = true
    }
    // Replaces the text toolbar for this field only; a selection shows the 下钻 chip instead.
    CompositionLocalProvider(LocalTextToolbar provides HiddenTextToolbar) {
        SelectableTextFieldContent(
            annotated,
            value,
            { v -> onDrag(v.text.substring(v.selection.min, v.selection.max).trim()) },
            style,
            layout,
        )()
    }
}

val TreeTitle: Color
    /**
     * These getters are composable because they read the current MaterialTheme colour scheme at
     * composition time.
     */
    @Composable get() = MaterialTheme.colorScheme.onSurface

val TreeBody: Color
    @Composable get() = MaterialTheme.colorScheme.onSurfaceVariant

val TreeMuted: Color
    @Composable get() = MaterialTheme.colorScheme.outline

val TreeBorder: Color
    @Composable get() = GlassTokens.border

/** The same colours under the names the fuller screen uses. */
@get:JvmName("treeTitleColor")
val treeTitle: Color
    /**
     * Without the JvmName annotations, treeTitle and TreeTitle would both compile to the same
     * getter name on the JVM and clash; the same holds for the other three pairs.
     */
    @Composable get() = TreeTitle

@get:JvmName("treeBodyColor")
val treeBody: Color
    @Composable get() = TreeBody

@get:JvmName("treeMutedColor")
val treeMuted: Color
    @Composable get() = TreeMuted

@get:JvmName("treeBorderColor")
val treeBorder: Color
    @Composable get() = TreeBorder

/**
 * A plain value, not a composable getter, because TERM_COLOR is fixed and doesn't depend on the
 * theme.
 */
val termColor: Color = TERM_COLOR
