/*
 * Runs a prepared Room query against the notes columns and turns its rows into NoteEntity objects:
 * a list for most kinds, or a single note for kind 2. Each kind opens a cursor through
 * DBUtil.query with no copy and no cancellation signal. It then looks up all ten column indexes by
 * name, reads rows in order, and always closes the cursor in finally. Kinds 2 and 3 also release
 * the query after one run. The other kinds leave the query open, and finalize() releases it for
 * kinds 0, 1 and 4.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.example.ainote.data.local.NoteEntity;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class NoteQueryCallable implements Callable {
   /**
    * Picks the result shape and how long the query lives. Kind 2 returns one note or null, and
    * kind 3 builds a list and releases the query. 0, 1 and any value other than 2 or 3 build a
    * list without releasing the query.
    */
   public final int kind;
   public final NoteDaoImpl dao;
   /**
    * Supplied already bound by the caller. This class neither binds nor changes its arguments.
    */
   public final RoomSQLiteQuery query;

   public NoteQueryCallable(NoteDaoImpl dao, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final Object call() {
      switch(this.kind) {
         case 0: {
            // The false argument tells DBUtil not to copy the cursor into memory, so rows are read
            // straight from the database cursor inside the try.
            Cursor cursor = DBUtil.query((RoomDatabase)this.dao.database, this.query, false, null);

            ArrayList result;
            try {
               // Indexes are resolved by name once per call, so column order in the SELECT does
               // not matter. A missing column throws before any row is read, and the finally still
               // closes the cursor.
               int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int folderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
               int pinnedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
               int audioPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "audioPath");
               int summaryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
               int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
               int updatedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
               int deletedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "deletedAt");
               // getCount() pre-sizes the list to the row count. An empty result yields an empty
               // list, never null.
               ArrayList notes = new ArrayList(cursor.getCount());

               while(true) {
                  boolean hasNext = cursor.moveToNext();
                  if (!hasNext) {
                     result = notes;
                     break;
                  }

                  // Arguments follow NoteEntity's constructor order. isPinned maps any nonzero
                  // integer to true (1 gives true, 0 gives false), and an SQL NULL audioPath
                  // becomes null. The other columns are read as stored.
                  NoteEntity note = new NoteEntity(cursor.getLong(idColumn), cursor.getString(titleColumn), cursor.getString(contentColumn), cursor.getString(folderColumn), cursor.getInt(pinnedColumn) != 0, cursor.isNull(audioPathColumn) ? (String)null : cursor.getString(audioPathColumn), cursor.getString(summaryColumn), cursor.getLong(createdAtColumn), cursor.getLong(updatedAtColumn), cursor.getLong(deletedAtColumn));
                  notes.add(note);
               }
            } finally {
               // The query is not released here, so the same instance can run again. finalize()
               // releases it later.
               cursor.close();
            }

            return result;
         }
         case 1: {
            // Same row mapping as kind 0. Like kind 0, this branch leaves the query open for
            // finalize().
            Cursor cursor = DBUtil.query((RoomDatabase)this.dao.database, this.query, false, null);

            ArrayList result;
            try {
               int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int folderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
               int pinnedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
               int audioPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "audioPath");
               int summaryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
               int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
               int updatedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
               int deletedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "deletedAt");
               ArrayList notes = new ArrayList(cursor.getCount());

               while(true) {
                  boolean hasNext = cursor.moveToNext();
                  if (!hasNext) {
                     result = notes;
                     break;
                  }

                  NoteEntity note = new NoteEntity(cursor.getLong(idColumn), cursor.getString(titleColumn), cursor.getString(contentColumn), cursor.getString(folderColumn), cursor.getInt(pinnedColumn) != 0, cursor.isNull(audioPathColumn) ? (String)null : cursor.getString(audioPathColumn), cursor.getString(summaryColumn), cursor.getLong(createdAtColumn), cursor.getLong(updatedAtColumn), cursor.getLong(deletedAtColumn));
                  notes.add(note);
               }
            } finally {
               cursor.close();
            }

            return result;
         }
         case 2: {
            RoomDatabase target = (RoomDatabase)this.dao.database;
            RoomSQLiteQuery query = this.query;
            // Kind 2 reads at most one row, the first one if there is any.
            Cursor cursor = DBUtil.query(target, query, false, null);

            Object result;
            try {
               int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int folderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
               int pinnedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
               int audioPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "audioPath");
               int summaryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
               int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
               int updatedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
               int deletedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "deletedAt");
               // moveToFirst() is false on an empty result, and in that case this branch returns
               // null instead of a note.
               if (cursor.moveToFirst()) {
                  long id = cursor.getLong(idColumn);
                  String title = cursor.getString(titleColumn);
                  String content = cursor.getString(contentColumn);
                  String folder = cursor.getString(folderColumn);
                  boolean pinned;
                  if (cursor.getInt(pinnedColumn) != 0) {
                     pinned = true;
                  } else {
                     pinned = false;
                  }

                  String audioPath;
                  // isNull is checked first so that a stored NULL stays null, rather than
                  // depending on what getString returns for it.
                  if (cursor.isNull(audioPathColumn)) {
                     audioPath = null;
                  } else {
                     audioPath = cursor.getString(audioPathColumn);
                  }

                  result = new NoteEntity(id, title, content, folder, pinned, audioPath, cursor.getString(summaryColumn), cursor.getLong(createdAtColumn), cursor.getLong(updatedAtColumn), cursor.getLong(deletedAtColumn));
                  // Returning from inside the try still runs the finally. The cursor is closed and
                  // the query released on both the found and the empty paths.
                  return result;
               }

               result = null;
            } finally {
               cursor.close();
               // release() hands the query back to Room's shared pool. From then on, this
               // instance's query field should not be run again.
               query.release();
            }

            return result;
         }
         case 3: {
            // Builds the same list as kind 0 but, like kind 2, releases the query when done, so
            // one call uses it up.
            RoomSQLiteQuery query = this.query;
            RoomDatabase target = (RoomDatabase)this.dao.database;
            Cursor cursor = DBUtil.query(target, query, false, null);

            ArrayList result;
            try {
               int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int folderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
               int pinnedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
               int audioPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "audioPath");
               int summaryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
               int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
               int updatedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
               int deletedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "deletedAt");
               ArrayList notes = new ArrayList(cursor.getCount());

               while(true) {
                  boolean hasNext = cursor.moveToNext();
                  if (!hasNext) {
                     result = notes;
                     break;
                  }

                  NoteEntity note = new NoteEntity(cursor.getLong(idColumn), cursor.getString(titleColumn), cursor.getString(contentColumn), cursor.getString(folderColumn), cursor.getInt(pinnedColumn) != 0, cursor.isNull(audioPathColumn) ? (String)null : cursor.getString(audioPathColumn), cursor.getString(summaryColumn), cursor.getLong(createdAtColumn), cursor.getLong(updatedAtColumn), cursor.getLong(deletedAtColumn));
                  notes.add(note);
               }
            } finally {
               cursor.close();
               // Close and release sit in one finally and run after the cursor has been fully read
               // into the list.
               query.release();
            }

            return result;
         }
         default: {
            // Reached for 4 and for any other kind not matched above. It maps rows exactly as kind
            // 0 does.
            Cursor cursor = DBUtil.query((RoomDatabase)this.dao.database, this.query, false, null);

            ArrayList result;
            try {
               int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
               int folderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
               int pinnedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
               int audioPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "audioPath");
               int summaryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
               int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
               int updatedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
               int deletedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "deletedAt");
               ArrayList notes = new ArrayList(cursor.getCount());

               while(true) {
                  boolean hasNext = cursor.moveToNext();
                  if (!hasNext) {
                     result = notes;
                     break;
                  }

                  NoteEntity note = new NoteEntity(cursor.getLong(idColumn), cursor.getString(titleColumn), cursor.getString(contentColumn), cursor.getString(folderColumn), cursor.getInt(pinnedColumn) != 0, cursor.isNull(audioPathColumn) ? (String)null : cursor.getString(audioPathColumn), cursor.getString(summaryColumn), cursor.getLong(createdAtColumn), cursor.getLong(updatedAtColumn), cursor.getLong(deletedAtColumn));
                  notes.add(note);
               }
            } finally {
               cursor.close();
            }

            return result;
         }
      }
   }

   // Queries that are re-run (kinds 0, 1 and 4) release their query only when collected.
   @Override
   public void finalize() throws Throwable {
      // Kinds 2 and 3 are left out because call() has already released their query. Every kind not
      // listed defers to the superclass.
      switch(this.kind) {
         case 0:
            this.query.release();
            break;
         case 1:
            this.query.release();
            break;
         case 4:
            this.query.release();
            break;
         default:
            super.finalize();
      }

   }
}
