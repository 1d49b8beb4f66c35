package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.example.ainote.data.local.TodoItemEntity;

import app.data.local.DaoImpl;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TodoQueryCallable implements Callable {
   /**
    * 0 builds the item list, and any other value reads a count.
    */
   public final int kind;
   public final DaoImpl dao;
   public final RoomSQLiteQuery query;

   public TodoQueryCallable(DaoImpl dao, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
         case 0: {
            Cursor cursor = DBUtil.query((RoomDatabase)this.dao.primary, this.query, false, null);

            ArrayList result;
            try {
               int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "text");
               int doneColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isDone");
               int noteIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "noteId");
               int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
               // Pre-sized to the row count, so no rows gives an empty list.
               ArrayList items = new ArrayList(cursor.getCount());

               while(true) {
                  boolean hasNext = cursor.moveToNext();
                  if (!hasNext) {
                     result = items;
                     break;
                  }

                  TodoItemEntity item = new TodoItemEntity(cursor.getLong(idColumn), cursor.getString(textColumn), cursor.getInt(doneColumn) != 0, cursor.getLong(noteIdColumn), cursor.getLong(createdAtColumn));
                  items.add(item);
               }
            } finally {
               cursor.close();
            }

            return result;
         }
         default: {
            RoomDatabase database = (RoomDatabase)this.dao.primary;
            RoomSQLiteQuery query = this.query;
            Cursor cursor = DBUtil.query(database, query, false, null);

            // Single count column; an empty result counts as 0.
            Integer count;
            try {
               if (cursor.moveToFirst()) {
                  // Column 0 is read by position, so the query's first column must hold the count.
                  count = Integer.valueOf(cursor.getInt(0));
               } else {
                  count = Integer.valueOf(0);
               }
            } finally {
               cursor.close();
               // Releasing here hands the query back to Room's pool, so a count callable runs
               // once. For the same reason, finalize() skips this kind.
               query.release();
            }

            return count;
         }
      }
   }

   @Override
   public void finalize() throws Throwable {
      switch(this.kind) {
         case 0:
            this.query.release();
            break;
         default:
            super.finalize();
      }

   }
}
