/*
 * Fits the star-map view to its nodes one time. The fit runs only when it has not happened yet,
 * the node list is non-empty and the container has a non-zero size. It computes the nodes'
 * bounding box and picks a zoom that fits the box into 80% of the width and of the visible height.
 * It then offsets the view to center on a focus node. The new offset and zoom are also copied into
 * the shared targetOffset and scale states. $hasFitted is the shared flag that stops later runs
 * from fitting again.
 */
package app.starmap;

import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.unit.IntSize;

import app.compose.ComposableFunction2;
import app.core.util.Checks;
import app.core.util.UnitValue;
import app.coroutines.CoroutineUtils;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class AuroraCenterLambda extends W1.i implements ComposableFunction2 {
   public final float $sheetHeight;
   public final MutableState<IntSize> $containerSize;
   public final CanvasViewState $dragState;
   public final MutableState<Boolean> $hasFitted;
   public final MutableState<Offset> $targetOffset;
   public final MutableFloatState $scale;
   public final StarMapState $blobState;

   public AuroraCenterLambda(StarMapState blobState, float sheetHeight, CanvasViewState dragState, MutableState<Boolean> hasFitted, MutableState<IntSize> containerSize, MutableState<Offset> targetOffset, MutableFloatState scale, U1.c_2 continuation) {
      super(2, continuation);
      this.$blobState = blobState;
      this.$sheetHeight = sheetHeight;
      this.$dragState = dragState;
      this.$hasFitted = hasFitted;
      this.$containerSize = containerSize;
      this.$targetOffset = targetOffset;
      this.$scale = scale;
   }

   @Override
   public final U1.c_2 create(Object value, U1.c_2 continuation) {
      MutableState<Offset> targetOffset = this.$targetOffset;
      MutableFloatState scale = this.$scale;
      return new AuroraCenterLambda(this.$blobState, this.$sheetHeight, this.$dragState, this.$hasFitted, this.$containerSize, targetOffset, scale, continuation);
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // Every call builds a new instance through create and runs its body at once with UnitValue
      // as the result.
      return ((AuroraCenterLambda)this.create((o2.y_2)value, (U1.c_2)continuation)).invokeSuspend(UnitValue.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineUtils.throwOnFailure($result);
      List starSpacings = StarMapCanvasKt.starSpacings;
      boolean hasFitted = (Boolean)this.$hasFitted.getValue();
      if (!hasFitted) {
         StarMapState blobState = this.$blobState;
         if (!blobState.nodes.isEmpty()) {
            MutableState<IntSize> containerSize = this.$containerSize;
            // A zero canvas size means the container has not been measured yet, so fitting would
            // divide by a zero width or height.
            if (!IntSize.equals_impl0(StarMapCanvasKt.readCanvasSize(containerSize), IntSize.Companion.getZero_YbymL2g())) {
               // The flag is set before the work below, so any later run falls through to the
               // final return. The empty-iterator throws that follow cannot fire while the
               // non-empty check above holds.
               this.$hasFitted.setValue(Boolean.TRUE);
               Iterable nodes = blobState.nodes;
               Iterator minXIterator = nodes.iterator();
               if (!minXIterator.hasNext()) {
                  throw new NoSuchElementException();
               }

               float minX = ((StarNode)minXIterator.next()).x;

               while(minXIterator.hasNext()) {
                  minX = Math.min(minX, ((StarNode)minXIterator.next()).x);
               }

               Iterator maxXIterator = nodes.iterator();
               if (!maxXIterator.hasNext()) {
                  throw new NoSuchElementException();
               }

               float maxX = ((StarNode)maxXIterator.next()).x;

               while(maxXIterator.hasNext()) {
                  maxX = Math.max(maxX, ((StarNode)maxXIterator.next()).x);
               }

               Iterator minYIterator = nodes.iterator();
               if (!minYIterator.hasNext()) {
                  throw new NoSuchElementException();
               }

               float minY = ((StarNode)minYIterator.next()).y;

               while(minYIterator.hasNext()) {
                  minY = Math.min(minY, ((StarNode)minYIterator.next()).y);
               }

               Iterator maxYIterator = nodes.iterator();
               if (!maxYIterator.hasNext()) {
                  throw new NoSuchElementException();
               }

               float maxY = ((StarNode)maxYIterator.next()).y;

               while(maxYIterator.hasNext()) {
                  maxY = Math.max(maxY, ((StarNode)maxYIterator.next()).y);
               }

               // Each span is floored at 1 so that a single node, or nodes all on one line, cannot
               // cause division by zero; if every node has the same x, spanX is 1.
               float spanX = Checks.atLeast(maxX - minX, 1.0F);
               float spanY = Checks.atLeast(maxY - minY, 1.0F);
               float height = IntSize.getHeight_impl(((IntSize)containerSize.getValue()).unbox_impl());
               float sheetHeight = this.$sheetHeight;
               // The visible height is the container height minus the sheet height, but never less
               // than half the container. For example, with a height of 1000 and a sheet of 700,
               // the result 300 is raised to 500.
               float visibleHeight = Checks.atLeast(height - sheetHeight, 0.5F * IntSize.getHeight_impl(((IntSize)containerSize.getValue()).unbox_impl()));
               // This takes the smaller of the width fit and the height fit, each with a 20%
               // margin, then clamps it to 0.4–3.0. With a width of 1080, spanX 500, visibleHeight
               // 500 and spanY 200, the fits are 1.728 and 2.0, so the zoom is 1.728.
               float fitScale = Checks.clamp(Math.min(0.8F * (float)IntSize.getWidth_impl(((IntSize)containerSize.getValue()).unbox_impl()) / spanX, visibleHeight * 0.8F / spanY), 0.4F, 3.0F);
               CanvasViewState dragState = this.$dragState;
               dragState.zoom.setFloatValue(fitScale);

               // Center on the first pinned node, else on the heaviest one, else on the bounds' middle.
               StarNode focus = null;
               Iterator pinnedIterator = nodes.iterator();
               while(pinnedIterator.hasNext()) {
                  StarNode node = (StarNode)pinnedIterator.next();
                  if (node.pinned) {
                     focus = node;
                     break;
                  }
               }

               if (focus == null) {
                  Iterator weightIterator = nodes.iterator();
                  StarNode heaviest = null;
                  if (weightIterator.hasNext()) {
                     heaviest = (StarNode)weightIterator.next();
                     if (weightIterator.hasNext()) {
                        float maxWeight = heaviest.weight;

                        do {
                           StarNode candidate = (StarNode)weightIterator.next();
                           float weight = candidate.weight;
                           // The strict comparison means that on equal weights the earlier node
                           // stays the heaviest.
                           if (Float.compare(maxWeight, weight) < 0) {
                              heaviest = candidate;
                              maxWeight = weight;
                           }
                        } while(weightIterator.hasNext());
                     }
                  }

                  focus = heaviest;
               }

               // The focus node's coordinates are used when one was found; otherwise the center of
               // the bounding box is used.
               float centerX = focus != null ? focus.x : (minX + maxX) / 2.0F;
               float centerY = focus != null ? focus.y : (minY + maxY) / 2.0F;
               FloatState zoom = dragState.zoom;
               // Negating the center puts the focus at the origin. The y value is also reduced by
               // sheetHeight / (2 × zoom), which is half the sheet converted to canvas units at
               // the zoom set above. With a sheet of 600 and a zoom of 1.5, that adds −200.
               long offset = OffsetKt.Offset(-centerX, -centerY - sheetHeight / (zoom.getFloatValue() * 2.0F));
               dragState.offsetState.setValue(Offset.box_impl(offset));
               // The offset is read back from dragState instead of reusing the local value, so
               // targetOffset and scale hold exactly the state that was just applied.
               Offset targetOffset = Offset.box_impl(dragState.getOffset());
               this.$targetOffset.setValue(targetOffset);
               float currentZoom = zoom.getFloatValue();
               MutableFloatState scale = this.$scale;
               scale.setFloatValue(currentZoom);
               return UnitValue.INSTANCE;
            }
         }
      }

      // Nothing changes when the view is already fitted, there are no nodes or the container is
      // unmeasured. A later run that meets all three conditions does the fit.
      return UnitValue.INSTANCE;
   }
}
