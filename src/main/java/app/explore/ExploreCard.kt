package app.explore

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The explore card of the card tree, under the package the note list imports it from. */
@Composable
fun ExploreCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) = app.ui.cardtree.ExploreCard(modifier, onClick, content)
