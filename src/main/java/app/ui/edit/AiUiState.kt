package app.ui.edit

/**
 * State of the note editor's AI actions: Idle, [LoadingState] (the running action's label),
 * [SuccessState] and [ErrorState2] (message, needsLogin).
 */
interface AiUiState {
    object Idle : AiUiState
}

/** Offline refine: no refine running. Failures are [Error], progress is a [ProgressState]. */
object Idle : UiEventMarker

/** Progress of the offline refine ([RunningProgress]). */
interface ProgressState : UiEventMarker

/** The last AI action finished and its result was stored. */
object SuccessState : AiUiState
