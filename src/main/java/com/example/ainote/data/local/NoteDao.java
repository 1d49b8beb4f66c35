/*
 * Note storage; the suspend methods return through their Continuation, while observeAll,
 * observeDeleted and search return Flows. softDeleteFolder takes a deletion time and yields an
 * Integer count, and purgeDeletedBefore and getSince take their time values as longs.
 */
package com.example.ainote.data.local;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface NoteDao {
   Object upsert(NoteEntity note, Continuation<? super Long> continuation);

   Object delete(NoteEntity note, Continuation<? super Unit> continuation);

   Flow<List<NoteEntity>> observeAll();

   Flow<List<NoteEntity>> observeDeleted();

   Object getById(long id, Continuation<? super NoteEntity> continuation);

   Flow<List<NoteEntity>> search(String query);

   Object purgeDeletedBefore(long cutoff, Continuation<? super Unit> continuation);

   Object getSince(long since, Continuation<? super List<NoteEntity>> continuation);

   Object softDeleteFolder(String folderId, long deletedAt, Continuation<? super Integer> continuation);
}
