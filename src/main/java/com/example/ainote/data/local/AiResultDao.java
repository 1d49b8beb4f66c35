package com.example.ainote.data.local;

import P1.B_2;

import U1.c_2;

import r2.f_2;

public interface AiResultDao {
   Object insert(AiResultEntity result, c_2<? super Long> continuation);

   f_2 observeForNote(long noteId);

   Object deleteForType(long noteId, String type, c_2<? super B_2> continuation);

   /**
    * upsertForType and deleteForType take the type as a plain string, so callers must pass
    * matching values.
    */
   Object upsertForType(AiResultEntity result, c_2<? super B_2> continuation);
}
