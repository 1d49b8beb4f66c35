package app.data.dao;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SchemaMigration extends Migration {
    public final int variant;

    public SchemaMigration(int startVersion, int endVersion, int variant) {
        super(startVersion, endVersion);
        this.variant = variant;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        switch (variant) {
            case 0:
                // A nullable column, so existing notes get a NULL audioPath.
                db.execSQL("ALTER TABLE notes ADD COLUMN audioPath TEXT");
                return;
            case 1:
                db.execSQL("CREATE TABLE IF NOT EXISTS `qa_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `question` TEXT NOT NULL, `answer` TEXT NOT NULL, `sourceNoteIds` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)");
                return;
            case 2:
                db.execSQL("CREATE TABLE IF NOT EXISTS `todo_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `isDone` INTEGER NOT NULL, `noteId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
                return;
            case 3:
                // SQLite needs a default to add a NOT NULL column to existing rows; every existing
                // note gets an empty summary.
                db.execSQL("ALTER TABLE notes ADD COLUMN summary TEXT NOT NULL DEFAULT ''");
                return;
            case 4:
                db.execSQL("CREATE TABLE IF NOT EXISTS `ai_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `noteId` INTEGER NOT NULL, `type` TEXT NOT NULL, `content` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL)");
                // The unique index allows one ai_results row per noteId and type pair; a second
                // insert of the same pair fails under INSERT OR ABORT.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ai_results_noteId_type` ON `ai_results` (`noteId`, `type`)");
                return;
            case 5:
                // Existing notes get 0, the value the folder update matches as not deleted.
                db.execSQL("ALTER TABLE notes ADD COLUMN deletedAt INTEGER NOT NULL DEFAULT 0");
                return;
            default:
                // noteId is the only column without NOT NULL, matching the bindNull path in the
                // cards insert; IF NOT EXISTS lets this step run on a database that already has
                // the table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `cards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` INTEGER NOT NULL, `noteId` INTEGER, `term` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `depth` INTEGER NOT NULL, `childOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_cards_parentId` ON `cards` (`parentId`)");
                return;
        }
    }
}
