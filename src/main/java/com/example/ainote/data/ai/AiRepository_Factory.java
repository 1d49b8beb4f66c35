/*
 * Dagger factory that builds an AiRepository from three providers; get() pulls a fresh value from
 * each provider and passes them to the constructor, while create and newInstance are static ways
 * to build the factory or the repository directly.
 */
package com.example.ainote.data.ai;

import app.data.model.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class AiRepository_Factory implements Factory<AiRepository> {
   /**
    * The providers are raw types, so get() casts each value; a provider of the wrong type fails
    * there with ClassCastException.
    */
   private final Provider apiProvider;
   private final Provider settingsRepositoryProvider;
   private final Provider jsonProvider;

   public AiRepository_Factory(
      Provider apiProvider, Provider settingsRepositoryProvider, Provider jsonProvider
   ) {
      this.apiProvider = apiProvider;
      this.settingsRepositoryProvider = settingsRepositoryProvider;
      this.jsonProvider = jsonProvider;
   }

   @Override
   public AiRepository get() {
      return newInstance(
         (AiApi) this.apiProvider.get(),
         (SettingsRepository) this.settingsRepositoryProvider.get(),
         (Json) this.jsonProvider.get()
      );
   }

   public static AiRepository_Factory create(
      Provider apiProvider, Provider settingsRepositoryProvider, Provider jsonProvider
   ) {
      return new AiRepository_Factory(apiProvider, settingsRepositoryProvider, jsonProvider);
   }

   /**
    * Skips the providers, for callers that already hold all three dependencies.
    */
   public static AiRepository newInstance(AiApi api, SettingsRepository settingsRepository, Json json) {
      return new AiRepository(api, settingsRepository, json);
   }
}
