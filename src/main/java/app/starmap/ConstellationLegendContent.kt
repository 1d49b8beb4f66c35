/*
 * Draws a collapsible legend panel for the star map as a header row with a title, a menu button
 * and an expand toggle, plus an optional list of entries. The caller owns the two MutableState
 * flags: menuExpanded is shared with LegendMenuContent, which builds the dropdown's items and
 * clears the flag before running an action. legendExpanded is flipped by the toggle and read here
 * to decide whether the list is drawn. Each list row reports its own ConstellationInfo through
 * onItemClick.
 */
package app.starmap

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon

/**
 * Holds only state holders and callbacks; visible state changes only when the caller's
 * MutableState values change, which triggers recomposition of invoke.
 */
internal class ConstellationLegendContent(
    private val isSmartMode: Boolean,
    private val isReadOnly: Boolean,
    private val menuExpanded: MutableState<Boolean>,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val legendExpanded: MutableState<Boolean>,
    private val items: List<ConstellationInfo>,
    private val onTextButtonClick: () -> Unit,
    private val onItemClick: (ConstellationInfo) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(10.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title switches with isSmartMode, and weight(1f) takes the leftover width so
                // both icon buttons sit at the right edge.
                Text(
                    text = if (isSmartMode) "智能星座" else "星座图例",
                    modifier = Modifier.weight(1.0f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelMedium,
                )
                // Wrapping the button and the menu in one Box makes the dropdown anchor to the
                // button's position.
                Box {
                    // Disabled when isReadOnly, so the menu cannot be opened; the lambda is
                    // remembered without keys, so one instance is kept across recompositions.
                    IconButton(
                        onClick = remember {
                            { menuExpanded.value = true }
                        },
                        modifier = Modifier.size(28.dp),
                        enabled = !isReadOnly,
                    ) {
                        // ClusterIconContent: primary tint while smart groups are on.
                        Icon(Icons.Default.AutoAwesome, "\u667a\u80fd\u805a\u7c7b", Modifier.size(18.dp),
                            if (isSmartMode) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = remember {
                            { menuExpanded.value = false }
                        },
                    ) {
                        // Built anew on each recomposition and called with the DropdownMenu's
                        // ColumnScope; it shares menuExpanded so picking an item also closes the
                        // menu.
                        LegendMenuContent(
                            menuExpanded,
                            onPrimaryAction,
                            onSecondaryAction,
                            isSmartMode,
                        )(this)
                    }
                }
                // Unlike the menu button, this toggle stays enabled in read-only mode and just
                // negates the shared flag.
                IconButton(
                    onClick = remember {
                        { legendExpanded.value = !legendExpanded.value }
                    },
                    modifier = Modifier.size(28.dp),
                ) {
                    // ExpandIconContent: the up arrow while expanded.
                    Icon(if (legendExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                        if (legendExpanded.value) "收起图例" else "展开图例", Modifier.size(18.dp), MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            if (legendExpanded.value) {
                // heightIn caps the list at 260dp and verticalScroll scrolls anything taller; the
                // top padding comes after the scroll, so that 4dp gap scrolls with the content.
                // With an empty items list only the button and caption appear.
                Column(
                    modifier = Modifier
                        .heightIn(max = 260.dp)
                        .verticalScroll(rememberScrollState())
                        .padding(top = 4.dp),
                ) {
                    for (item in items) {
                        // Inside a vertical scroll the height is unbounded, so fillMaxSize only
                        // fills the width. clip comes before clickable to keep the ripple within
                        // the small shape, and padding comes after it so the padded area is also
                        // clickable.
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(MaterialTheme.shapes.small)
                                .clickable(
                                    onClick = remember(onItemClick, item) {
                                        { onItemClick(item) }
                                    },
                                )
                                .padding(horizontal = 2.dp, vertical = 5.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                Modifier
                                    .size(10.dp)
                                    .clip(CircleShape)
                                    .background(Color.hsv(item.hueDeg, 0.55f, 1f)),
                            )
                            Spacer(Modifier.width(8.dp))
                            // Takes the remaining width and ellipsizes to one line, so a long name
                            // never pushes the count off the row.
                            Text(
                                text = item.name,
                                modifier = Modifier.weight(1.0f),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Text(
                                text = item.count.toString(),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    TextButton(
                        onClick = onTextButtonClick,
                    ) { Text("星图") }
                    Text(
                        text = "紫线=下钻关系 · 灰线=内容相似",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}
