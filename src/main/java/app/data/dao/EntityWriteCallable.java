package app.data.dao;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import com.example.ainote.data.local.CardEntity;

import app.data.local.DaoImpl;

import java.util.concurrent.Callable;

/**
 * Runs one card write inside its own transaction. Kind 0 inserts through dao.secondary and returns
 * the id; other kinds use the write adapter in dao.tertiary.
 */
public final class EntityWriteCallable implements Callable {
   public final int kind;
   public final DaoImpl dao;
   public final CardEntity card;

   public EntityWriteCallable(DaoImpl dao, CardEntity card, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.card = card;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
         case 0: {
            DaoImpl dao = this.dao;
            RoomDatabase database = (RoomDatabase)dao.primary;
            database.beginTransaction();
            Long id;
            try {
               // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in finally
               // rolls the insert back.
               id = ((EntityInsertAdapter)dao.secondary).insertAndReturnId(this.card);
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return id;
         }
         default: {
            DaoImpl dao = this.dao;
            RoomDatabase database = (RoomDatabase)dao.primary;
            database.beginTransaction();
            try {
               ((EntityWriteAdapter)dao.tertiary).handle(this.card);
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            // The non-insert path has no id to report and returns Unit.INSTANCE.
            return Unit.INSTANCE;
         }
      }
   }
}
