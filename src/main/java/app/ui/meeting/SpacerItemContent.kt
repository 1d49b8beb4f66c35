/*
 * Provides a fixed 4dp vertical gap for use as an item in a lazy list, as a stateless singleton
 * object invoked like a function.
 */
package app.ui.meeting

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private object SpacerItemContent {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Spacer(modifier = Modifier.height(4.dp))
    }
}
