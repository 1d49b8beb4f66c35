package app.ui.compose

/**
 * State of the weekly report page: nothing asked yet (IdleState), generating (AnalysisState), the
 * report ([Success]) or what went wrong ([Error]).
 */
sealed interface ReportState

data object IdleState : ReportState

data object AnalysisState : ReportState

/** The loaded report; callers name it SuccessState too. */
typealias SuccessState = Success
