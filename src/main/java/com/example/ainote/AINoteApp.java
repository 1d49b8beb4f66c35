/*
 * Hilt application class: it owns the app-wide component manager, hands out the generated
 * component through the holder interface, and runs a one-time setup step in onCreate before the
 * framework's own startup.
 */
package com.example.ainote;

import app.data.local.AppComponent;
import di.AppInjector;
import app.data.local.ComponentHolder;

import android.app.Application;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@HiltAndroidApp
public final class AINoteApp extends Application implements GeneratedComponentManagerHolder {
   /**
    * Set on the first onCreate so that later calls skip the setup block.
    */
   public boolean injected = false;
   public final ApplicationComponentManager applicationComponentManager =
      new ApplicationComponentManager(new ComponentHolder(this, false));

   @Override
   public final GeneratedComponentManager componentManager() {
      return this.applicationComponentManager;
   }

   @Override
   public final Object generatedComponent() {
      return this.applicationComponentManager.generatedComponent();
   }

   @Override
   public final void onCreate() {
      if (!this.injected) {
         this.injected = true;
         // The generated component is cast to AppInjector; a component of any other type fails
         // here with ClassCastException.
         AppInjector injector = (AppInjector) this.applicationComponentManager.generatedComponent();
         // Members injection of the application itself; it has no injected fields.
         AINoteApp app = (AINoteApp) UnsafeCasts.unsafeCast(this);
         // The same component is read as AppComponent to reach its contextModule field, and the
         // factory's return value is discarded.
         ApplicationContextModule_ProvideContextFactory.provideContext(((AppComponent) injector).contextModule);
         app.getClass();
      }

      // The superclass startup runs on every call, whether or not the setup block ran.
      super.onCreate();
   }
}
