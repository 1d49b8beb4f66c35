/*
 * Lays out one onboarding page. It looks up the GuidePage for the given index in features and
 * stacks that page's icon, an AuroraBlob and a PageDescription in a centred column with 32 dp side
 * margins.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.progress.MaskRise

/**
 * 引导轮播的单页内容。
 */
data object PagerPageContent {
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        // page must be a valid index into features, so a pager with more pages than features.size
        // fails at this lookup.
        val pageData: GuidePage = features[page]
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 页面图标
            Icon(
                imageVector = pageData.icon,
                contentDescription = null,
                modifier = Modifier.size(96.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            // AuroraBlob and PageDescription each sit in a MaskRise, with delayMillis of 120 and
            // 280. Their delays differ by 160, so the second block is staggered behind the first.
            MaskRise(
                delayMillis = 120,
                modifier = Modifier.padding(top = 24.dp)
            ) {
                AuroraBlob(pageData = pageData)
            }

            MaskRise(
                delayMillis = 280,
                modifier = Modifier.padding(top = 12.dp)
            ) {
                PageDescription(pageData = pageData)
            }
        }
    }
}
