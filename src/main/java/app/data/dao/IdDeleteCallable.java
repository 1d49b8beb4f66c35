package app.data.dao;

import P1.B_2;

import androidx.room.RoomDatabase;
import androidx.room.y_2;

import app.data.local.DaoImpl;

import t0.e_2;

import java.util.concurrent.Callable;

/**
 * Binds one id into a pooled statement and runs it in a transaction. Kind 0 expects a DaoImpl
 * owner; other kinds expect a NoteDaoImpl.
 */
public final class IdDeleteCallable implements Callable {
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
            y_2 helper = (DaoStatement)dao.sharedStatement;
            RoomDatabase database = (RoomDatabase)dao.database;
            // The statement is taken before the transaction starts. The outer finally hands it
            // back through c even if beginTransaction or execution throws.
            e_2 statement = helper.a();
            // The id is the only parameter, at index 1.
            statement.w(1, this.id);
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
         default: {
            NoteDaoImpl target = (NoteDaoImpl)this.owner;
            y_2 state = (DaoStatement)target.state;
            RoomDatabase database = (RoomDatabase)target.target;
            e_2 statement = state.a();
            statement.w(1, this.id);
            try {
               database.beginTransaction();
               try {
                  statement.j();
                  database.setTransactionSuccessful();
               } finally {
                  database.endTransaction();
               }
            } finally {
               state.c(statement);
            }

            return B_2.a;
         }
      }
   }
}
