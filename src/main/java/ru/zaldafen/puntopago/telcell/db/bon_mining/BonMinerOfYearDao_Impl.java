/*
 * Keeps BonMinerOfYear rows in a SQLite table through Room and reads them back as a list. The
 * constructor prepares an insert adapter and a shared delete statement; the two insert overloads
 * and deleteAll reuse them, each inside its own transaction. clearAndInsert wraps the interface's
 * default body in a single outer transaction. getAll maps every cursor row to a new object by
 * column name. Table names differ only in case between the insert and the other queries, and
 * SQLite treats them as the same table.
 */
package ru.zaldafen.puntopago.telcell.db.bon_mining;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BonMinerOfYearDao_Impl implements BonMinerOfYearDao {
    private final RoomDatabase __db;
    // Compiles the INSERT once and binds the five fields of each object into it; single-object and
    // list inserts share it.
    private final EntityInsertionAdapter<BonMinerOfYear> __insertionAdapterOfBonMinerOfYear;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public BonMinerOfYearDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBonMinerOfYear = new EntityInsertionAdapter<BonMinerOfYear>(__db) {
            @Override
            public String createQuery() {
                // A constraint violation aborts the statement with an exception, which leaves the
                // caller's transaction unmarked, so it rolls back.
                return "INSERT OR ABORT INTO `BonMinerOfYear` (`id`,`positionInRating`,`minerName`,`bonsCount`,`isCurrentUser`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BonMinerOfYear value) {
                // Positions 1 to 5 follow the column list of the INSERT text; a null id or string
                // is bound as SQL NULL.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                stmt.bindLong(2, value.getPositionInRating());
                if (value.getMinerName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMinerName());
                }
                if (value.getBonsCount() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBonsCount());
                }
                // Stored as an integer, 1 for true and 0 for false.
                final int _tmp = value.isCurrentUser() ? 1 : 0;
                stmt.bindLong(5, _tmp);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM bonminerofyear";
                return _query;
            }
        };
    }

    @Override
    public void insert(final List<BonMinerOfYear> data) {
        // Throws if a suspending transaction is active, since this blocking call cannot take part
        // in it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBonMinerOfYear.insert(data);
            // The success mark is the only thing that makes endTransaction commit; if any element
            // throws first, every insert of the list is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final BonMinerOfYear data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBonMinerOfYear.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAndInsert(List<BonMinerOfYear> data) {
        // Runs the interface's default clearAndInsert body in one transaction; nested transactions
        // opened by the calls it makes join this one, so a failure anywhere undoes the whole body.
        __db.beginTransaction();
        try {
            BonMinerOfYearDao.DefaultImpls.clearAndInsert(BonMinerOfYearDao_Impl.this, data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is handed back even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<BonMinerOfYear> getAll() {
        final String _sql = "SELECT * FROM bonminerofyear";
        // The pooled query takes no arguments; release returns it to the pool after the cursor is
        // closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is found by name once; a dropped or renamed column makes this
            // throw rather than misread data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPositionInRating = CursorUtil.getColumnIndexOrThrow(_cursor, "positionInRating");
            final int _cursorIndexOfMinerName = CursorUtil.getColumnIndexOrThrow(_cursor, "minerName");
            final int _cursorIndexOfBonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bonsCount");
            final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
            // Capacity equals the row count; with no rows the result is an empty list.
            final List<BonMinerOfYear> _result = new ArrayList<BonMinerOfYear>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BonMinerOfYear _item;
                final Integer _tmpId;
                // id is tested for NULL so it can come back as null; a NULL string column already
                // reads as null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final int _tmpPositionInRating;
                _tmpPositionInRating = _cursor.getInt(_cursorIndexOfPositionInRating);
                final String _tmpMinerName;
                _tmpMinerName = _cursor.getString(_cursorIndexOfMinerName);
                final String _tmpBonsCount;
                _tmpBonsCount = _cursor.getString(_cursorIndexOfBonsCount);
                final boolean _tmpIsCurrentUser;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCurrentUser);
                // Non-zero means true, so 1 maps to true and 0 to false.
                _tmpIsCurrentUser = _tmp != 0;
                _item = new BonMinerOfYear(_tmpId,_tmpPositionInRating,_tmpMinerName,_tmpBonsCount,_tmpIsCurrentUser);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query both sit in finally, so they run even if
            // building an object throws.
            _cursor.close();
            _statement.release();
        }
    }
}
