/*
 * Saves the result and resume label of a suspended emit on the chunk collector. On resume it hands
 * itself back to emit so that emit can carry on.
 */
package app.ui.edit;

import app.data.local.TransformingCollector;

public final class FlowCollectContinuation extends W1.c_2 {
   public Object result;
   /**
    * The collector re-entered on each resume.
    */
   public final TransformingCollector chunkCollector;
   public int label;
   public FlowCollectContinuation(TransformingCollector chunkCollector, U1.c_2 completion) {
      super(completion);
      this.chunkCollector = chunkCollector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resumed call
      this.label |= Integer.MIN_VALUE;
      return this.chunkCollector.emit(null, this);
   }
}
