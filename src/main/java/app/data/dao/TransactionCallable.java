package app.data.dao;

import app.data.DaoHolder;

import P1.B_2;

import androidx.room.RoomDatabase;

import t0.e_2;

import java.util.concurrent.Callable;

/**
 * Runs one held statement inside a transaction. kind picks whether the owner is a DaoHolder or a
 * NoteDaoImpl.
 */
public final class TransactionCallable implements Callable {
    public final int kind;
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
                e_2 stmt2 = stmt.a();
                // Position 1 takes the long id and position 2 the name, so the owner's statement
                // must have exactly that parameter order.
                stmt2.w(1, id);
                stmt2.h(2, name);
                // The inner finally ends the transaction before the outer one hands the statement
                // back through c. This holds on success and on failure.
                try {
                    db.beginTransaction();
                    try {
                        stmt2.j();
                        db.setTransactionSuccessful();
                        return B_2.a;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    stmt.c(stmt2);
                }
            default:
                StatementDeleteUpdate stmt3 = (StatementDeleteUpdate) ((NoteDaoImpl) owner).body;
                RoomDatabase db2 = (RoomDatabase) ((NoteDaoImpl) owner).target;
                e_2 stmt4 = stmt3.a();
                stmt4.w(1, id);
                stmt4.h(2, name);
                try {
                    db2.beginTransaction();
                    try {
                        // The int from j() is returned boxed, while case 0 returns B_2.a.
                        Integer result = Integer.valueOf(stmt4.j());
                        db2.setTransactionSuccessful();
                        return result;
                    } finally {
                        db2.endTransaction();
                    }
                } finally {
                    stmt3.c(stmt4);
                }
        }
    }
}
