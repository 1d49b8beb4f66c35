/*
 * A text toolbar that always reports Hidden and ignores every request to show or hide. Copy,
 * paste, cut and select-all callbacks are simply dropped.
 */
package app.ui.cardtree

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus

/** 始终隐藏的文本工具栏，用于禁用文本选择菜单。 */
internal object HiddenTextToolbar : TextToolbar {
    override val status: TextToolbarStatus = TextToolbarStatus.Hidden

    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
    ) = Unit

    override fun hide() = Unit
}
