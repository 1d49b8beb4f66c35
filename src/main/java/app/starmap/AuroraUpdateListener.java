/*
 * A callback that copies an Animatable's current value into a CanvasViewState. The kind value,
 * fixed when the callback is constructed, chooses whether the offset or the zoom is written.
 */
package app.starmap;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.geometry.Offset;

import app.core.util.UnitValue;

import kotlin.jvm.functions.Function1;

public final class AuroraUpdateListener implements Function1 {
   public final int kind;
   public final CanvasViewState state;

   public AuroraUpdateListener(CanvasViewState state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke(Object value) {
      int kind = this.kind;
      Animatable animatable = (Animatable)value;
      // kind 0 copies an animated offset, any other kind an animated zoom
      switch (kind) {
         case 0: {
            // The Offset is unboxed to its packed long and then boxed again for offsetState.
            long offset = ((Offset)animatable.getValue()).unbox_impl();
            this.state.offsetState.setValue(Offset.box_impl(offset));
            return UnitValue.INSTANCE;
         }
         default: {
            // The value is read through Number, so any numeric animated value is turned into a
            // float zoom.
            float zoom = ((Number)animatable.getValue()).floatValue();
            this.state.zoom.setFloatValue(zoom);
            return UnitValue.INSTANCE;
         }
      }
   }
}
