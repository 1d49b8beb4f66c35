package app.data.dao;

import P1.B_2;

import android.database.sqlite.SQLiteConstraintException;

import androidx.room.RoomDatabase;
import androidx.room.j_2;

import C.k_2;

import com.example.ainote.data.local.NoteEntity;

import l2.p_2;

import java.util.concurrent.Callable;

/**
 * Kind 0 writes the note through the adapter in dao.method. Other kinds insert first and fall back
 * to an update on a key conflict, all in one transaction.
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
            RoomDatabase target = (RoomDatabase)dao.target;
            target.beginTransaction();
            try {
               ((EntityWriteAdapter)dao.method).e(this.note);
               target.setTransactionSuccessful();
            } finally {
               target.endTransaction();
            }

            return B_2.a;
         }
         default: {
            NoteDaoImpl dao = this.dao;
            RoomDatabase target = (RoomDatabase)dao.target;
            target.beginTransaction();
            Long id;
            try {
               k_2 upsertAdapter = (k_2)dao.upsertAdapter;
               NoteEntity note = this.note;
               long rowId;
               try {
                  // When the insert succeeds, its row id becomes the result.
                  rowId = ((j_2)upsertAdapter.e).f(note);
               } catch (SQLiteConstraintException e) {
                  String message = e.getMessage();
                  if (message == null) {
                     // A constraint error without a message cannot be classified, so it is
                     // rethrown unchanged.
                     throw e;
                  }

                  // Only a unique or primary key conflict turns the insert into an update.
                  if (!p_2.w0(message, "unique", true) && !p_2.w0(message, "2067", false)
                        && !p_2.w0(message, "1555", false)) {
                     // Any other constraint failure propagates, and the transaction rolls back in
                     // finally.
                     throw e;
                  }

                  ((j_2)upsertAdapter.f).e(note);
                  // -1 marks the update path. The existing row's id is not returned.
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
