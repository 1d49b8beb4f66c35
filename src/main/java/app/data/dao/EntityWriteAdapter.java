/*
 * Builds and binds Room update and delete statements for the cards and notes tables, with one int
 * fixed at construction choosing which. Room's handle() on the base adapter takes the SQL from
 * createQuery(), passes the entity to bind() to fill the placeholders, and then executes the
 * statement. The write callables call handle() inside their own transaction. The kind must match
 * the entity type passed in, because bind() casts without checking.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import com.example.ainote.data.local.CardEntity;
import com.example.ainote.data.local.NoteEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

/** Update and delete adapters for cards and notes; {@code kind} selects the statement. */
public final class EntityWriteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
   /**
    * 0 selects the card update, 1 the note delete, and every other value the full note update. It
    * is fixed once the adapter is built, so one adapter always serves one statement.
    */
   public final int kind;

   /**
    * This constructor always selects kind 1, the note delete.
    */
   public EntityWriteAdapter(RoomDatabase database) {
      super(database);
      this.kind = 1;
   }

   /**
    * Used for the card update (0) and for the note update (any value but 0 or 1). The kind is
    * stored as given, with no range check.
    */
   public EntityWriteAdapter(RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
   }

   @Override
   public final String createQuery() {
      switch(this.kind) {
         case 0:
            // Both UPDATE forms use SQLite's abort conflict handling, which is the default when no
            // OR clause is given. A constraint failure therefore aborts the statement.
            return "UPDATE OR ABORT `cards` SET `id` = ?,`parentId` = ?,`noteId` = ?,`term` = ?,`title` = ?,`content` = ?,`depth` = ?,`childOrder` = ?,`createdAt` = ? WHERE `id` = ?";
         case 1:
            return "DELETE FROM `notes` WHERE `id` = ?";
         default:
            return "UPDATE `notes` SET `id` = ?,`title` = ?,`content` = ?,`folder` = ?,`isPinned` = ?,`audioPath` = ?,`summary` = ?,`createdAt` = ?,`updatedAt` = ?,`deletedAt` = ? WHERE `id` = ?";
      }
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object value) {
      // Parameter indexes must follow the placeholder order in createQuery(). The last index binds the id
      // again for the WHERE clause: 10 for cards and 11 for notes.
      switch(this.kind) {
         case 0: {
            CardEntity entity = (CardEntity)value;
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getParentId());
            // noteId is nullable, so a null binds SQL NULL. The other card fields are bound
            // without a null check.
            if (entity.getNoteId() == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, entity.getNoteId());
            }

            statement.bindString(4, entity.getTerm());
            statement.bindString(5, entity.getTitle());
            statement.bindString(6, entity.getContent());
            statement.bindLong(7, entity.getDepth());
            statement.bindLong(8, entity.getChildOrder());
            statement.bindLong(9, entity.getCreatedAt());
            statement.bindLong(10, entity.getId());
            break;
         }
         case 1:
            statement.bindLong(1, ((NoteEntity)value).getId());
            break;
         default: {
            NoteEntity entity = (NoteEntity)value;
            statement.bindLong(1, entity.getId());
            statement.bindString(2, entity.getTitle());
            statement.bindString(3, entity.getContent());
            statement.bindString(4, entity.getFolder());
            // Booleans are stored as integers: pinned true binds 1 and false binds 0.
            statement.bindLong(5, (long)(entity.isPinned() ? 1 : 0));
            if (entity.getAudioPath() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getAudioPath());
            }

            statement.bindString(7, entity.getSummary());
            statement.bindLong(8, entity.getCreatedAt());
            statement.bindLong(9, entity.getUpdatedAt());
            statement.bindLong(10, entity.getDeletedAt());
            statement.bindLong(11, entity.getId());
         }
      }

   }
}
