package app.ui.edit

/**
 * Phase of the offline-minutes sheet: checking ([GenerationIdle]), model missing
 * ([NeedImportState]), [DownloadingState], [ImportingState], loading ([GenerationLoading]),
 * streaming ([GenerationDone]), [DoneState], and the failures [ErrorState] / [GenerationFailed].
 */
interface GenerationState {
    /** Checking the model and the memory. */
    object GenerationIdle : GenerationState

    /** Loading the model. */
    object GenerationLoading : GenerationState

    /** The minutes are being generated and streamed. */
    object GenerationDone : GenerationState
}

/** Generation cannot start, e.g. too little free memory. */
data class GenerationFailed(val message: String) : GenerationState

/** What the offline-minutes sheet's controls ask [OfflineMinutesViewModel.dispatch] to do. */
sealed class OfflineMinutesIntent {
    data class ToggleStrictMode(val enabled: Boolean) : OfflineMinutesIntent()
    /** Download the model. */
    object InstallDrag : OfflineMinutesIntent()
    /** Import the model found in Download/ainote-models. */
    object InstallPickDir : OfflineMinutesIntent()
    object CancelSetup : OfflineMinutesIntent()
    object CancelImport : OfflineMinutesIntent()
    object Retry : OfflineMinutesIntent()
    object Reset : OfflineMinutesIntent()
    /** Stop the running generation. */
    object Cancel : OfflineMinutesIntent()
    /** Save the minutes as a TXT file. */
    object Download : OfflineMinutesIntent()
    object Regenerate : OfflineMinutesIntent()
}
