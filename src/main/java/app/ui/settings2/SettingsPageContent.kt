/*
 * Lays out a scrollable settings page inside the scaffold's padding and, while loading, covers it
 * with an opaque layer of shimmering placeholder cards. The caller's content runs in a spaced
 * Column. Reading isLoading.value here makes this composable recompose when the flag flips.
 */
package app.ui.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.progress.shimmerBrush

@Composable
internal fun SettingsPageContent(
    content: @Composable ColumnScope.() -> Unit,
    isLoading : State<Boolean>,
    paddingValues: PaddingValues,
) {
    // The Box stacks its children, so the overlay declared after the content column draws on top
    // of it from the same top-start origin.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Content is composed even while loading, so its state and effects keep running
            // beneath the overlay.
            content()
        }
        // Shimmer placeholder cards drawn over the content
        if (isLoading.value) {
            // The theme background colour makes the overlay opaque, hiding the real content rather
            // than blending with it; it uses its own scroll state, separate from the content's.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Four 110 dp cards with 20 dp gaps take 4×110 + 3×20 = 500 dp, plus 32 dp of
                // vertical padding.
                repeat(4) {
                    // Clipping to the large shape before applying the shimmer brush keeps the
                    // animated fill inside the rounded card.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(110.dp)
                            .clip(MaterialTheme.shapes.large)
                            .background(shimmerBrush()),
                    )
                }
            }
        }
    }

}
