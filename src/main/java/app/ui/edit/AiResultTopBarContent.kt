/*
 * Draws the result's content as a mind map that fills the box, with a button in the top-end corner
 * over it that toggles a caller-owned expanded flag. The flag is the same MutableState passed in
 * by the surface, so the caller decides what expanded means.
 */
package app.ui.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.example.ainote.data.local.AiResultEntity

@Composable
fun AiResultTopBarContent(result: AiResultEntity, expandedState: MutableState<Boolean>) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The mind map is placed first so the button, placed later in the Box, draws on top of it.
        MindmapView(code = result.content, modifier = Modifier.fillMaxSize())
        // Status-bar padding keeps the button below the system bar when the view is drawn edge to
        // edge.
        IconButton(
            onClick = {
                expandedState.value = !expandedState.value
            },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding(),
            content = { Icon(imageVector = Icons.Filled.Fullscreen, contentDescription = "全屏") }
        )
    }
}
