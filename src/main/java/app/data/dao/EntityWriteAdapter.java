package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.j_2;

import com.example.ainote.data.local.CardEntity;
import com.example.ainote.data.local.NoteEntity;

import t0.e_2;

/** Update and delete adapters for cards and notes; {@code kind} selects the statement. */
public final class EntityWriteAdapter extends j_2 {
   public final int kind;

   /**
    * This constructor always selects kind 1, the note delete, and passes 0 to the superclass
    * constructor.
    */
   public EntityWriteAdapter(RoomDatabase database) {
      super(database, 0);
      this.kind = 1;
   }

   public EntityWriteAdapter(RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
   }

   @Override
   public final String b() {
      // Kind 0 updates every card column, kind 1 deletes a note by id, and any other kind updates
      // every note column.
      switch(this.kind) {
         case 0:
            return "UPDATE OR ABORT `cards` SET `id` = ?,`parentId` = ?,`noteId` = ?,`term` = ?,`title` = ?,`content` = ?,`depth` = ?,`childOrder` = ?,`createdAt` = ? WHERE `id` = ?";
         case 1:
            return "DELETE FROM `notes` WHERE `id` = ?";
         default:
            return "UPDATE `notes` SET `id` = ?,`title` = ?,`content` = ?,`folder` = ?,`isPinned` = ?,`audioPath` = ?,`summary` = ?,`createdAt` = ?,`updatedAt` = ?,`deletedAt` = ? WHERE `id` = ?";
      }
   }

   @Override
   public final void d(e_2 statement, Object value) {
      // Parameter indexes must follow the placeholder order in b(). The last index binds the id
      // again for the WHERE clause: 10 for cards and 11 for notes.
      switch(this.kind) {
         case 0: {
            CardEntity entity = (CardEntity)value;
            statement.w(1, entity.getId());
            statement.w(2, entity.getParentId());
            // noteId is the only card value checked for null. A null is bound as SQL NULL.
            if (entity.getNoteId() == null) {
               statement.L(3);
            } else {
               statement.w(3, entity.getNoteId());
            }

            statement.h(4, entity.getTerm());
            statement.h(5, entity.getTitle());
            statement.h(6, entity.getContent());
            statement.w(7, entity.getDepth());
            statement.w(8, entity.getChildOrder());
            statement.w(9, entity.getCreatedAt());
            statement.w(10, entity.getId());
            break;
         }
         case 1:
            statement.w(1, ((NoteEntity)value).getId());
            break;
         default: {
            NoteEntity entity = (NoteEntity)value;
            statement.w(1, entity.getId());
            statement.h(2, entity.getTitle());
            statement.h(3, entity.getContent());
            statement.h(4, entity.getFolder());
            // The boolean is stored as 1 or 0.
            statement.w(5, (long)(entity.isPinned() ? 1 : 0));
            // audioPath is the only note value checked for null. The other strings are bound
            // directly.
            if (entity.getAudioPath() == null) {
               statement.L(6);
            } else {
               statement.h(6, entity.getAudioPath());
            }

            statement.h(7, entity.getSummary());
            statement.w(8, entity.getCreatedAt());
            statement.w(9, entity.getUpdatedAt());
            statement.w(10, entity.getDeletedAt());
            statement.w(11, entity.getId());
         }
      }

   }
}
