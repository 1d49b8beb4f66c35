/*
 * Renders the ask screen inside a box as a Scaffold with a transparent container. Its top bar and
 * body are objects that hold the captured state rather than inline lambdas. The class itself is
 * the composable content for a BoxScope, so an instance is passed wherever Box content is
 * expected, and the scope goes unused. Each state and callback passes straight through:
 * sendButtonAction, inputTextState and messagesState go to AskTopBar, and the rest go to
 * AskScreenContent, which reads them on every recomposition.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.data.local.ComponentHolder

internal class AskScreenBody(
    private val sendButtonAction: () -> Unit,
    private val inputTextState: MutableState<String>,
    private val messagesState: State<List<AskMessage>>,
    private val inputModifier: ComponentHolder,
    private val listState: LazyListState,
    private val onMessageAction: AskMessage,
    private val isSendingState: State<Boolean>,
    private val onItemSelected: (Any?) -> Unit,
    private val isReadyState: State<Boolean>,
    private val onLoginClick: () -> Unit,
    private val onConfigureKeyClick: () -> Unit,
    private val isLoggedInState: State<Boolean>,
    private val inputTextStateHolder: MutableState<String>,
    private val askViewModel: QaViewModel,
    private val questionState: State<String>
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(
        scope: BoxScope
    ) {
        // Two separate text states are forwarded here. inputTextState goes to the top bar, and
        // inputTextStateHolder becomes the content's inputTextState, so they stay independent
        // unless the caller passes the same object for both.
        Scaffold(
            topBar = AskTopBar(
                sendButtonAction,
                inputTextState,
                messagesState,
                0
            ),
            modifier = Modifier,
            containerColor = Color.Transparent,
            content = AskScreenContent(
                inputModifier = inputModifier,
                listState = listState,
                messagesState = messagesState,
                onMessageAction = onMessageAction,
                isSendingState = isSendingState,
                onItemSelected = onItemSelected,
                isReadyState = isReadyState,
                onLoginClick = onLoginClick,
                onConfigureKeyClick = onConfigureKeyClick,
                isLoggedInState = isLoggedInState,
                inputTextState = inputTextStateHolder,
                askViewModel = askViewModel,
                questionState = questionState
            )
        )
    }
}
