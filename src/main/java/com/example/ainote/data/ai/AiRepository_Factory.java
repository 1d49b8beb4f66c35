package com.example.ainote.data.ai;

import app.data.model.SettingsRepository;

import N1.c_2;

import O1.a_2;

/**
 * Each get() reads all three providers and builds a new AiRepository, so nothing is cached here.
 */
public final class AiRepository_Factory implements c_2 {
   private final a_2 apiProvider;
   private final a_2 settingsRepositoryProvider;
   private final a_2 jsonProvider;

   public AiRepository_Factory(
      a_2 apiProvider, a_2 settingsRepositoryProvider, a_2 jsonProvider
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
         (D2.c_2) this.jsonProvider.get()
      );
   }

   public static AiRepository_Factory create(
      a_2 apiProvider, a_2 settingsRepositoryProvider, a_2 jsonProvider
   ) {
      return new AiRepository_Factory(apiProvider, settingsRepositoryProvider, jsonProvider);
   }

   /**
    * The arguments follow the AiRepository constructor order: api, then settings, then json.
    */
   public static AiRepository newInstance(AiApi api, SettingsRepository settingsRepository, D2.c_2 json) {
      return new AiRepository(api, settingsRepository, json);
   }
}
