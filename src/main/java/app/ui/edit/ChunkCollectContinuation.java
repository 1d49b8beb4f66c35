/*
 * Holds the state of a suspended TransformingCollector.emit call. This is the result it resumes
 * with and the label that emit reads to continue where it stopped.
 */
package app.ui.edit;

import app.data.local.TransformingCollector;

public final class ChunkCollectContinuation extends W1.c_2 {
   public Object result;

   public int label;

   /**
    * The collector whose emit is re-entered on resume.
    */
   public final TransformingCollector collector;

   public ChunkCollectContinuation(TransformingCollector collector, U1.c_2 completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resumed call
      this.label |= Integer.MIN_VALUE;
      return this.collector.emit(null, this);
   }
}
