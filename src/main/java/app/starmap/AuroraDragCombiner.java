/*
 * Handles a transform gesture callback that receives centroid, pan, zoom and rotation. It launches
 * AuroraSpringAnimation on the captured scope with the two animatables. It then applies the pan
 * and zoom straight to the shared CanvasViewState. Centroid and rotation are ignored.
 */
package app.starmap;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.geometry.Offset;

import app.compose.ComposeFunction4;
import app.core.util.Checks;
import app.core.util.UnitValue;
import app.coroutines.CoroutineLauncher;

public final class AuroraDragCombiner implements ComposeFunction4 {
   public final o2.y_2 $scope;
   public final Animatable $offsetAnimatable;
   public final Animatable $scaleAnimatable;
   public final CanvasViewState $state;

   public AuroraDragCombiner(o2.y_2 scope, CanvasViewState state, Animatable offsetAnimatable, Animatable scaleAnimatable) {
      this.$scope = scope;
      this.$state = state;
      this.$offsetAnimatable = offsetAnimatable;
      this.$scaleAnimatable = scaleAnimatable;
   }

   @Override
   public final Object invoke(Object centroid, Object pan, Object zoom, Object rotation) {
      Offset panOffset = (Offset)pan;
      float zoomFactor = (Float)zoom;
      CoroutineLauncher.launch(this.$scope, null, null, new AuroraSpringAnimation(this.$offsetAnimatable, this.$scaleAnimatable, null), 3);
      CanvasViewState state = this.$state;
      long current = state.getOffset();
      long delta = panOffset.unbox_impl();
      MutableFloatState zoomState = state.getZoom();
      // The pan is divided by the current zoom to turn screen pixels into canvas units. A 30-pixel
      // drag at zoom 2 moves the offset by 15. This must read the zoom before it is updated below.
      long moved = Offset.plus_MK_Hz9U(current, Offset.div_tuRUvjQ(delta, zoomState.getFloatValue()));
      state.getOffsetState().setValue(Offset.box_impl(moved));
      // The new zoom is clamped to the same 0.4–3.0 range that the initial fit uses.
      zoomState.setFloatValue(Checks.clamp(zoomState.getFloatValue() * zoomFactor, 0.4F, 3.0F));
      return UnitValue.INSTANCE;
   }
}
