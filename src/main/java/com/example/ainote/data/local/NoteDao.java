package com.example.ainote.data.local;

import P1.B_2;

import U1.c_2;

import java.util.List;

import r2.f_2;

public interface NoteDao {
   /**
    * upsert returns the row id as a Long.
    */
   Object upsert(NoteEntity note, c_2<? super Long> continuation);

   Object delete(NoteEntity note, c_2<? super B_2> continuation);

   f_2 observeAll();

   f_2 observeDeleted();

   Object getById(long id, c_2<? super NoteEntity> continuation);

   f_2 search(String query);

   Object purgeDeletedBefore(long cutoff, c_2<? super B_2> continuation);

   Object getSince(long since, c_2<? super List<NoteEntity>> continuation);

   /**
    * Unlike the other writes, this one returns an Integer count.
    */
   Object softDeleteFolder(String folderId, long deletedAt, c_2<? super Integer> continuation);
}
