/*
 * Fills the whole area with a surface in the theme's background colour and shows the result's
 * top-bar content inside it, handing the shared expanded flag down unchanged.
 */
package app.ui.edit

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.example.ainote.data.local.AiResultEntity

@Composable
fun AiResultSurfaceContent(result: AiResultEntity, expandedState: MutableState<Boolean>) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = {
            AiResultTopBarContent(result = result, expandedState = expandedState)
        }
    )
}
