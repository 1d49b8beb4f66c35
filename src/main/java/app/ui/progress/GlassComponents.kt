/*
 * Compose wrappers that give Material layouts the glass look defined in GlassTokens. GlassTopBar
 * passes its slots to a centre-aligned app bar whose container is transparent by default.
 * GlassCard and GlassSurface clip to a rounded shape, fill it with a panel colour and draw a 1 dp
 * border with the shared border brush. The top-level GlassCard only forwards to the object's
 * version, so either can be imported.
 */
package app.ui.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.theme.GlassTokens

/** The frosted-glass building blocks the screens share: top bar, card and surface. */
object GlassComponents {
    /** A transparent top bar over the aurora background: title, back button and actions. */
    @Composable
    fun GlassTopBar(
        title: @Composable () -> Unit,
        modifier: Modifier = Modifier,
        navigationIcon: @Composable () -> Unit = {},
        actions: @Composable RowScope.() -> Unit = {},
        containerColor: Color = Color.Transparent,
        trailingContent: @Composable RowScope.() -> Unit = {},
    ) {
        // Both action slots are placed in the same row: actions come first, then trailingContent.
        CenterAlignedTopAppBar(
            title = title,
            modifier = modifier,
            navigationIcon = navigationIcon,
            actions = {
                actions()
                trailingContent()
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = containerColor),
        )
    }

    /** A translucent panel with a light border; clickable when onClick is given. */
    @Composable
    fun GlassCard(
        modifier: Modifier = Modifier,
        shape: Shape = RoundedCornerShape(GlassTokens.BorderRadius),
        onClick: (() -> Unit)? = null,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // Modifier order matters: clipping first keeps the fill and the click ripple inside the
        // rounded corners, and the border is drawn over the fill with the same shape.
        Column(
            modifier = modifier
                .clip(shape)
                .background(GlassTokens.panel)
                .border(1.dp, GlassTokens.borderBrush, shape)
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
            content = content,
        )
    }
}

/**
 * Has the same parameters and defaults as GlassComponents.GlassCard and forwards every argument
 * unchanged.
 */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(GlassTokens.BorderRadius),
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) = GlassComponents.GlassCard(modifier, shape, onClick, content)

/** A full glass panel that holds free-form content. */
@Composable
fun GlassSurface(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // The same shape is used for the clip and the border, so the border follows the corners.
    val shape = RoundedCornerShape(GlassTokens.BorderRadius)
    // Uses the stronger panel fill rather than the card's fill.
    Box(
        modifier = modifier.clip(shape).background(GlassTokens.panelStrong).border(1.dp, GlassTokens.borderBrush, shape),
        content = content,
    )
}

/** Keeps a fixed square free in a layout. */
@Composable
fun SpacerComposable(modifier: Modifier = Modifier) = Box(modifier)
