/*
 * Holds the star map's nodes, edges, group names and anchor positions together.
 */
package app.starmap

import androidx.compose.ui.geometry.Offset

data class StarGraph(
    val nodes: List<StarNode>,
    val edges: List<StarEdge>,
    val groupNames: List<String>,
    val anchors: List<Offset>
)
