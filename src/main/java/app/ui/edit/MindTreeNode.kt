/*
 * Holds one line of text together with its nesting depth.
 */
package app.ui.edit

data class MindTreeNode(
    val text: String,
    val depth: Int
)
