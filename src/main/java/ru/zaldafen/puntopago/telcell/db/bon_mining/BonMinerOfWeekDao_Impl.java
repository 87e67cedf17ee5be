/*
 * Keeps BonMinerOfWeek rows in a SQLite table through Room and reads them back as a list. The
 * constructor builds one insert adapter and one shared delete statement, which the insert and
 * deleteAll methods reuse inside transactions. getAll maps each cursor row to a new object by
 * column name. The quoted table name in the insert and the lowercase name in the delete and select
 * point to the same table, because SQLite matches table names without regard to case.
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
public final class BonMinerOfWeekDao_Impl implements BonMinerOfWeekDao {
    private final RoomDatabase __db;
    // Holds the INSERT text and the binder that copies one object's five fields into its
    // placeholders; the same adapter serves both insert overloads.
    private final EntityInsertionAdapter<BonMinerOfWeek> __insertionAdapterOfBonMinerOfWeek;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public BonMinerOfWeekDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBonMinerOfWeek = new EntityInsertionAdapter<BonMinerOfWeek>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a row that breaks a table constraint throw, so the caller's
                // transaction ends unmarked and none of the batch is kept.
                return "INSERT OR ABORT INTO `BonMinerOfWeek` (`id`,`positionInRating`,`minerName`,`bonsCount`,`isCurrentUser`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BonMinerOfWeek value) {
                // Placeholders are numbered from 1 in the column order of the INSERT text; a null
                // id is bound as SQL NULL, so every slot is still filled.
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
                // The boolean is stored as 1 for true and 0 for false; getAll turns it back with a
                // non-zero test.
                final int _tmp = value.isCurrentUser() ? 1 : 0;
                stmt.bindLong(5, _tmp);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM bonminerofweek";
                return _query;
            }
        };
    }

    @Override
    public void insert(final List<BonMinerOfWeek> bonMiners) {
        // Throws when called while a suspending transaction is active, since this blocking call
        // cannot join it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBonMinerOfWeek.insert(bonMiners);
            // Only a success mark set before the finally block lets endTransaction commit; an
            // exception on any row skips it and rolls back the whole list.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final BonMinerOfWeek data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBonMinerOfWeek.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAndInsert(List<BonMinerOfWeek> data) {
        // Runs the interface's default clearAndInsert body inside one outer transaction, so
        // transactions begun by the methods it calls nest in this one and everything commits or
        // rolls back together.
        __db.beginTransaction();
        try {
            BonMinerOfWeekDao.DefaultImpls.clearAndInsert(BonMinerOfWeekDao_Impl.this, data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and released in finally after it
        // ends, so it returns for reuse even if the delete throws.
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
    public List<BonMinerOfWeek> getAll() {
        final String _sql = "SELECT * FROM bonminerofweek";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // here instead of a field being read from the wrong position.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPositionInRating = CursorUtil.getColumnIndexOrThrow(_cursor, "positionInRating");
            final int _cursorIndexOfMinerName = CursorUtil.getColumnIndexOrThrow(_cursor, "minerName");
            final int _cursorIndexOfBonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bonsCount");
            final int _cursorIndexOfIsCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentUser");
            // Sized to the row count; an empty table gives an empty list, never null.
            final List<BonMinerOfWeek> _result = new ArrayList<BonMinerOfWeek>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BonMinerOfWeek _item;
                final Integer _tmpId;
                // Only id is checked for NULL, so a stored NULL id stays null; string columns
                // return null on their own.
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
                // Any non-zero value reads as true: 1 or 2 give true, only 0 gives false.
                _tmpIsCurrentUser = _tmp != 0;
                _item = new BonMinerOfWeek(_tmpId,_tmpPositionInRating,_tmpMinerName,_tmpBonsCount,_tmpIsCurrentUser);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query object is released, and both happen
            // even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
