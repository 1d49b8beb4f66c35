package com.example.ainote.data.ai;

public final class RelayConfig {
   public static final int $stable = 0;
   /**
    * Read from the system property ainote.relay.url (as AiRepository reads the relay host), so a
    * run can point it at this machine; the code's own host otherwise.
    */
   public static final String BASE_URL = System.getProperty("ainote.relay.url", "https://chat-relay.example");
   public static final String CHAT_MODEL = "default";
   public static final RelayConfig INSTANCE = new RelayConfig();

   /**
    * Holds only constants, and the private constructor keeps INSTANCE the only instance.
    */
   private RelayConfig() {
   }
}
