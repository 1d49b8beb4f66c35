/*
 * Executes one pooled update-or-delete statement inside a transaction, taking the owner's
 * statement and database according to kind. No arguments are bound before execution. The statement
 * is returned to its pool in the outer finally whether or not the write commits.
 */
package app.data.dao;

import kotlin.Unit;

import app.data.DaoHolder;

import app.data.local.DaoImpl;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class StatementExecCallable implements Callable {
   /**
    * 0 expects owner to be a DaoHolder and uses its statementPool and database. Any other value
    * expects a DaoImpl and uses its extra statement and primary database.
    */
   public final int kind;
   public final Object owner;

   public StatementExecCallable(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
         case 0: {
            DaoHolder daoHolder = (DaoHolder)this.owner;
            SharedSQLiteStatement statementPool = (StatementDeleteUpdate)daoHolder.statementPool;
            RoomDatabase database = (RoomDatabase)daoHolder.database;
            // Acquired before the try, so a failure inside acquire() skips the release. Every
            // later failure still releases the statement.
            SupportSQLiteStatement statement = statementPool.acquire();
            try {
               database.beginTransaction();
               try {
                  statement.executeUpdateDelete();
                  database.setTransactionSuccessful();
               } finally {
                  database.endTransaction();
               }
            } finally {
               statementPool.release(statement);
            }

            return Unit.INSTANCE;
         }
         default: {
            DaoImpl daoImpl = (DaoImpl)this.owner;
            SharedSQLiteStatement helper = (StatementDeleteUpdate)daoImpl.extra;
            RoomDatabase database = (RoomDatabase)daoImpl.primary;
            SupportSQLiteStatement statement = helper.acquire();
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
      }
   }
}
