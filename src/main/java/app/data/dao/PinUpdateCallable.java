/*
 * Acquires the shared statement, binds the flag and the row id, and executes it in a transaction.
 * It always hands the statement back to its pool and returns Unit.
 */
package app.data.dao;

import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.data.local.DaoImpl;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Sets the pinned flag of one row through the pooled statement in dao.tertiary.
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
      SharedSQLiteStatement helper = (StatementDeleteUpdate)dao.tertiary;
      RoomDatabase database = (RoomDatabase)dao.primary;
      SupportSQLiteStatement statement = helper.acquire();
      // Placeholder 1 takes the flag as an integer (true is 1, false is 0), and placeholder 2
      // takes the id.
      statement.bindLong(1, (long)(this.pinned ? 1 : 0));
      statement.bindLong(2, this.id);
      try {
         database.beginTransaction();
         try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      } finally {
         // Release runs even when the transaction throws, so the pooled statement is not held
         // after this call returns.
         helper.release(statement);
      }

      return Unit.INSTANCE;
   }
}
