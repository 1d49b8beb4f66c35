/*
 * Animates the pager one page forward from its current page.
 */
package app.onboarding

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
