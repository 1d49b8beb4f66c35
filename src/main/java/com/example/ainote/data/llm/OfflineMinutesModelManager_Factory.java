/*
 * Dagger factory for OfflineMinutesModelManager, whose only dependency is a Context taken from the
 * provider on each get() call.
 */
package com.example.ainote.data.llm;

import dagger.internal.Factory;

import javax.inject.Provider;

import android.content.Context;

public final class OfflineMinutesModelManager_Factory implements Factory<OfflineMinutesModelManager> {
   private final Provider contextProvider;

   public OfflineMinutesModelManager_Factory(Provider contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public OfflineMinutesModelManager get() {
      // The raw provider's value is cast to Context here, and each call builds a separate manager.
      return newInstance((Context) this.contextProvider.get());
   }

   public static OfflineMinutesModelManager_Factory create(Provider contextProvider) {
      return new OfflineMinutesModelManager_Factory(contextProvider);
   }

   public static OfflineMinutesModelManager newInstance(Context context) {
      return new OfflineMinutesModelManager(context);
   }
}
