package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.w;

import com.example.ainote.data.local.TodoItemEntity;

import app.data.local.DaoImpl;

import a.a_2;

import O2.l_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TodoQueryCallable implements Callable {
   public final int kind;
   public final DaoImpl dao;
   public final w query;

   public TodoQueryCallable(DaoImpl dao, w query, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
         case 0: {
            // The query is not released here, because finalize does it for kind 0.
            Cursor cursor = a_2.K((RoomDatabase)this.dao.database, this.query);

            ArrayList result;
            try {
               int idColumn = l_2.i0(cursor, "id");
               int textColumn = l_2.i0(cursor, "text");
               int doneColumn = l_2.i0(cursor, "isDone");
               int noteIdColumn = l_2.i0(cursor, "noteId");
               int createdAtColumn = l_2.i0(cursor, "createdAt");
               ArrayList items = new ArrayList(cursor.getCount());

               while(true) {
                  boolean hasNext = cursor.moveToNext();
                  if (!hasNext) {
                     result = items;
                     break;
                  }

                  // Argument order is id, text, done, noteId, createdAt. Any nonzero isDone reads
                  // as true.
                  TodoItemEntity item = new TodoItemEntity(cursor.getLong(idColumn), cursor.getString(textColumn), cursor.getInt(doneColumn) != 0, cursor.getLong(noteIdColumn), cursor.getLong(createdAtColumn));
                  items.add(item);
               }
            } finally {
               cursor.close();
            }

            return result;
         }
         default: {
            RoomDatabase database = (RoomDatabase)this.dao.database;
            w query = this.query;
            Cursor cursor = a_2.K(database, query);

            // Single count column; an empty result counts as 0.
            Integer count;
            try {
               if (cursor.moveToFirst()) {
                  // Only column 0 of the first row is read.
                  count = Integer.valueOf(cursor.getInt(0));
               } else {
                  count = Integer.valueOf(0);
               }
            } finally {
               cursor.close();
               query.release();
            }

            return count;
         }
      }
   }

   @Override
   public void finalize() throws Throwable {
      // Only kind 0 releases its query here. Other kinds release it in call().
      switch(this.kind) {
         case 0:
            this.query.release();
            break;
         default:
            super.finalize();
      }

   }
}
