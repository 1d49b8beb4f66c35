/*
 * Composable warning line under the minutes, in the highlight colour, reporting how many numbers
 * have no source in the transcript.
 */
package app.ui.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.minutesHeader(countState: State<List<String>>) {
    // Reading the State's value here makes the header recompose when the list changes.
    val count = countState.value.size
    val body = "⚠️ $count 处数字未在录音转写中找到出处，已在对应段落标出，请对照转写人工核对"

    Text(
        text = body,
        color = highlightColor,
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(12.dp)
    )
}
