/*
 * Supplies the top-bar action slot as a composable RowScope lambda. Mode 0 shows an icon button,
 * and any other mode shows a text button. Each button is enabled only while the items list is
 * non-empty. The click handlers are wrapped in remember, so the same instance survives
 * recomposition.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.notes.ui.ResetStateAction
import app.ui.recycle.RecycleBinScreenLambdas

class GlassTopBarActions(
    private val textState: MutableState<*>,
    private val itemsState: State<List<*>>,
    private val mode: Int /* 0 = ask screen, otherwise recycle bin */
) : @Composable (RowScope) -> Unit {
    @Composable override fun invoke(scope: RowScope) {


        when (mode) {
            0 -> IconButton(onClick = remember { ClickHandler(textState, 2) }, enabled = itemsState.value.isNotEmpty(), content = ClearHistoryIconLambda(
                itemsState))
            else -> TextButton(onClick = remember { ResetStateAction(textState, 24) }, enabled = itemsState.value.isNotEmpty(), content = RecycleBinScreenLambdas.lambda3)
        }

    }
}
