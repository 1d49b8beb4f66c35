package com.example.ainote.data.llm;

import N1.c_2;

import O1.a_2;

import android.content.Context;

/**
 * Each get() reads the context provider, casts the value to Context and builds a new manager.
 */
public final class OfflineMinutesModelManager_Factory implements c_2 {
   private final a_2 contextProvider;

   public OfflineMinutesModelManager_Factory(a_2 contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public OfflineMinutesModelManager get() {
      return newInstance((Context) this.contextProvider.get());
   }

   public static OfflineMinutesModelManager_Factory create(a_2 contextProvider) {
      return new OfflineMinutesModelManager_Factory(contextProvider);
   }

   public static OfflineMinutesModelManager newInstance(Context context) {
      return new OfflineMinutesModelManager(context);
   }
}
