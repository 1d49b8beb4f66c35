package app.ui.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.model.SettingsRepository
import repository.NoteRepository
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.local.NoteEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The weekly report: the notes of the past 7 days go to the AI, the report is shown and can be
 * saved as a note.
 */
class WeeklyReportViewModel(
    val noteRepository: NoteRepository,
    val aiRepository: AiRepository,
    val settingsRepository: SettingsRepository,
) : ViewModel() {

    val uiState = MutableStateFlow<ReportState>(IdleState)
    val state: StateFlow<ReportState> = uiState

    /** True while the report is written to a note. */
    val isSaving = MutableStateFlow(false)

    /** Signed in to the official service, or an own key filled in. */
    val hasApiKey: StateFlow<Boolean> = settingsRepository.settingsFlow.map { it.hasUsableApiKey() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The official channel is used, so a missing credential means signing in (not configuring a key). */
    val usesOfficialService: StateFlow<Boolean> = settingsRepository.settingsFlow.map { !it.useOwnApiKey }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /** Generates the report; a second tap while it runs does nothing. */
    fun generate() {
        if (uiState.value is AnalysisState) return
        uiState.value = AnalysisState
        viewModelScope.launch { generateReport(this@WeeklyReportViewModel) }
    }

    fun reload() = generate()

    /** Saves the loaded report as a new note. */
    fun saveAsNote() {
        val report = uiState.value as? Success ?: return
        if (isSaving.value) return
        isSaving.value = true
        viewModelScope.launch {
            try {
                processSuccess(this@WeeklyReportViewModel, report)
            } finally {
                isSaving.value = false
            }
        }
    }
}

/** Writes the report into a new note titled with today's date. */
suspend fun processSuccess(viewModel: WeeklyReportViewModel, report: Success) {
    val title = "AI 周报 " + SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    viewModel.noteRepository.insertNote(NoteEntity(title = title, content = report.text))
}
