/*
 * Runs one pooled update-or-delete statement whose only parameter is a single id, taking the
 * statement and database from the owner according to kind. The statement is acquired and bound
 * first, then executed in its own transaction. It goes back to its pool in the outer finally, so
 * it is returned even when execution or the commit throws.
 */
package app.data.dao;

import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.data.local.DaoImpl;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class IdDeleteCallable implements Callable {
   /**
    * 0 expects owner to be a DaoImpl and uses its extra statement and primary database. Any other
    * value expects a NoteDaoImpl and uses its statement and database fields.
    */
   public final int kind;
   public final Object owner;
   public final long id;

   public IdDeleteCallable(Object owner, long id, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.id = id;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
         case 0: {
            DaoImpl dao = (DaoImpl)this.owner;
            SharedSQLiteStatement helper = (StatementDeleteUpdate)dao.extra;
            RoomDatabase database = (RoomDatabase)dao.primary;
            // acquire() hands out the shared compiled statement. Binding index 1 on each call
            // replaces the id left by the previous caller before execution.
            SupportSQLiteStatement statement = helper.acquire();
            statement.bindLong(1, this.id);
            try {
               database.beginTransaction();
               try {
                  statement.executeUpdateDelete();
                  database.setTransactionSuccessful();
               } finally {
                  database.endTransaction();
               }
            } finally {
               helper.release(statement);
            }

            return Unit.INSTANCE;
         }
         default: {
            NoteDaoImpl target = (NoteDaoImpl)this.owner;
            SharedSQLiteStatement state = (StatementDeleteUpdate)target.statement;
            RoomDatabase database = (RoomDatabase)target.database;
            SupportSQLiteStatement statement = state.acquire();
            statement.bindLong(1, this.id);
            try {
               database.beginTransaction();
               try {
                  statement.executeUpdateDelete();
                  database.setTransactionSuccessful();
               } finally {
                  database.endTransaction();
               }
            } finally {
               state.release(statement);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
