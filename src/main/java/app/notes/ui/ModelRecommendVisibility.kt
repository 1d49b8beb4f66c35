/*
 * Gates the recommendation options on visibleState and passes every other constructor value
 * unchanged to ModelOptionsColumn. The selection and downloading states are the caller's own
 * objects, so toggles made inside the column update them directly.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.speech.DownloadState

/**
 * Wraps model recommendation options in [AnimatedVisibility] with a fade +
 * slide-in transition.
 */
internal class ModelRecommendVisibility(
  private val visibleState: MutableState<Boolean>,
  private val fp32Hidden: Boolean,
  private val fp32Download: DownloadState,
  private val gtcrnHidden: Boolean,
  private val gtcrnDownload: DownloadState,
  private val dfn3Hidden: Boolean,
  private val dfn3Download: DownloadState,
  private val paraformerHidden: Boolean,
  private val paraformerDownload: DownloadState,
  private val fp32Selected: MutableState<Boolean>,
  private val downloading: MutableState<Boolean>,
  private val gtcrnSelected: MutableState<Boolean>,
  private val dfn3Selected: MutableState<Boolean>,
  private val paraformerSelected: MutableState<Boolean>,
) {

  @Composable
  fun Content() {
    // On entry, the content fades in over 300 ms and slides up from 24 px below its final position
    // over 400 ms. Exit uses AnimatedVisibility's default transition.
    AnimatedVisibility(
      visible = visibleState.value,
      enter   = fadeIn(animationSpec = tween(300)) +
               slideInVertically(animationSpec = tween(400), initialOffsetY = { 24 })
    ) {
      // A new ModelOptionsColumn is built whenever this lambda recomposes. with brings its member
      // extension into scope, and this@AnimatedVisibility supplies the AnimatedVisibilityScope
      // receiver that Content requires.
      with(
        ModelOptionsColumn(
          fp32Hidden             = fp32Hidden,
          fp32Download           = fp32Download,
          gtcrnHidden            = gtcrnHidden,
          gtcrnDownload          = gtcrnDownload,
          dfn3Hidden             = dfn3Hidden,
          dfn3Download           = dfn3Download,
          paraformerHidden       = paraformerHidden,
          paraformerDownload     = paraformerDownload,
          fp32Selected           = fp32Selected,
          downloading            = downloading,
          gtcrnSelected          = gtcrnSelected,
          dfn3Selected           = dfn3Selected,
          paraformerSelected     = paraformerSelected,
        )
      ) { this@AnimatedVisibility.Content() }
    }
  }
}
