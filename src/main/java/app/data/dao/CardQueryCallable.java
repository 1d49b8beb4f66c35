/*
 * Runs one of several prepared Room queries over database.primary and turns the cursor into Java
 * values, with kind choosing the mapping. Kinds 0, 5, 6 and any kind outside 0 to 6 build a list
 * of CardEntity from every row. Kinds 1 and 2 build a CardEntity from the first row or return
 * null. Kind 3 collects column 0 of each row as Long values, and kind 4 reads column 0 of the
 * first row as an Integer. Every branch closes its cursor in a finally block, while the moment the
 * query is released depends on kind and is split between call() and finalize().
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.data.local.DaoImpl;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import com.example.ainote.data.local.CardEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Raw Callable: call() returns an ArrayList, a CardEntity, null or an Integer depending on kind,
 * so callers must cast to the type their kind produces.
 */
public final class CardQueryCallable implements Callable {
    /**
     * Selector for both call() and finalize(); it is final, so one instance always runs the same
     * branch.
     */
    public final int kind;
    /**
     * Already-bound query; it is released inside call() for kinds 1 to 4 and any kind outside 0 to
     * 6, and only in finalize() for kinds 0, 5 and 6.
     */
    public final RoomSQLiteQuery query;
    /**
     * Owner whose primary field is cast to RoomDatabase for every query; the cast throws
     * ClassCastException if primary holds another type.
     */
    public final DaoImpl database;

    /**
     * The query is stored as given, so its arguments must already be bound when call() runs.
     */
    public CardQueryCallable(DaoImpl owner, RoomSQLiteQuery sql, int kind) {
        this.kind = kind;
        this.database = owner;
        this.query = sql;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                {
                    // false leaves the cursor uncopied and null passes no cancellation signal, so
                    // the cursor reads from the database until it is closed below.
                    Cursor _cursor = DBUtil.query((RoomDatabase) database.primary, query, false, null);
                    try {
                        // Column positions are looked up by name once, before the loop; a missing
                        // column makes getColumnIndexOrThrow throw, and the finally block still
                        // closes the cursor.
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                        int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
                        int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
                        int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                        int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                        int _cursorIndexOfChildOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "childOrder");
                        int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                        // Presizing with getCount() avoids regrowth; a query with no rows yields
                        // an empty list, never null.
                        ArrayList _result = new ArrayList(_cursor.getCount());
                        // moveToNext() starts before the first row, so the loop visits each row
                        // once and stops when it returns false.
                        while (_cursor.moveToNext()) {
                            // noteId is the one nullable column, so isNull maps SQL NULL to a null
                            // Long instead of letting getLong read it; arguments follow the
                            // constructor order id, parentId, noteId, term, title, content, depth,
                            // childOrder, createdAt.
                            _result.add(new CardEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfParentId), _cursor.isNull(_cursorIndexOfNoteId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfNoteId)), _cursor.getString(_cursorIndexOfTerm), _cursor.getString(_cursorIndexOfTitle), _cursor.getString(_cursorIndexOfContent), _cursor.getInt(_cursorIndexOfDepth), _cursor.getInt(_cursorIndexOfChildOrder), _cursor.getLong(_cursorIndexOfCreatedAt)));
                        }
                        // Returning inside try still runs the finally block, so the cursor is
                        // closed before the list reaches the caller.
                        return _result;
                    } finally {
                        // Only the cursor is closed here; query stays bound and is released by
                        // finalize().
                        _cursor.close();
                    }
                }
            // Single-row lookup: only the first row is read, so if the query matches several rows
            // the rest are ignored.
            case 1:
                {
                    CardEntity _result;
                    Cursor _cursor2 = DBUtil.query((RoomDatabase) database.primary, query, false, null);
                    try {
                        int _cursorIndexOfId2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "id");
                        int _cursorIndexOfParentId2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "parentId");
                        int _cursorIndexOfNoteId2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "noteId");
                        int _cursorIndexOfTerm2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "term");
                        int _cursorIndexOfTitle2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "title");
                        int _cursorIndexOfContent2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "content");
                        int _cursorIndexOfDepth2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "depth");
                        int _cursorIndexOfChildOrder2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "childOrder");
                        int _cursorIndexOfCreatedAt2 = CursorUtil.getColumnIndexOrThrow(_cursor2, "createdAt");
                        // moveToFirst() returns false on an empty result, which falls through to
                        // the null return below.
                        if (_cursor2.moveToFirst()) {
                            _result = new CardEntity(_cursor2.getLong(_cursorIndexOfId2), _cursor2.getLong(_cursorIndexOfParentId2), _cursor2.isNull(_cursorIndexOfNoteId2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfNoteId2)), _cursor2.getString(_cursorIndexOfTerm2), _cursor2.getString(_cursorIndexOfTitle2), _cursor2.getString(_cursorIndexOfContent2), _cursor2.getInt(_cursorIndexOfDepth2), _cursor2.getInt(_cursorIndexOfChildOrder2), _cursor2.getLong(_cursorIndexOfCreatedAt2));
                            return _result;
                        }
                        _result = null;
                        return _result;
                    } finally {
                        // Both the cursor and the query are released here, so each bound query of
                        // this kind must go through call() at most once.
                        _cursor2.close();
                        query.release();
                    }
                }
            // Same mapping as kind 1, including null when no row matches and release of the query
            // afterwards.
            case 2:
                {
                    CardEntity _result2;
                    Cursor _cursor3 = DBUtil.query((RoomDatabase) database.primary, query, false, null);
                    try {
                        int _cursorIndexOfId3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "id");
                        int _cursorIndexOfParentId3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "parentId");
                        int _cursorIndexOfNoteId3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "noteId");
                        int _cursorIndexOfTerm3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "term");
                        int _cursorIndexOfTitle3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "title");
                        int _cursorIndexOfContent3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "content");
                        int _cursorIndexOfDepth3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "depth");
                        int _cursorIndexOfChildOrder3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "childOrder");
                        int _cursorIndexOfCreatedAt3 = CursorUtil.getColumnIndexOrThrow(_cursor3, "createdAt");
                        if (_cursor3.moveToFirst()) {
                            _result2 = new CardEntity(_cursor3.getLong(_cursorIndexOfId3), _cursor3.getLong(_cursorIndexOfParentId3), _cursor3.isNull(_cursorIndexOfNoteId3) ? null : Long.valueOf(_cursor3.getLong(_cursorIndexOfNoteId3)), _cursor3.getString(_cursorIndexOfTerm3), _cursor3.getString(_cursorIndexOfTitle3), _cursor3.getString(_cursorIndexOfContent3), _cursor3.getInt(_cursorIndexOfDepth3), _cursor3.getInt(_cursorIndexOfChildOrder3), _cursor3.getLong(_cursorIndexOfCreatedAt3));
                            return _result2;
                        }
                        _result2 = null;
                        return _result2;
                    } finally {
                        _cursor3.close();
                        query.release();
                    }
                }
            // Reads only column 0 of each row as a long, so the query must select that value
            // first; no column name is checked.
            case 3:
                {
                    Cursor _cursor4 = DBUtil.query((RoomDatabase) database.primary, query, false, null);
                    try {
                        ArrayList _result3 = new ArrayList(_cursor4.getCount());
                        while (_cursor4.moveToNext()) {
                            // Each value is boxed with Long.valueOf into the raw ArrayList.
                            _result3.add(Long.valueOf(_cursor4.getLong(0)));
                        }
                        return _result3;
                    } finally {
                        _cursor4.close();
                        query.release();
                    }
                }
            case 4:
                {
                    Integer num;
                    Cursor _cursor5 = DBUtil.query((RoomDatabase) database.primary, query, false, null);
                    try {
                        // Only the first row is read; any further rows are ignored.
                        if (_cursor5.moveToFirst()) {
                            num = Integer.valueOf(_cursor5.getInt(0));
                        } else {
                            // An empty result gives 0 rather than null, so callers always receive
                            // an Integer.
                            num = 0;
                        }
                        return num;
                    } finally {
                        _cursor5.close();
                        query.release();
                    }
                }
            // Same row mapping as kind 0, and like kind 0 it leaves the query for finalize() to
            // release.
            case 5:
                {
                    Cursor _cursor6 = DBUtil.query((RoomDatabase) database.primary, query, false, null);
                    try {
                        int _cursorIndexOfId4 = CursorUtil.getColumnIndexOrThrow(_cursor6, "id");
                        int _cursorIndexOfParentId4 = CursorUtil.getColumnIndexOrThrow(_cursor6, "parentId");
                        int _cursorIndexOfNoteId4 = CursorUtil.getColumnIndexOrThrow(_cursor6, "noteId");
                        int _cursorIndexOfTerm4 = CursorUtil.getColumnIndexOrThrow(_cursor6, "term");
                        int _cursorIndexOfTitle4 = CursorUtil.getColumnIndexOrThrow(_cursor6, "title");
                        int _cursorIndexOfContent4 = CursorUtil.getColumnIndexOrThrow(_cursor6, "content");
                        int _cursorIndexOfDepth4 = CursorUtil.getColumnIndexOrThrow(_cursor6, "depth");
                        int _cursorIndexOfChildOrder4 = CursorUtil.getColumnIndexOrThrow(_cursor6, "childOrder");
                        int _cursorIndexOfCreatedAt4 = CursorUtil.getColumnIndexOrThrow(_cursor6, "createdAt");
                        ArrayList _result4 = new ArrayList(_cursor6.getCount());
                        while (_cursor6.moveToNext()) {
                            _result4.add(new CardEntity(_cursor6.getLong(_cursorIndexOfId4), _cursor6.getLong(_cursorIndexOfParentId4), _cursor6.isNull(_cursorIndexOfNoteId4) ? null : Long.valueOf(_cursor6.getLong(_cursorIndexOfNoteId4)), _cursor6.getString(_cursorIndexOfTerm4), _cursor6.getString(_cursorIndexOfTitle4), _cursor6.getString(_cursorIndexOfContent4), _cursor6.getInt(_cursorIndexOfDepth4), _cursor6.getInt(_cursorIndexOfChildOrder4), _cursor6.getLong(_cursorIndexOfCreatedAt4)));
                        }
                        return _result4;
                    } finally {
                        _cursor6.close();
                    }
                }
            // Same list mapping and the same cleanup as kinds 0 and 5.
            case 6:
                {
                    Cursor _cursor7 = DBUtil.query((RoomDatabase) database.primary, query, false, null);
                    try {
                        int _cursorIndexOfId5 = CursorUtil.getColumnIndexOrThrow(_cursor7, "id");
                        int _cursorIndexOfParentId5 = CursorUtil.getColumnIndexOrThrow(_cursor7, "parentId");
                        int _cursorIndexOfNoteId5 = CursorUtil.getColumnIndexOrThrow(_cursor7, "noteId");
                        int _cursorIndexOfTerm5 = CursorUtil.getColumnIndexOrThrow(_cursor7, "term");
                        int _cursorIndexOfTitle5 = CursorUtil.getColumnIndexOrThrow(_cursor7, "title");
                        int _cursorIndexOfContent5 = CursorUtil.getColumnIndexOrThrow(_cursor7, "content");
                        int _cursorIndexOfDepth5 = CursorUtil.getColumnIndexOrThrow(_cursor7, "depth");
                        int _cursorIndexOfChildOrder5 = CursorUtil.getColumnIndexOrThrow(_cursor7, "childOrder");
                        int _cursorIndexOfCreatedAt5 = CursorUtil.getColumnIndexOrThrow(_cursor7, "createdAt");
                        ArrayList _result5 = new ArrayList(_cursor7.getCount());
                        while (_cursor7.moveToNext()) {
                            _result5.add(new CardEntity(_cursor7.getLong(_cursorIndexOfId5), _cursor7.getLong(_cursorIndexOfParentId5), _cursor7.isNull(_cursorIndexOfNoteId5) ? null : Long.valueOf(_cursor7.getLong(_cursorIndexOfNoteId5)), _cursor7.getString(_cursorIndexOfTerm5), _cursor7.getString(_cursorIndexOfTitle5), _cursor7.getString(_cursorIndexOfContent5), _cursor7.getInt(_cursorIndexOfDepth5), _cursor7.getInt(_cursorIndexOfChildOrder5), _cursor7.getLong(_cursorIndexOfCreatedAt5)));
                        }
                        return _result5;
                    } finally {
                        _cursor7.close();
                    }
                }
            // Every kind outside 0 to 6 lands here: it builds the same CardEntity list as kind 0
            // but also releases the query in finally.
            default:
                {
                    Cursor _cursor8 = DBUtil.query((RoomDatabase) database.primary, query, false, null);
                    try {
                        int _cursorIndexOfId6 = CursorUtil.getColumnIndexOrThrow(_cursor8, "id");
                        int _cursorIndexOfParentId6 = CursorUtil.getColumnIndexOrThrow(_cursor8, "parentId");
                        int _cursorIndexOfNoteId6 = CursorUtil.getColumnIndexOrThrow(_cursor8, "noteId");
                        int _cursorIndexOfTerm6 = CursorUtil.getColumnIndexOrThrow(_cursor8, "term");
                        int _cursorIndexOfTitle6 = CursorUtil.getColumnIndexOrThrow(_cursor8, "title");
                        int _cursorIndexOfContent6 = CursorUtil.getColumnIndexOrThrow(_cursor8, "content");
                        int _cursorIndexOfDepth6 = CursorUtil.getColumnIndexOrThrow(_cursor8, "depth");
                        int _cursorIndexOfChildOrder6 = CursorUtil.getColumnIndexOrThrow(_cursor8, "childOrder");
                        int _cursorIndexOfCreatedAt6 = CursorUtil.getColumnIndexOrThrow(_cursor8, "createdAt");
                        ArrayList _result6 = new ArrayList(_cursor8.getCount());
                        while (_cursor8.moveToNext()) {
                            _result6.add(new CardEntity(_cursor8.getLong(_cursorIndexOfId6), _cursor8.getLong(_cursorIndexOfParentId6), _cursor8.isNull(_cursorIndexOfNoteId6) ? null : Long.valueOf(_cursor8.getLong(_cursorIndexOfNoteId6)), _cursor8.getString(_cursorIndexOfTerm6), _cursor8.getString(_cursorIndexOfTitle6), _cursor8.getString(_cursorIndexOfContent6), _cursor8.getInt(_cursorIndexOfDepth6), _cursor8.getInt(_cursorIndexOfChildOrder6), _cursor8.getLong(_cursorIndexOfCreatedAt6)));
                        }
                        return _result6;
                    } finally {
                        _cursor8.close();
                        query.release();
                    }
                }
        }
    }

    // Observed queries (kinds 0, 5 and 6) keep their query until the callable is collected.
    @Override
    public void finalize() throws Throwable {
        // Releases the query only for the kinds that skip release in call(); every other kind goes
        // to super.finalize(), so no query is released twice.
        switch (kind) {
            case 0:
                query.release();
                return;
            case 5:
                query.release();
                return;
            case 6:
                query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
