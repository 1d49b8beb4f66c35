package app.ui.cardtree

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import app.ui.edit.DialogButtonContent
import kotlinx.coroutines.CoroutineScope

/**
 * Scaffold for the card tree. It is written as a BoxScope extension lambda, so it is composed
 * inside a Box.
 */
class CardTreeScaffoldContent(
    private val topBarState: State<Any>,
    private val previewState: CardTreeViewModel,
    private val onTopBarClick: () -> Unit,
    private val bodyState: State<Any>,
    private val treeState: State<Any>,
    private val treeController: CoroutineScope,
    private val cardsState: State<Any>,
    private val selectedState: MutableState<Any>,
    private val loadingState: State<Any>,
    private val errorState: State<Any>,
    private val dialogState: MutableState<Any>
) : @Composable BoxScope.()->kotlin.Unit {
    @Composable
    override fun BoxScope.invoke() {
        // topBarState feeds the top bar, the floating button and the content's selectedCard, so a
        // change to its value reaches all three. The transparent container lets the enclosing
        // Box's background show through.
        Scaffold(
            topBar = CardTreeContent(
                state = topBarState,
                owner = previewState,
                onClick = onTopBarClick
            ),
            floatingActionButton = DialogButtonContent(
                first = previewState,
                second = topBarState,
                third = bodyState,
                kind = 9
            ),
            containerColor = Color.Transparent,
            content = CardTreeContent2(
                treeCards = treeState,
                controller = treeController,
                callbacks = previewState,
                selectedCard = topBarState,
                cards = cardsState,
                pathSelection = selectedState,
                childCards = loadingState,
                pendingDialog = errorState,
                inputText = dialogState,
                modifier = bodyState
            )
        )
    }
}
