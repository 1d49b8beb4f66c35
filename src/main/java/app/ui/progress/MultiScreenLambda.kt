/*
 * Renders one of six screen fragments chosen by caseIndex from four untyped arguments, whose
 * expected types depend on the case. Case 0 is a scrolling text block, cases 1 to 3 are text
 * buttons whose click handlers are UiActionLambda instances, case 4 is a GlassTopBar, and every
 * other index shows the WebDAV settings card. The arguments are only cast inside the composable
 * body, so a caseIndex paired with wrongly typed arguments fails with ClassCastException when the
 * body is composed, not when the object is built.
 */
package app.ui.progress

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import app.data.local.ComponentHolder
import app.notes.ui.NoteListViewModel
import app.notes.ui.ScreenLambdas
import app.ui.compose.RecycleBinStateHolder
import app.ui.compose.ScreenSectionLambda
import app.ui.compose.WeeklyReportScreenLambdas
import app.ui.edit.EditScreenLambdas
import app.ui.edit.UiActionLambda
import app.ui.lambdas.IconButtonLambda
import app.ui.meeting.MeetingScreenLambdas
import app.ui.meeting.SpeakerDiarizer
import app.ui.settings2.SettingsViewModel
import app.ui.settings2.settingsPages
import app.ui.settings2.webdavCard
import app.data.model.AiSettings
import com.example.ainote.data.local.NoteEntity
import activity.ActivityLauncher

/**
 * 多功能 Lambda 类
 */
class MultiScreenLambda(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val caseIndex: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val body: @Composable () -> Unit = {
            when (caseIndex) {
                // Case 0 expects Modifier, ComponentHolder, AnnotatedString and TextStyle. The
                // text fills the available space and scrolls vertically, and the holder's delegate
                // modifier is chained after the scroll.
                0 -> {
                    val modifier = arg0 as Modifier
                    val componentHolder = arg1 as ComponentHolder
                    val forcingText = arg2 as AnnotatedString
                    val plainStyle = arg3 as TextStyle
                    Text(
                        text = forcingText,
                        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).then(componentHolder.delegate),
                        style = plainStyle,
                    )
                }
                1 -> {
                    val context = arg0 as Context
                    val launcher = arg1 as ActivityLauncher
                    val mutableState = arg2 as MutableState<*>
                    val mutableState1 = arg3 as MutableState<*>
                    // The remember keys are only context and launcher. A new state object alone
                    // therefore keeps the old handler with its first captured states. The trailing
                    // 2 is passed to UiActionLambda unchanged.
                    val onClick = remember(context, launcher) { UiActionLambda(mutableState, context, launcher, mutableState1, 2) }
                    TextButton(onClick, content = EditScreenLambdas.textButtonLambda)
                }
                2 -> {
                    val viewModel = arg0 as NoteListViewModel
                    val noteEntity = arg1 as NoteEntity
                    val mutableState = arg2 as MutableState<*>
                    val document = arg3 as MutableState<*>
                    // document is captured but is not a remember key, so replacing only that state
                    // does not rebuild the click handler.
                    val onClick = remember(viewModel, noteEntity, mutableState) {
                        UiActionLambda(viewModel, noteEntity, mutableState, document)
                    }
                    TextButton(onClick, content = ScreenLambdas.screenContent12)
                }
                3 -> {
                    val listOfNotNull = arg0 as State<*>
                    val speakerDiarizer = arg1 as SpeakerDiarizer
                    val booleanState = arg2 as State<*>
                    val mutableState = arg3 as MutableState<*>
                    // mutableState is captured but not keyed. The handler is rebuilt only when one
                    // of the two State objects or the diarizer instance changes.
                    val onClick = remember(listOfNotNull, speakerDiarizer, booleanState) {
                        UiActionLambda(speakerDiarizer, mutableState, listOfNotNull, booleanState)
                    }
                    TextButton(onClick, content = MeetingScreenLambdas.fabLambda)
                }
                4 -> {
                    @Suppress("UNCHECKED_CAST")
                    val say = arg0 as () -> Unit
                    // arg0 is the action given to IconButtonLambda with selector 8. arg1 to arg3
                    // feed ScreenSectionLambda with index 0 for the bar's appearance slot.
                    GlassTopBar(
                        title = WeeklyReportScreenLambdas.titleLambda,
                        actions = { IconButtonLambda(8, say)(currentComposer, 0) },
                        appearance = {
                            ScreenSectionLambda(
                                state = arg1 as RecycleBinStateHolder,
                                showDeleteConfirm = arg2 as State<*>,
                                isEmpty = arg3 as State<*>,
                                index = 0,
                            )(currentComposer, 0)
                        },
                    )
                }
                else -> {
                    val users = settingsPages
                    // The else branch covers any caseIndex outside 0 to 4, negatives included.
                    // Reading each State's value during composition subscribes this body to it, so
                    // a change recomposes the card. The values must be AiSettings, String and
                    // Boolean, and arg0 must be a SettingsViewModel.
                    val accessToken = (arg1 as State<*>).value as AiSettings
                    val tokenType = (arg2 as State<*>).value as String
                    val expiresAt = (arg3 as State<*>).value as Boolean
                    webdavCard(accessToken, arg0 as SettingsViewModel, tokenType, expiresAt)
                }
            }
        }
        // 可组合 lambda 编译后即 Function2<Composer, Int, Unit>，以传入的 Composer 直接调用
        @Suppress("UNCHECKED_CAST")
        val composable = body as Function2<Composer, Int, Unit>
        composable(composer as Composer, (changed as Number).toInt())
        return Unit
    }
}
