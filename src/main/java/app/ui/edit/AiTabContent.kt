/*
 * Chooses a tab's body from its key. "original" shows the note text field on a glass surface.
 * "summary" renders the summary as Markdown or as plain text. Any other key shows the AI result of
 * that type. The caller owns the draft and selection state, and passes them to the result card.
 */
package app.ui.edit

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.progress.GlassSurface
import app.ui.progress.MarkdownText
import app.ui.progress.rememberContentZoom
import com.example.ainote.data.local.AiResultEntity

@Composable
fun AiTabContent(tab: String, owner: NoteEditViewModel, summaryState: State<String>, summaryStateView: State<String>, resultsState: State<List<AiResultEntity>>, draftState: MutableState<String>, selectedState: MutableState<Boolean>) {
    when {
                               tab == "original" -> {
      GlassSurface(
          modifier = Modifier.fillMaxSize()
      ) {
                                // The original tab reads summaryState, while the summary tab
                                // renders summaryStateView.
                                NoteTextFieldContent(owner, summaryState)
      }
                            }
                            tab == "summary" -> {
      val summaryFollowing = rememberContentZoom()
      AiOutputCard(modifier = Modifier.fillMaxSize()) {
        
        // Plain text skips the Markdown renderer and keeps a compact light 13sp style.
        if (MarkdownUtils.containsMarkdown(summaryStateView.value)) {
          MarkdownText(
              markdown = summaryStateView.value,
              textColor = MaterialTheme.colorScheme.onSurface,
          )
        } else {
          Text(
              text = summaryStateView.value,
              style = MaterialTheme.typography.bodyMedium.copy(
                  lineHeight = 22.sp,
                  fontSize = 13.sp,
                  fontWeight = FontWeight.Light,
              ),
              color = MaterialTheme.colorScheme.onSurface,
          )
        }
      }
                            }
                            else -> {
      // AI dimension tabs
      val aiResult = resultsState.value.firstOrNull { it.type == tab }
        // A tab with no stored result of its type draws nothing; if several results share a type,
        // firstOrNull shows the first.
        if (aiResult != null) {
        // The firered_refine tab gets the offline-refine title, muted colours and isActive false;
        // every other AI tab uses the primary styling.
        AiOutputCard(
            modifier = Modifier.fillMaxSize(),
            title = if (tab == "firered_refine") "🔒 离线精修" else "AI ✨",
            iconTint = if (tab == "firered_refine") MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.primary,
            badgeColor = if (tab == "firered_refine") MaterialTheme.colorScheme.surfaceVariant
                         else MaterialTheme.colorScheme.primaryContainer,
            isActive = tab != "firered_refine",
        ) {
                                // The card reads and writes the caller's MutableState draft and
                                // selection directly.
                                AiOutputCardContent(
            result = aiResult,
            owner = owner,
            draft = draftState,
            selectedResult = selectedState,
        )
      }
      }
                            }
    }
}
