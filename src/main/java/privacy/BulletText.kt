/*
 * Draws one bullet line of the consent card as a row of two texts in the same body style: a fixed
 * bullet followed by the given text, set 8 dp below the line above.
 */
package privacy

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One bullet line of the consent card. */
@Composable
fun BulletText(text: String) {
    Row(modifier = Modifier.padding(top = 8.dp)) {
        Text("•  ", style = MaterialTheme.typography.bodyMedium)
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}
