/*
 * Builds the content lambda for a screen that browses a tree of CardEntity values. When no card is
 * selected it lists treeCards. Once a card is selected it shows a breadcrumb row from pathCards,
 * then three columns: the parent card, the selected card and the child cards. Tapping a crumb, the
 * parent or a child passes that card to BideAction with the view model and scope, while a long
 * press writes it into pathSelection. Over the browsing area the Box stacks, in drawing order, a
 * preview panel with a markdown dialog, a toast driven by inputText, and a busy card while
 * isLoading is true.
 */
package app.ui.cardtree

import app.ui.progress.AppToast
import app.ui.progress.BusyProgressCard
import app.ui.progress.MaterialMarkdownDialog
import app.theme.GlassTokens
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ainote.data.local.CardEntity
import kotlinx.coroutines.CoroutineScope

/**
 * Calling this composes nothing: it captures the state holders and returns a lambda that does the
 * work when it is invoked with padding, so a caller can pass it as a content slot. Every State is
 * read inside the lambda, so each recomposition sees the current values rather than those from
 * when the function was called.
 */
fun CardTreeContent2(
    treeCards: State<List<CardEntity>>,
    controller: CoroutineScope,
    callbacks: CardTreeViewModel,
    selectedCard: State<CardEntity?>,
    pathCards: State<List<CardEntity>>,
    pathSelection: MutableState<CardEntity?>,
    childCards: State<List<CardEntity>>,
    pendingDialog: State<AiPreview?>,
    inputText: MutableState<String>,
    isLoading: State<Boolean>,
): @Composable (PaddingValues) -> Unit =
    { padding: PaddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart,
        ) {
            // ---------- Main browsing area ----------
            val selected = selectedCard.value
            // A null selectedCard means root mode, and any non-null card switches to the detail
            // layout; the smart-cast local keeps the same card for the whole pass.
            if (selected == null) {
                // Root list
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Each root card gets its own RootCardItem, which receives the scope and view
                    // model so it can act on the card directly.
                    items(treeCards.value) { card ->
                        RootCardItem(card, controller, callbacks)
                    }
                }
            } else {
                Column(Modifier.fillMaxSize()) {
                    // Breadcrumb path: a dot and the title for each card on the path.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState())
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The last entry of pathCards is treated as the current card, compared by
                        // index, so for a path [A, B, C] only C is marked current and only A and B
                        // are tappable.
                        pathCards.value.forEachIndexed { idx, node ->
                            if (idx > 0) {
                                // A 12 by 1 dp connector is drawn before every crumb but the
                                // first, so n crumbs get n−1 connectors.
                                Box(Modifier.width(12.dp).height(1.dp).background(treeBorder))
                            }
                            val isCurrent = idx == pathCards.value.lastIndex
                            // Clicking is disabled on the current crumb, so tapping it never calls
                            // BideAction; the 50 percent corner radius makes the tap area
                            // pill-shaped.
                            Row(
                                Modifier
                                    .clip(RoundedCornerShape(50))
                                    .clickable(enabled = !isCurrent) { BideAction(callbacks, controller, node) }
                                    .padding(horizontal = 6.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The dot uses termColor only for the current crumb and treeBorder
                                // for the rest, matching the title colour switch below.
                                Box(
                                    Modifier
                                        .size(6.dp)
                                        .clip(CircleShape)
                                        .background(if (isCurrent) termColor else treeBorder)
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    node.title,
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = if (isCurrent) treeTitle else treeMuted,
                                        fontSize = 12.sp,
                                    ),
                                )
                            }
                        }
                    }
                    // The parent is the entry just before the last one. With a one-element path,
                    // lastIndex - 1 is -1 and getOrNull returns null, so the left column and its
                    // spacer are both skipped and the centre card starts at the left edge.
                    Row(
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Left: the parent of the selected card, if any.
                        pathCards.value.getOrNull(pathCards.value.lastIndex - 1)?.let { parent ->
                            Column(
                                Modifier
                                    .width(88.dp)
                                    .graphicsLayer { alpha = 1f },
                            ) {
                                // A tap navigates to the parent through BideAction, while a long
                                // press only stores the parent in pathSelection without
                                // navigating.
                                MiniCard(
                                    title = "‹ " + parent.title,
                                    onClick = { BideAction(callbacks, controller, parent) },
                                    onLongClick = { pathSelection.value = parent },
                                )
                            }
                            // This spacer sits inside the let block, so the gap exists only when a
                            // parent column is shown.
                            Spacer(Modifier.width(8.dp))
                        }

                        // Centre: the selected card.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .combinedClickable(
                                    onLongClick = { pathSelection.value = selected },
                                    onClick = {},
                                ),
                        ) {
                            // The surrounding Box uses combinedClickable with an empty onClick, so
                            // a tap on the centre card does nothing at this level and only a long
                            // press has an effect, storing the selected card in pathSelection.
                            ExploreCard(Modifier.fillMaxWidth()) {
                                ExploreCardBody(selected, callbacks)
                            }
                        }

                        // Right: child cards.
                        Spacer(Modifier.width(8.dp))
                        // The weights 1f and 0.66f split the remaining width roughly 60 to 40 (1 /
                        // 1.66 ≈ 0.60). This column scrolls vertically on its own, independently
                        // of the centre card.
                        Column(
                            Modifier
                                .weight(0.66f)
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // The heading is always drawn, so an empty childCards list leaves just
                            // this label in the column.
                            Text("子卡片", style = TextStyle(color = treeMuted, fontSize = 12.sp))
                            // Children behave like the parent mini card: a tap goes to BideAction
                            // and a long press sets pathSelection.
                            childCards.value.forEach { child ->
                                MiniCard(
                                    title = child.title,
                                    subtitle = child.content,
                                    onClick = { BideAction(callbacks, controller, child) },
                                    onLongClick = { pathSelection.value = child },
                                )
                            }
                        }
                    }
                }
            }

            // ---------- Preview dialog ----------
            pendingDialog.value?.let { preview ->
                val rendered = remember { mutableStateOf(false) }
                // Preview panel anchored a little below the top.
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(top = 72.dp),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // The panel is capped at 340 dp wide and placed 72 dp below the top, centred
                    // horizontally.
                    Surface(
                        modifier = Modifier.widthIn(max = 340.dp),
                        shape = RoundedCornerShape(10.dp),
                        color = GlassTokens.panel,
                        border = BorderStroke(1.dp, treeBorder),
                    ) {
                        // PreviewCardContent returns a composable that is invoked at once with the
                        // trailing (). It receives the rendered flag, which is the same state that
                        // opens the dialog below. Because rendered is remembered inside the let
                        // block, it is forgotten when pendingDialog becomes null and starts again
                        // as false for the next preview.
                        PreviewCardContent(preview, rendered, callbacks)()
                    }
                }

                // The dialog is shown while rendered.value is true, and its dismiss callback sets
                // the flag back to false. Its body is the composable returned by CardDetailContent
                // for the same preview.
                MaterialMarkdownDialog(rendered.value, { rendered.value = false }) { CardDetailContent(preview)() }
            }

            // ---------- User feedback ----------
            AppToast(inputText.value.ifBlank { null }, { inputText.value = "" })

            // ---------- AI busy ----------
            if (isLoading.value) {
                // This block is declared last inside the Box, so it draws above the browsing area,
                // the preview and the toast while isLoading is true.
                Box(
                    Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The label is a fixed string passed straight to BusyProgressCard.
                    BusyProgressCard("AI 正在提炼根卡片…")
                }
            }
        }
    }
