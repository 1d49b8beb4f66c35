/*
 * Lays out the privacy consent screen as a full-height column inside a box. The header, the title
 * and the button from PrivacyConsentButton fade in through StaggeredEntrance, and a weighted
 * spacer pins the bottom block to the screen's lower edge. The bottom block holds a gradient agree
 * box and a text button. consentState is shared by PrivacyConsentButton, the text button's click
 * handler and its content. onAgree runs only from the gradient box; onNavigate goes only to
 * PrivacyConsentButton.
 */
package privacy

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AuroraBrushes
import app.ui.edit.ScreenSlotLambda
import app.ui.handlers.ImportedNoteClickHandler
import app.ui.progress.StaggeredEntrance

@Composable
fun BoxScope.PrivacyConsentContent(
  onNavigate: () -> Unit,
  consentState: MutableState<Boolean>,
  onAgree: () -> Unit,
  context: Activity,
) {
  // The 28dp horizontal padding applies to every child, so fillMaxWidth entries span the screen
  // width minus 56dp.
  Column(
    modifier = Modifier.fillMaxSize().padding(horizontal = (28.dp)),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Spacer(modifier = Modifier.height((56.dp)))
    // index rises from 0 to 3 in layout order, so entries appear top to bottom.
    StaggeredEntrance(index = 0, content = { AppShapes.headerContent() })
    StaggeredEntrance(
      index = 1,
      modifier = Modifier.fillMaxWidth(),
      content = { AppShapes.titleContent() },
    )
    StaggeredEntrance(
      index = 2,
      modifier = Modifier.fillMaxWidth(),
      content = { PrivacyConsentButton(onNavigate, consentState)() },
    )
    // The weighted spacer takes all height left over in the column. This pushes the index 3 block
    // to the bottom; without it, that block would sit right under the consent button.
    Spacer(modifier = Modifier.weight((1f)))
    StaggeredEntrance(
      index = 3,
      modifier = Modifier.fillMaxWidth(),
      content = {
        Column(
          modifier = Modifier.fillMaxWidth().padding(bottom = (32.dp)),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          // clip comes before background and clickable, so both the gradient and the touch
          // feedback stay inside the 16dp rounded corners.
          Box(
            contentAlignment = Alignment.Center,
            modifier =
              Modifier.fillMaxWidth()
                .height((52.dp))
                .clip(RoundedCornerShape(16.dp))
                .background(brush = AuroraBrushes.gradientBrush)
                .clickable(onClick = onAgree),
          ) {
            // White text is set so the label reads against the gradient brush rather than the
            // theme's default content color.
            Text(
              text = ("同意并继续"),
              color = Color.White,
              style = MaterialTheme.typography.titleMedium,
            )
          }
          // remember is keyed on context alone, so the handler is built once and rebuilt only when
          // a different activity is passed.
          val onTextButtonClick =
            remember(context) { ImportedNoteClickHandler(17, context, consentState) }
          // The content casts consentState to MutableState<Any?> for ScreenSlotLambda and invokes
          // the result with the button's RowScope.
          TextButton(
            onClick = onTextButtonClick,
            modifier = Modifier.padding(top = (8.dp)),
            content = { ScreenSlotLambda(consentState as MutableState<Any?>, 2)(this) },
          )
        }
      },
    )
  }
}
