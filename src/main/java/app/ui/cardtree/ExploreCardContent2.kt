/*
 * Wraps a caller-supplied ColumnScope block in a top-aligned, start-aligned column with 14dp
 * padding, so the block can use column-only modifiers such as weight.
 */
package app.ui.cardtree

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ExploreCardContent2(
    private val content: @Composable ColumnScope.() -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The block runs with this Column as its receiver, so its children stack vertically in
            // call order.
            content()
        }
    }
}
