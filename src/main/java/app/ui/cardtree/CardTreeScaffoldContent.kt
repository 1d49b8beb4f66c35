/*
 * Builds the card-tree screen's Scaffold from states the caller holds: a top bar driven by the
 * selected card, a conditional add button, and a CardTreeContent2 body that receives the remaining
 * states. The view model goes to the top bar as preview state and to the body as callbacks, so
 * both read and write the same instance.
 */
package app.ui.cardtree

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import com.example.ainote.data.local.CardEntity
import kotlinx.coroutines.CoroutineScope

class CardTreeScaffoldContent(
    private val topBarState: State<CardEntity?>,
    private val previewState: CardTreeViewModel,
    private val onTopBarClick: () -> Unit,
    private val bodyState: State<Boolean>,
    private val treeState: State<List<CardEntity>>,
    private val treeController: CoroutineScope,
    private val cardsState: State<List<CardEntity>>,
    private val selectedState: MutableState<CardEntity?>,
    private val loadingState: State<List<CardEntity>>,
    private val errorState: State<AiPreview?>,
    private val dialogState: MutableState<String>
) : @Composable (BoxScope) -> Unit {
    /**
     * Taking BoxScope lets an instance fill a Box content slot directly.
     */
    @Composable
    override fun invoke(scope: BoxScope) {
        // The transparent container lets whatever lies behind the Scaffold show through. States
        // reach CardTreeContent2 under different names (topBarState becomes selectedCard,
        // bodyState becomes isLoading, errorState becomes pendingDialog), so any change here must
        // keep that mapping.
        Scaffold(
            topBar = { CardTreeTopBar(topBarState, previewState, onTopBarClick) },
            floatingActionButton = {
                // DialogButtonContent 9: only with no card selected and nothing loading; it opens
                // the note picker.
                if (topBarState.value == null && !bodyState.value) {
                    // The click only writes true into the view model's busyState; a second click
                    // before anything resets it just writes true again.
                    FloatingActionButton(onClick = { previewState.busyState.value = true }) {
                        Icon(Icons.Default.Add, "\u9009\u62e9\u7b14\u8bb0\u751f\u6210\u8ba4\u77e5\u6811")
                    }
                }
            },
            containerColor = Color.Transparent,
            content = CardTreeContent2(
                treeCards = treeState,
                controller = treeController,
                callbacks = previewState,
                selectedCard = topBarState,
                pathCards = cardsState,
                pathSelection = selectedState,
                childCards = loadingState,
                pendingDialog = errorState,
                inputText = dialogState,
                isLoading = bodyState
            )
        )
    }
}
