/*
 * Builds the lambdas that screens, effects and coroutine code receive. These include handlers for
 * recognition results and errors, a canvas layer transform, an animated waveform painter,
 * disposable effects for the recognizer and the keep-screen-on flag, the app's navigation graph,
 * and cancellation handlers. Each method captures its arguments and returns a closure that does no
 * work until it is called. The class keeps no state, so calling the same method twice just gives
 * two independent closures.
 */
package app.speech

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.animation.SharedTransitionScope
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
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.example.ainote.data.local.AiResultEntity
import com.google.mlkit.vision.text.Text
import kotlin.math.sin
import kotlinx.coroutines.sync.Mutex
import app.data.DaoHolder
import app.notes.ui.NoteListViewModel
import app.ui.edit.EffectDisposer
import app.ui.edit.NoteEditViewModel
import app.ui.edit.RecognizerDisposer
import app.ui.edit.SpeechRecognizerHolder
import app.ui.edit.VoiceInputController
import app.theme.AuroraBrushes
import app.starmap.MindMapViewModel
import app.starmap.CanvasViewState
import app.ui.cardtree.CardTreeViewModel
import app.ui.meeting.MeetingViewModel
import app.serial.MappingFunction
import app.compose.screens.ComposableRouteLambda
import app.compose.screens.NavHostComposables
import app.compose.screens.NavLambda

// Single-argument lambdas handed to Compose screens, callbacks and cancellation handlers.
class UiLambda {
    /**
     * Returned as a suspend lambda, so the insert runs only when a coroutine invokes it, not when
     * the lambda is built.
     */
    fun saveAiResult(dao: DaoHolder, entity: AiResultEntity): suspend () -> Any? = {
        dao.insert(entity)
    }

    /**
     * Scale and offset are read inside the layer block, so updates take effect at draw time
     * without rebuilding the lambda; both axes share one scale.
     */
    fun canvasTransform(scale: MutableFloatState, offset: MutableState<Offset>): GraphicsLayerScope.() -> Unit = {
        scaleX = scale.floatValue
        scaleY = scale.floatValue
        translationX = offset.value.x
        translationY = offset.value.y
    }

    /**
     * Like showErrorToast, it first sets showSheet to false, so the sheet closes on both a result
     * and an error.
     */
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
        // The brush is fetched once when the lambda is built, not on every frame.
        val brush = AuroraBrushes.waveform
        return {
            val barCount = 14
            val barWidth = 3.dp.toPx()
            // Each bar is drawn gapWidth wide, and 14 such widths plus 13 barWidth steps fill the
            // canvas. For example, width 300 px with a 9 px barWidth gives (300 - 117) / 14 ≈
            // 13.07.
            val gapWidth = (size.width - (barCount - 1) * barWidth) / barCount

            for (i in 0 until barCount) {
                // Each bar is 0.55 radians ahead of the previous one, so changing phase moves a
                // wave across the bars.
                val animatedOffset = phase.value + i * 0.55f
                val sine = (sin(animatedOffset) + 1f) / 2f  // 0..1
                // The height fraction stays within 0.25 to 1.0, so bars never vanish; a sine of
                // 0.5 gives 0.625.
                val barHeight = 0.25f + sine * 0.75f
                val barH = size.height * barHeight
                val x = i * (gapWidth + barWidth)
                // Bars are centred vertically, and a corner radius of half the bar width fully
                // rounds their ends.
                drawRoundRect(
                    brush = brush,
                    topLeft = Offset(x, (size.height - barH) / 2f),
                    size = Size(gapWidth, barH),
                    cornerRadius = CornerRadius(gapWidth / 2f, gapWidth / 2f)
                )
            }
        }
    }

    /**
     * The effect body only returns RecognizerDisposer, built from 0, the holder and the
     * controller, so nothing happens until Compose disposes the effect.
     */
    fun disposeRecognizer(
        recognizerHolder: SpeechRecognizerHolder,
        controller: VoiceInputController
    ): DisposableEffectScope.() -> DisposableEffectResult = {
        RecognizerDisposer(0, recognizerHolder, controller)
    }

    /**
     * Whitespace-only text goes to onError with a fixed message; otherwise the trimmed text goes
     * to onResult.
     */
    fun onTextRecognized(
        onError: (String) -> Unit,
        onResult: (String) -> Unit
    ): (Text) -> Unit = {
        val text = it.text.trim()
        if (text.isEmpty()) onError("未识别到文字") else onResult(text)
    }

    /**
     * Clears the list's processing flag before starting the import of the markdown for
     * relativePath.
     */
    fun importRecognizedFile(viewModel: NoteListViewModel, relativePath: String): (String) -> Unit = { markdown ->
        viewModel.processing.value = false
        viewModel.startImport(relativePath, markdown)
    }

    /**
     * Resets the meeting view model, then shows the message as a long toast.
     */
    fun showMeetingError(liveVm: MeetingViewModel, ctx: Context): (String) -> Unit = { message ->
        liveVm.reset()
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Adds the keep-screen-on flag while speaking and clears it otherwise; with a null activity
     * both calls are skipped. The effect returns EffectDisposer, built from the window and 3.
     */
    fun keepScreenOn(activity: Activity?, isSpeaking: State<Boolean>): DisposableEffectScope.() -> DisposableEffectResult = {
        val window = activity?.window
        if (isSpeaking.value) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        EffectDisposer(window, 3)
    }

    /**
     * Registers each route with its screen. List and edit use ComposableRouteLambda with the
     * shared transition scope, and every other route uses NavHostComposables picked by an index.
     * Routes with {name} placeholders declare their arguments through navArgument, with setup
     * blocks from NavLambda or MappingFunction.
     */
    fun navGraph(
        navController: NavHostController,
        sharedTransitionScope: SharedTransitionScope
    ): NavGraphBuilder.() -> Unit = {
        composable("onboarding", content = { NavHostComposables(navController, 4)(this, it) })
        composable("list", content = { ComposableRouteLambda(navController, sharedTransitionScope, 1)(this, it) })
        composable("starmap", content = { NavHostComposables(navController, 10)(this, it) })
        composable("recycle_bin", content = { NavHostComposables(navController, 11)(this, it) })
        composable("todo", content = { NavHostComposables(navController, 12)(this, it) })
        composable("report", content = { NavHostComposables(navController, 13)(this, it) })
        composable("meeting", content = { NavHostComposables(navController, 14)(this, it) })
        composable(
            "ask?initialQuery={initialQuery}",
            arguments = listOf(navArgument("initialQuery", NavLambda(8) as NavArgumentBuilder.() -> Unit)),
            content = { NavHostComposables(navController, 15)(this, it) },
        )
        composable(
            "tree?cardId={cardId}&noteId={noteId}&source={source}",
            arguments = listOf(
                navArgument("cardId", NavLambda(9) as NavArgumentBuilder.() -> Unit),
                navArgument("noteId", NavLambda(10) as NavArgumentBuilder.() -> Unit),
                navArgument("source", NavLambda(11) as NavArgumentBuilder.() -> Unit)
            ),
            content = { NavHostComposables(navController, 0)(this, it) },
        )
        composable(
            "edit/{noteId}?autoSummarize={autoSummarize}",
            arguments = listOf(
                navArgument("noteId", MappingFunction(29) as NavArgumentBuilder.() -> Unit),
                navArgument("autoSummarize", NavLambda(0) as NavArgumentBuilder.() -> Unit)
            ),
            content = { ComposableRouteLambda(navController, sharedTransitionScope, 0)(this, it) },
        )
        composable("settings", content = { NavHostComposables(navController, 1)(this, it) })
        composable("settings/account", content = { NavHostComposables(navController, 2)(this, it) })
        composable("settings/ai", content = { NavHostComposables(navController, 3)(this, it) })
        composable("settings/data", content = { NavHostComposables(navController, 5)(this, it) })
        composable("settings/appearance", content = { NavHostComposables(navController, 6)(this, it) })
        composable("settings/about", content = { NavHostComposables(navController, 7)(this, it) })
        composable("api_config", content = { NavHostComposables(navController, 8)(this, it) })
        composable("login", content = { NavHostComposables(navController, 9)(this, it) })
    }

    fun chooseAction(onTrue: () -> Unit, onFalse: () -> Unit): (Boolean) -> Unit = { value ->
        if (value) onTrue() else onFalse()
    }

    /**
     * The Long argument is ignored; each call adds the current velocity to the offset, so a
     * velocity of (4, -2) shifts it by (4, -2) per call.
     */
    fun applyPanVelocity(transformState: CanvasViewState, velocity: MutableState<Offset>): (Long) -> Unit = {
        transformState.offset += velocity.value
    }

    /**
     * Clears pendingVideoImport, then imports the markdown for relativePath into the mind map.
     */
    fun importEditText(viewModel: MindMapViewModel, relativePath: String): (String) -> Unit = { markdown ->
        viewModel.pendingVideoImport.value = null
        viewModel.importText(relativePath, markdown)
    }

    /**
     * Ignores the cause and removes block from the handler's queue, so a block that has not yet
     * run will not run.
     */
    fun removeCallbacksOnCancel(handler: Handler, block: Runnable): (Throwable?) -> Unit = {
        handler.removeCallbacks(block)
    }

    /**
     * Ignores the cause and unlocks for owner. Mutex.unlock throws IllegalStateException if the
     * mutex is not locked or is held by a different owner.
     */
    fun doOnCancellation(mutex: Mutex, owner: Any?): (Throwable?) -> Unit = {
        mutex.unlock(owner)
    }
}
