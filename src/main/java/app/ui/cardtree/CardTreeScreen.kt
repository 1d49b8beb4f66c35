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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.ainote.data.local.CardEntity
import kotlinx.coroutines.launch
import theme.GlassBackground
import app.theme.GlassTokens

const val ROOT_LEVEL = 0

val TERM_COLOR = Color(0xFF9333EA)

@Composable
fun CardTreeScreen(
    onBack: () -> Unit,
    viewModel: CardTreeViewModel = viewModel()
) {
    val selectedCard by viewModel.selectedCard.collectAsState()
    val path by viewModel.path.collectAsState()
    val children by viewModel.children.collectAsState()
    val roots by viewModel.roots.collectAsState()
    val pending by viewModel.pending.collectAsState()
    val loading by viewModel.loading.collectAsState()
    val message by viewModel.message.collectAsState()
    val busy by viewModel.busy.collectAsState()
    val notes by viewModel.notes.collectAsState()
    var toast by remember { mutableStateOf<String?>(null) }

    // Shows each new message from the view model once
    LaunchedEffect(message) {
        // Blank messages are neither shown nor cleared.
        if (!message.isNullOrBlank()) {
            toast = message
            // Clearing lets the same text, sent again later, change the key and show again. The
            // toast itself stays until a new message replaces it.
            viewModel.clearMessage()
        }
    }

    val scope = rememberCoroutineScope()
    // Set by a long press on any card. It drives the delete confirmation below.
    var pendingCard by remember { mutableStateOf<CardEntity?>(null) }

    pendingCard?.let { card ->
        AlertDialog(
            onDismissRequest = { pendingCard = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteCard(card)
                    pendingCard = null
                }) { Text("Удалить") }
            },
            dismissButton = {
                TextButton(onClick = { pendingCard = null }) { Text("Отмена") }
            },
            title = { Text("Удалить карточку?") },
            text = { Text(card.title) }
        )
    }

    // While busy, the note list is shown. Dismissing or cancelling calls reset.
    if (busy) {
        AlertDialog(
            onDismissRequest = { viewModel.reset() },
            confirmButton = {
                TextButton(onClick = { viewModel.reset() }) { Text("Отмена") }
            },
            title = { Text("Выбрать заметку") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    notes.forEach { note ->
                        Text(
                            note.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.selectNote(note) }
                        )
                    }
                }
            }
        )
    }

    GlassBackground {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Назад")
                }
                // The full path is kept to one line.
                Text(path.joinToString(" / ") { it.title }, color = TreeMuted, maxLines = 1)
            }
            if (loading || pending) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            toast?.let { Text(it, color = TreeMuted) }
            // Copied to a local so the null check smart-casts.
            val card = selectedCard
            if (card == null) {
                Text("Выбрать карточку", color = TreeTitle, fontWeight = FontWeight.Bold)
                roots.forEach { root ->
                    MiniCard(
                        title = root.title,
                        onClick = { scope.launch { viewModel.selectCard(root.id) } },
                        onLongClick = { pendingCard = root }
                    )
                }
            } else {
                ExploreCard(modifier = Modifier.fillMaxWidth()) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier.padding(16.dp)
                    ) {
                        // Placeholder so an empty title or content still shows a line.
                        Text(card.title.ifBlank { "(пусто)" }, color = TreeTitle, fontWeight = FontWeight.Bold)
                        SelectableContent(
                            card.content.ifBlank { "(пусто)" },
                            children.map { it.title },
                            onValueChange = { term ->
                                children.firstOrNull { it.title.equals(term, ignoreCase = true) }
                                    ?.let { child -> scope.launch { viewModel.selectCard(child.id) } }
                            }
                        )
                    }
                }
                children.forEach { child ->
                    MiniCard(
                        title = child.title,
                        subtitle = child.content,
                        onClick = { scope.launch { viewModel.selectCard(child.id) } },
                        onLongClick = { pendingCard = child }
                    )
                }
            }
        }
    }
}

@Composable
fun ExploreCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = modifier ,
        shape = RoundedCornerShape(10.dp),
        color = GlassTokens.panel(),
        border = BorderStroke(1.dp, TreeBorder)
    ) { content() }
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
    // The Box takes click and long press for the whole card; combinedClickable needs the
    // experimental opt-in.
    Box(modifier = modifier
        .combinedClickable(onLongClick = onLongClick, onClick = onClick),
        Alignment.TopStart) {
        ExploreCard{
            Column(modifier = Modifier.padding(10.dp)) {
                Text(title, color = TreeTitle)
                if (subtitle.isNotBlank()) {
                    // The content preview is capped at two lines.
                    Text(subtitle, color = TreeMuted, maxLines = 2)
                }
            }
        }
    }
}



@Composable
fun SelectableContent(
    text: String,
    terms: List<String>,
    onValueChange: (String) -> Unit
) {
    // 15sp × 1.6 gives a 24sp line height.
    val style = TextStyle(color = TreeBody, fontSize = 15.sp, lineHeight = 15.sp * 1.6f)
    // Marks only the first occurrence of each term, and terms are tried in list order, so earlier
    // ones win. In "card tree" with terms ["card tree", "tree"], "card tree" takes 0..9 and "tree"
    // at 5..9 overlaps it, so it stays plain.
    val annotated = remember(text, terms) {
        buildAnnotatedString {
            append(text)
            val covered = mutableListOf<Pair<Int, Int>>()
            terms.forEach { term ->
                val start = text.indexOf(term, ignoreCase = true)
                // Only meaningful when start >= 0; a missing term gives start -1 and is skipped by
                // the check below.
                val end = start + term.length
                // A term overlapping one already marked is left plain
                if (start >= 0 && covered.none { start < it.second && end > it.first }) {
                    covered.add(start to end)
                    addStyle(SpanStyle(color = TERM_COLOR, textDecoration = TextDecoration.Underline), start, end)
                    // The annotation holds the term as given, in its own case, and tapping passes
                    // it back through onValueChange.
                    addStringAnnotation("term", term, start, end)
                }
            }
        }
    }
    // Keyed on text so the selection resets when another card's content is shown.
    var value by remember(text) { mutableStateOf(TextFieldValue(text)) }
    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }
    // Replaces the text toolbar for this field only.
    CompositionLocalProvider(LocalTextToolbar provides NoTextToolbar) {
        BasicTextField(
            value = value.copy(annotatedString = annotated),
            onValueChange = { value = it.copy(annotatedString = annotated) },
            readOnly = true,
            textStyle = style,
            onTextLayout = { layout = it },
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(annotated) {
                    detectTapGestures { position ->
                        val offset = layout?.getOffsetForPosition(position) ?: return@detectTapGestures
                        // The range offset..offset finds the term covering the tapped character.
                        annotated.getStringAnnotations("term", offset, offset)
                            .firstOrNull()
                            ?.let { onValueChange(it.item) }
                    }
                }
        )
    }
}

/**
 * Composable getters, so these colors follow the current theme.
 */
val TreeTitle: Color
    @Composable get() = MaterialTheme.colorScheme.onSurface

val TreeBody: Color
    @Composable get() = MaterialTheme.colorScheme.onSurfaceVariant

val TreeMuted: Color
    @Composable get() = MaterialTheme.colorScheme.outline

val TreeBorder: Color
    @Composable get() = GlassTokens.border()
