/*
 * Room access to stored AI results per note: suspend insert, delete by type and upsert by type,
 * plus a Flow that emits a note's results again whenever they change.
 */
package com.example.ainote.data.local;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface AiResultDao {
   Object insert(AiResultEntity result, Continuation<? super Long> continuation);

   Flow<List<AiResultEntity>> observeForNote(long noteId);

   Object deleteForType(long noteId, String type, Continuation<? super Unit> continuation);

   Object upsertForType(AiResultEntity result, Continuation<? super Unit> continuation);
}
