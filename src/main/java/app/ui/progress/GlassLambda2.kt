package app.ui.progress

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Empty row content.
val GlassLambda2: @Composable RowScope.() -> Unit = {}
