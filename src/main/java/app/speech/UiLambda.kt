package app.speech

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.example.ainote.data.local.AiResultEntity
import com.google.mlkit.vision.text.Text
import kotlin.math.sin
import kotlinx.coroutines.sync.Mutex
import app.data.DaoHolder
import app.notes.ui.CardTreeRow
import app.notes.ui.EmptyTodoHint
import app.notes.ui.NoteListViewModel
import app.notes.ui.TodoItemRow
import app.ui.edit.EffectDisposer
import app.ui.edit.NoteEditViewModel
import app.ui.edit.RecognizerDisposer
import app.ui.edit.SpeechRecognizerHolder
import app.ui.edit.VoiceInputController
import app.theme.AuroraBrushes
import app.starmap.NoteEditViewModel2
import app.starmap.CanvasViewState
import app.ui.cardtree.CardTreeViewModel
import app.ui.meeting.MeetingViewModel
import ui.todo.TodoUiItem
import app.serial.MappingFunction
import app.compose.screens.AboutScreen
import app.compose.screens.AccountSettingsScreen
import app.compose.screens.AiSettingsScreen
import app.compose.screens.ApiConfigScreen
import app.compose.screens.AppearanceSettingsScreen
import app.compose.screens.AskScreen
import app.ui.cardtree.CardTreeScreen
import app.compose.screens.DataSettingsScreen
import app.compose.screens.LoginScreen
import app.ui.meeting.MeetingScreen
import app.compose.screens.NavLambda
import app.compose.screens.NoteEditScreen
import app.compose.screens.NoteListScreen
import app.compose.screens.OnboardingScreen
import app.compose.screens.RecycleBinScreen
import app.compose.screens.ReportScreen
import app.compose.screens.SettingsScreen
import app.compose.screens.StarMapScreen
import app.compose.screens.TodoScreen

// Single-argument lambdas handed to Compose screens, callbacks and cancellation handlers.
class UiLambda {
    /**
     * The index must be within items, or the lookup throws.
     */
    fun speechItemKey(items: List<SpeechItem>, keyProvider: SpeechItemKey): (Int) -> Any? = { index ->
        keyProvider.keyOf(items[index])
    }

    fun saveAiResult(dao: DaoHolder, entity: AiResultEntity): suspend () -> Any? = {
        dao.insertAiResult(entity)
    }

    /**
     * State is read inside the layer block, so scale or pan changes update the layer without
     * recomposing the caller.
     */
    fun canvasTransform(scale: MutableFloatState, offset: MutableState<Offset>): GraphicsLayerScope.() -> Unit = {
        scaleX = scale.floatValue
        scaleY = scale.floatValue
        translationX = offset.value.x
        translationY = offset.value.y
    }

    fun appendRecognizedText(editViewModel: NoteEditViewModel, showSheet: MutableState<Boolean>): (String) -> Unit {
        return { result ->
            showSheet.value = false
            editViewModel.appendText(result)
        }
    }

    fun showErrorToast(context: Context, showSheet: MutableState<Boolean>): (String) -> Unit {
        return { msg ->
            showSheet.value = false
            Toast.makeText(
                context,
                msg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // Animated waveform: 14 rounded bars whose heights follow a sine wave shifted by the phase.
    fun drawWaveform(phase: State<Float>): DrawScope.() -> Unit {
        val brush = AuroraBrushes.waveform
        return {
            val barCount = 14
            val barWidth = 3.dp.toPx()
            // barWidth is the space between bars, and each drawn bar is gapWidth wide, so 14 bars
            // and 13 spaces fill size.width exactly. For example, with width 200 px and barWidth 6
            // px, each bar is (200 − 78) / 14 ≈ 8.7 px.
            val gapWidth = (size.width - (barCount - 1) * barWidth) / barCount

            for (i in 0 until barCount) {
                // Each bar lags its neighbour by 0.55 rad, so the wave appears to travel across
                // the bars as phase changes.
                val animatedOffset = phase.value + i * 0.55f
                val sine = (sin(animatedOffset) + 1f) / 2f  // 0..1
                // Bars never drop below 25% of the height, so none disappears at the trough.
                val barHeight = 0.25f + sine * 0.75f
                val barH = size.height * barHeight
                val x = i * (gapWidth + barWidth)
                drawRoundRect(
                    brush = brush,
                    topLeft = Offset(x, (size.height - barH) / 2f),
                    size = Size(gapWidth, barH),
                    cornerRadius = CornerRadius(gapWidth / 2f, gapWidth / 2f)
                )
            }
        }
    }

    fun disposeRecognizer(
        recognizerHolder: SpeechRecognizerHolder,
        controller: VoiceInputController
    ): DisposableEffectScope.() -> DisposableEffectResult = {
        RecognizerDisposer(0, recognizerHolder, controller)
    }

    fun onTextRecognized(
        onError: (String) -> Unit,
        onResult: (String) -> Unit
    ): (Text) -> Unit = {
        val text = it.text.trim()
        if (text.isEmpty()) onError("未识别到文字") else onResult(text)
    }

    fun todoItems(todos: ArrayList<TodoUiItem>, onItemClick: (TodoUiItem) -> Unit): LazyListScope.() -> Unit = {
        if (todos.isEmpty()) {
            // The hint is added in addition to the rows; with an empty list, items adds none.
            item {
                EmptyTodoHint()
            }
        }

        items(todos) { item ->
            TodoItemRow(item, onItemClick)
        }
    }

    fun importRecognizedFile(viewModel: NoteListViewModel, relativePath: String): (String) -> Unit = { markdown ->
        viewModel.processing.value = false
        viewModel.importFile(relativePath, markdown)
    }

    fun showMeetingError(liveVm: MeetingViewModel, ctx: Context): (String) -> Unit = { message ->
        liveVm.reset()
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
    }

    fun keepScreenOn(activity: Activity?, isSpeaking: State<Boolean>): DisposableEffectScope.() -> DisposableEffectResult = {
        val window = activity?.window
        if (isSpeaking.value) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        EffectDisposer(window, 3)
    }

    fun navGraph(
        navController: NavHostController,
        sharedTransitionScope: SharedTransitionScope
    ): NavGraphBuilder.() -> Unit = {
        composable("onboarding") { OnboardingScreen(navController) }
        composable("list") { NoteListScreen(navController, sharedTransitionScope, this) }
        composable("starmap") { StarMapScreen(navController) }
        composable("recycle_bin") { RecycleBinScreen(navController) }
        composable("todo") { TodoScreen(navController) }
        composable("report") { ReportScreen(navController) }
        composable("meeting") { MeetingScreen(navController) }
        composable(
            "ask?initialQuery={initialQuery}",
            arguments = listOf(navArgument("initialQuery", NavLambda(8)))
        ) { AskScreen(navController, it) }
        composable(
            "tree?cardId={cardId}&noteId={noteId}&source={source}",
            arguments = listOf(
                navArgument("cardId", NavLambda(9)),
                navArgument("noteId", NavLambda(10)),
                navArgument("source", NavLambda(11))
            )
        ) { CardTreeScreen(navController, it) }
        composable(
            "edit/{noteId}?autoSummarize={autoSummarize}",
            arguments = listOf(
                navArgument("noteId", MappingFunction(29)),
                navArgument("autoSummarize", NavLambda(0))
            )
        ) { NoteEditScreen(navController, sharedTransitionScope, this, it) }
        composable("settings") { SettingsScreen(navController) }
        composable("settings/account") { AccountSettingsScreen(navController) }
        composable("settings/ai") { AiSettingsScreen(navController) }
        composable("settings/data") { DataSettingsScreen(navController) }
        composable("settings/appearance") { AppearanceSettingsScreen(navController) }
        composable("settings/about") { AboutScreen(navController) }
        composable("api_config") { ApiConfigScreen(navController) }
        composable("login") { LoginScreen(navController) }
    }

    fun chooseAction(onTrue: () -> Unit, onFalse: () -> Unit): (Boolean) -> Unit = { value ->
        if (value) onTrue() else onFalse()
    }

    fun applyPanVelocity(transformState: CanvasViewState, velocity: MutableState<Offset>): (Long) -> Unit = {
        transformState.offset += velocity.value
    }

    fun importEditText(viewModel: NoteEditViewModel2, relativePath: String): (String) -> Unit = { markdown ->
        viewModel.pendingVideoImport.value = false
        viewModel.importText(relativePath, markdown)
    }

    fun cardTreeItems(nodes: State<List<TodoUiItem>>, viewModel: CardTreeViewModel): LazyListScope.() -> Unit = {
        items(items = nodes.value, key = NavLambda(29)) { item ->
            CardTreeRow(item, viewModel)
        }
    }

    fun removeCallbacksOnCancel(handler: Handler, block: Runnable): (Throwable?) -> Unit = {
        handler.removeCallbacks(block)
    }

    fun doOnCancellation(mutex: Mutex, owner: Any?): (Throwable?) -> Unit = {
        mutex.unlock(owner)
    }
}
