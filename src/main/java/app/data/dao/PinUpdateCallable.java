package app.data.dao;

import P1.B_2;

import androidx.room.RoomDatabase;
import androidx.room.y_2;

import app.data.local.DaoImpl;

import t0.e_2;

import java.util.concurrent.Callable;

/**
 * Sets the pinned flag of one row through the pooled statement in dao.helper.
 */
public final class PinUpdateCallable implements Callable {
   public final DaoImpl dao;
   public final boolean pinned;
   public final long id;

   public PinUpdateCallable(DaoImpl dao, boolean pinned, long id) {
      this.dao = dao;
      this.pinned = pinned;
      this.id = id;
   }

   @Override
   public final Object call() {
      DaoImpl dao = this.dao;
      y_2 helper = (DaoStatement)dao.helper;
      RoomDatabase database = (RoomDatabase)dao.database;
      e_2 statement = helper.a();
      // Index 1 takes the flag as 1 or 0 and index 2 the id. This order must match the statement's
      // placeholders.
      statement.w(1, (long)(this.pinned ? 1 : 0));
      statement.w(2, this.id);
      try {
         database.beginTransaction();
         try {
            statement.j();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      } finally {
         // The statement is returned even when the update throws.
         helper.c(statement);
      }

      return B_2.a;
   }
}
