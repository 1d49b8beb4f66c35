/*
 * Draws the ask screen's body inside the Scaffold padding. When the ready state is true, it shows
 * a scrolling list of chat bubbles above an input row; otherwise it shows a centered prompt with
 * one button. Every State is read during composition, so a change to ready, sending, logged-in,
 * the message list or the question text recomposes it. Typed text reaches askViewModel through
 * ResultHandler, the send button calls askViewModel.send, and a bubble's callback writes into
 * inputTextState.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.local.ComponentHolder
import app.serial.ResultHandler

/**
 * Holds every value as a field so the instance can be handed to Scaffold as its content lambda,
 * which takes the padding.
 */
internal class AskScreenContent(
    private val inputModifier: ComponentHolder,
    private val listState: LazyListState,
    private val messagesState: State<List<AskMessage>>,
    private val onMessageAction: AskMessage,
    private val isSendingState: State<Boolean>,
    private val onItemSelected: (Any?) -> Unit,
    private val isReadyState: State<Boolean>,
    private val onLoginClick: () -> Unit,
    private val onConfigureKeyClick: () -> Unit,
    private val isLoggedInState: State<Boolean>,
    private val inputTextState: MutableState<String>,
    private val askViewModel: QaViewModel,
    private val questionState: State<String>
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(padding: PaddingValues) {
        // The Scaffold padding keeps the column clear of the top bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (isReadyState.value) {
                // weight(1f) lets the list fill whatever height the input row leaves. The holder's
                // delegate is cast to Modifier and chained last, so a delegate of any other type
                // throws ClassCastException during composition.
                androidx.compose.foundation.lazy.LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .then(inputModifier.delegate as androidx.compose.ui.Modifier),
                    state = listState,
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Emits one bubble per message, in list order. Copying forwards the text to
                    // onMessageAction, and the trailing lambda replaces inputTextState with the
                    // bubble's value. isSending is read here, so the bubbles recompose when a send
                    // starts or ends.
                    items(messagesState.value) { message ->
                        app.ui.screens.AiChatBubble(
                            message = message,
                            onCopyClick = { text -> onMessageAction.invoke(text) },
                            onActionSelected = onItemSelected,
                            isSending = isSendingState.value
                        ) { newValue ->
                            inputTextState.value = newValue
                        }
                    }
                }
                // imePadding lifts the row above the on-screen keyboard, so the field stays
                // visible while typing.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .imePadding()
                        .padding(
                            horizontal = 16.dp,
                            vertical = 8.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The field shows questionState, not inputTextState. Edits reach the view
                    // model through ResultHandler, so the displayed text changes only once
                    // questionState does, and at most three lines are visible.
                    OutlinedTextField(
                        value = questionState.value,
                        onValueChange = ResultHandler(askViewModel, 5),
                        modifier = Modifier.weight(1f),
                        placeholder = AskComposables.k,
                        maxLines = 3
                    )
                    // Enabled only while nothing is being sent and the question holds a non-blank
                    // character. For example, a question of three spaces keeps the button
                    // disabled, and a second tap during a send is blocked.
                    IconButton(
                        onClick = askViewModel::send,
                        enabled = !isSendingState.value && questionState.value.isNotBlank(),
                        content = QuestionLambda(isSendingState, questionState)
                    )
                }
            } else {
                // Not ready yet: prompt to log in or to configure an API key
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Column( verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        // isLoggedInState picks the message and callback: true shows the first
                        // text with a button wired to onLoginClick, and false shows the second
                        // text with a button wired to onConfigureKeyClick.
                        if (isLoggedInState.value) {
                            Text("登录后免费使用 AI 问答。")
                            Button(
                                onClick = onLoginClick,
                                modifier = Modifier.padding(top = 12.dp),
                                content = AskComposables.g
                            )
                        } else {
                            Text("尚未配置 API Key，无法使用 AI 问答。")
                            Button(
                                onClick = onConfigureKeyClick,
                                modifier = Modifier.padding(top = 12.dp),
                                content = AskComposables.h
                            )
                        }
                    }
                }
            }
        }
    }
}
