package app.notes.ui

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram
import widgets.ClickableCard

/**
 * List item: a full-width clickable card for the (title, icon, onClick) entry at the given index.
 */
class ItemContentLambda(val items: List<Triple<String, ImageVector, () -> Unit>>) {

    /**
     * Draws the entry at index; the list's item count must equal items.size.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException for an index outside 0 until items.size.
        val (title, icon, onClick) = items[index]
        ClickableCard(Modifier.fillMaxWidth(), onClick) {
            IconTitleContent(icon, title)()
        }
    }
}

/**
 * Cursor factory: binds the query's arguments to the compiled statement, then creates the cursor.
 */
class CursorFactoryLambda(val cursorListener: SupportSQLiteQuery) :
    (SQLiteDatabase?, SQLiteCursorDriver?, String?, SQLiteQuery?) -> SQLiteCursor {

    override fun invoke(
        database: SQLiteDatabase?,
        driver: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): SQLiteCursor {
        // Throws NullPointerException if the framework passes no query; the wrapper gives bindTo a
        // SupportSQLiteProgram over the compiled statement.
        val queryBinder = FrameworkSQLiteProgram(query!!)
        // Arguments are bound before the cursor is built, so the statement it runs carries them.
        cursorListener.bindTo(queryBinder)
        return SQLiteCursor(driver, editTable, query)
    }
}
