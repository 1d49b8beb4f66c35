/*
 * Stacks three settings cards in display order: the ASR card, the LLM recipe card and the data
 * card. Each card is wrapped in StaggeredEntrance with index 0, 1 or 2 in that order. The function
 * only forwards the view model, the state holders and the click callback to the card that needs
 * them. The two error holders are passed as MutableState, so the receiving card can write them as
 * well as read them.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.progress.StaggeredEntrance

@Composable
fun ColumnScope.SettingsSubPageContent(
    viewModel: SettingsViewModel,
    asrState: androidx.compose.runtime.State<app.data.model.AiSettings>,
    llmState: androidx.compose.runtime.State<app.data.model.AiSettings>,
    downloadState: androidx.compose.runtime.State<app.speech.ModelDownloadCenter.ModelState>,
    asrErrorState: MutableState<String?>,
    errorState: MutableState<String?>,
    nodeFactory: () -> Unit,
) {
    StaggeredEntrance(index = 0) {
        AsrContent(viewModel = viewModel, asrState = asrState, llmState = llmState, downloadState = downloadState)
    }
    StaggeredEntrance(index = 1) {
        LlmRecipeCard(asrState = asrState, asrErrorState = asrErrorState, errorState = errorState)
    }
    StaggeredEntrance(index = 2) {
        SettingsDataContent(nodeFactory = nodeFactory)
    }
}
