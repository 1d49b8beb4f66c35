/*
 * Writes one NoteEntity inside a single transaction, either removing it or saving it. Saving
 * returns the id from the insert, or -1 after the update fallback, boxed as a Long; removal
 * returns Unit. Each path commits only if no exception escapes, so a failed fallback update undoes
 * the whole write.
 */
package app.data.dao;

import kotlin.Unit;

import android.database.sqlite.SQLiteConstraintException;

import androidx.room.RoomDatabase;

import kotlin.Pair;

import com.example.ainote.data.local.NoteEntity;

import kotlin.text.StringsKt;

import java.util.concurrent.Callable;

/**
 * Kind 0 deletes the note through the adapter in dao.deleteAdapter. Other kinds insert first and
 * fall back to an update on a key conflict, all in one transaction.
 */
public final class NoteUpsertCallable implements Callable {
   public final int kind;
   public final NoteDaoImpl dao;
   public final NoteEntity note;

   public NoteUpsertCallable(NoteDaoImpl dao, NoteEntity note, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.note = note;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
         case 0: {
            NoteDaoImpl dao = this.dao;
            RoomDatabase target = (RoomDatabase)dao.database;
            target.beginTransaction();
            try {
               ((EntityWriteAdapter)dao.deleteAdapter).handle(this.note);
               target.setTransactionSuccessful();
            } finally {
               target.endTransaction();
            }

            return Unit.INSTANCE;
         }
         default: {
            NoteDaoImpl dao = this.dao;
            RoomDatabase target = (RoomDatabase)dao.database;
            target.beginTransaction();
            Long id;
            try {
               // The pair carries the insert adapter first and the update adapter second, and both
               // are applied to the same note.
               Pair upsertAdapter = (Pair)dao.upsertAdapter;
               NoteEntity note = this.note;
               long rowId;
               try {
                  rowId = ((EntityInsertAdapter)upsertAdapter.getFirst()).insertAndReturnId(note);
               } catch (SQLiteConstraintException e) {
                  // A constraint error without a message cannot be classified, so it propagates
                  // and the transaction rolls back.
                  String message = e.getMessage();
                  if (message == null) {
                     throw e;
                  }

                  // Only a unique or primary key conflict turns the insert into an update.
                  if (!StringsKt.contains(message, "unique", true) && !StringsKt.contains(message, "2067", false)
                        && !StringsKt.contains(message, "1555", false)) {
                     // The text match ignores case for "unique" but is exact for the two numeric
                     // strings. Any other message leaves the catch and ends the transaction
                     // unmarked.
                     throw e;
                  }

                  ((EntityWriteAdapter)upsertAdapter.getSecond()).handle(note);
                  // -1 marks the update path, since the insert's id is not available there. Saving
                  // a note whose id already exists yields -1, while a new note yields the insert's
                  // returned id.
                  rowId = -1L;
               }

               id = rowId;
               target.setTransactionSuccessful();
            } finally {
               target.endTransaction();
            }

            return id;
         }
      }
   }
}
