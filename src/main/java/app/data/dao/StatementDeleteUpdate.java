/*
 * Supplies the SQL for a reusable Room statement, with kind choosing one of seven deletes or
 * updates whose placeholders callers bind in order before execution.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class StatementDeleteUpdate extends SharedSQLiteStatement {
    public final int kind;

    public StatementDeleteUpdate(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }


    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM ai_results WHERE noteId = ? AND type = ?";
            case 1:
                return "DELETE FROM cards WHERE id = ?";
            case 2:
                // Purges notes whose deletedAt is set and earlier than the bound cutoff; notes
                // with deletedAt 0 are never removed here.
                return "DELETE FROM notes WHERE deletedAt > 0 AND deletedAt < ?";
            case 3:
                // Stamps the bound time on a folder's notes whose deletedAt is still 0; bind
                // deletedAt first, then folder.
                return "UPDATE notes SET deletedAt = ? WHERE folder = ? AND deletedAt = 0";
            case 4:
                return "DELETE FROM qa_messages";
            case 5:
                return "UPDATE todo_items SET isDone = ? WHERE id = ?";
            default:
                return "DELETE FROM todo_items WHERE isDone = 1";
        }
    }
}
