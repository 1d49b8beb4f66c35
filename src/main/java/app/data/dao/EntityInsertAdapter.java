package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import com.example.ainote.data.local.AiResultEntity;
import com.example.ainote.data.local.CardEntity;
import com.example.ainote.data.local.NoteEntity;
import com.example.ainote.data.local.QaMessageEntity;
import com.example.ainote.data.local.TodoItemEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * One adapter type serves five tables. kind picks both the SQL in createQuery() and the bindings in bind(), so
 * the two switches must stay in step.
 */
public final class EntityInsertAdapter extends EntityInsertionAdapter<Object> {
    public final int kind;

    /**
     * Kind 2 by default, so an adapter built without a kind inserts into notes.
     */
    public EntityInsertAdapter(RoomDatabase db) {
        super(db);
        this.kind = 2;
    }

    public EntityInsertAdapter(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }


    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new key, while any
                // other id is written as given: id 0 becomes a fresh row id, id 42 stays 42. OR
                // ABORT makes a duplicate id, or a repeated noteId and type pair under the unique
                // index, fail the statement.
                return "INSERT OR ABORT INTO `ai_results` (`id`,`noteId`,`type`,`content`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?)";
            case 1:
                // OR REPLACE means a card whose id already exists overwrites the stored row
                // instead of failing.
                return "INSERT OR REPLACE INTO `cards` (`id`,`parentId`,`noteId`,`term`,`title`,`content`,`depth`,`childOrder`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            case 2:
                // No conflict clause, so SQLite's default ABORT applies to a duplicate id.
                return "INSERT INTO `notes` (`id`,`title`,`content`,`folder`,`isPinned`,`audioPath`,`summary`,`createdAt`,`updatedAt`,`deletedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            case 3:
                return "INSERT OR ABORT INTO `qa_messages` (`id`,`question`,`answer`,`sourceNoteIds`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `todo_items` (`id`,`text`,`isDone`,`noteId`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)";
        }
    }


    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Parameter indices are 1-based and follow the column order in createQuery(); binding at
        // the wrong index writes the value into the wrong column.
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if the entity does not match kind.
                AiResultEntity e = (AiResultEntity) entity;
                statement.bindLong(1, e.getId());
                statement.bindLong(2, e.getNoteId());
                statement.bindString(3, e.getType());
                statement.bindString(4, e.getContent());
                statement.bindLong(5, e.getUpdatedAt());
                return;
            case 1:
                CardEntity e2 = (CardEntity) entity;
                statement.bindLong(1, e2.getId());
                statement.bindLong(2, e2.getParentId());
                // The cards noteId column allows NULL, so a null value takes bindNull rather than bindLong.
                if (e2.getNoteId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, e2.getNoteId());
                }
                statement.bindString(4, e2.getTerm());
                statement.bindString(5, e2.getTitle());
                statement.bindString(6, e2.getContent());
                statement.bindLong(7, e2.getDepth());
                statement.bindLong(8, e2.getChildOrder());
                statement.bindLong(9, e2.getCreatedAt());
                return;
            case 2:
                NoteEntity e3 = (NoteEntity) entity;
                statement.bindLong(1, e3.getId());
                statement.bindString(2, e3.getTitle());
                statement.bindString(3, e3.getContent());
                statement.bindString(4, e3.getFolder());
                // SQLite has no boolean type, so the flag is stored as 1 or 0.
                statement.bindLong(5, e3.isPinned() ? 1L : 0L);
                // audioPath may be null and its column is plain TEXT, so a null path is bound with
                // bindNull.
                if (e3.getAudioPath() != null) {
                    statement.bindString(6, e3.getAudioPath());
                } else {
                    statement.bindNull(6);
                }
                statement.bindString(7, e3.getSummary());
                statement.bindLong(8, e3.getCreatedAt());
                statement.bindLong(9, e3.getUpdatedAt());
                // deletedAt is written as given; other statements match live notes with deletedAt
                // = 0 and purge rows with deletedAt > 0.
                statement.bindLong(10, e3.getDeletedAt());
                return;
            case 3:
                QaMessageEntity e4 = (QaMessageEntity) entity;
                statement.bindLong(1, e4.getId());
                statement.bindString(2, e4.getQuestion());
                statement.bindString(3, e4.getAnswer());
                statement.bindString(4, e4.getSourceNoteIds());
                statement.bindLong(5, e4.getCreatedAt());
                return;
            default:
                TodoItemEntity e5 = (TodoItemEntity) entity;
                statement.bindLong(1, e5.getId());
                statement.bindString(2, e5.getText());
                statement.bindLong(3, e5.isDone() ? 1L : 0L);
                statement.bindLong(4, e5.getNoteId());
                statement.bindLong(5, e5.getCreatedAt());
                return;
        }
    }
}
