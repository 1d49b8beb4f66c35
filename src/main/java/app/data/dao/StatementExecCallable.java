package app.data.dao;

import P1.B_2;

import app.data.DaoHolder;

import app.data.local.DaoImpl;

import androidx.room.RoomDatabase;
import androidx.room.y_2;

import t0.e_2;

import java.util.concurrent.Callable;

/**
 * Runs a pooled statement that takes no parameters inside a transaction. Kind 0 expects a
 * DaoHolder owner; other kinds expect a DaoImpl.
 */
public final class StatementExecCallable implements Callable {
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
            y_2 statementPool = (DaoStatement)daoHolder.statementPool;
            RoomDatabase database = (RoomDatabase)daoHolder.database;
            // Nothing is bound, so the statement runs exactly as prepared.
            e_2 statement = statementPool.a();
            try {
               database.beginTransaction();
               try {
                  statement.j();
                  database.setTransactionSuccessful();
               } finally {
                  database.endTransaction();
               }
            } finally {
               // The statement goes back to the pool even when beginTransaction or execution
               // throws.
               statementPool.c(statement);
            }

            return B_2.a;
         }
         default: {
            DaoImpl daoImpl = (DaoImpl)this.owner;
            y_2 helper = (DaoStatement)daoImpl.sharedStatement;
            RoomDatabase database = (RoomDatabase)daoImpl.database;
            e_2 statement = helper.a();
            try {
               database.beginTransaction();
               try {
                  statement.j();
                  database.setTransactionSuccessful();
               } finally {
                  database.endTransaction();
               }
            } finally {
               helper.c(statement);
            }

            return B_2.a;
         }
      }
   }
}
