/*
 * Runs one bound delete or update inside a Room transaction, taking the statement and database
 * from owner: kind 0 reads a DaoHolder's statement field, any other kind a NoteDaoImpl's
 * otherStatement. Both paths acquire the shared statement, bind id at index 1 and name at index 2,
 * execute it, and mark the transaction successful only after the statement returns.
 */
package app.data.dao;

import app.data.DaoHolder;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class TransactionCallable implements Callable {
    public final int kind;
    /**
     * Cast to DaoHolder or NoteDaoImpl according to kind, so a mismatched owner throws
     * ClassCastException in call().
     */
    public final Object owner;
    public final long id;
    public final String name;

    public TransactionCallable(Object owner, long id, String name, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
        this.name = name;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                StatementDeleteUpdate stmt = (StatementDeleteUpdate) ((DaoHolder) owner).statement;
                RoomDatabase db = (RoomDatabase) ((DaoHolder) owner).database;
                SupportSQLiteStatement stmt2 = stmt.acquire();
                // The statement must take a number and then a text; among StatementDeleteUpdate's
                // queries, kinds 0 and 3 have that shape.
                stmt2.bindLong(1, id);
                stmt2.bindString(2, name);
                // The inner finally ends the transaction before the outer one hands the statement
                // back through release. This holds on success and on failure.
                try {
                    db.beginTransaction();
                    try {
                        stmt2.executeUpdateDelete();
                        // Reached only if executeUpdateDelete() returns normally; if it throws,
                        // endTransaction() runs without this mark and the change is rolled back.
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    stmt.release(stmt2);
                }
            default:
                StatementDeleteUpdate stmt3 = (StatementDeleteUpdate) ((NoteDaoImpl) owner).otherStatement;
                RoomDatabase db2 = (RoomDatabase) ((NoteDaoImpl) owner).database;
                SupportSQLiteStatement stmt4 = stmt3.acquire();
                stmt4.bindLong(1, id);
                stmt4.bindString(2, name);
                try {
                    db2.beginTransaction();
                    try {
                        // The int from executeUpdateDelete() is returned boxed, while case 0 returns Unit.
                        Integer result = Integer.valueOf(stmt4.executeUpdateDelete());
                        db2.setTransactionSuccessful();
                        // For example, three changed rows return 3 and no matching rows return 0.
                        return result;
                    } finally {
                        db2.endTransaction();
                    }
                } finally {
                    stmt3.release(stmt4);
                }
        }
    }
}
