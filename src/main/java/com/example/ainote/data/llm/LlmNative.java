package com.example.ainote.data.llm;

public final class LlmNative {
   public static final int $stable = 0;
   public static final LlmNative INSTANCE = new LlmNative();

   private LlmNative() {
   }

   /**
    * Returns a native handle that generate and countTokens take and free releases.
    * The four native methods are static: the Kotlin callers call them on the class
    * (LlmNative.load(...)); Java callers may still go through INSTANCE.
    */
   public static native long load(String path, int contextSize, int threads);

   public static native int generate(long handle, String prompt, int maxTokens, float temperature, float topP, LlmNative.GenerateCallback callback);

   public static native void free(long handle);

   public static native int countTokens(long handle, String text);

   static {
      // The library loads in the static initializer, so the first use of this class fails if it is
      // missing.
      System.loadLibrary("ainote_llm");
   }

   public interface GenerateCallback {
      /**
       * Tokens arrive as raw bytes, and the boolean result goes back to native code.
       */
      boolean onToken(byte[] bytes);

      void onDone(int promptTokens, int generatedTokens, long promptMillis, long generateMillis);
   }
}
