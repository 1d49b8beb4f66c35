package com.example.ainote.data.ai;

public final class RelayConfig {
   public static final int $stable = 0;
   public static final String BASE_URL = "https://chat-relay.example";
   public static final String CHAT_MODEL = "default";
   public static final RelayConfig INSTANCE = new RelayConfig();

   /**
    * Holds only constants, and the private constructor keeps INSTANCE the only instance.
    */
   private RelayConfig() {
   }
}
