/*
 * Keeps BonMiningMethod rows in a SQLite table through Room and reads them back either all
 * together or by bonsMiningId. The constructor builds a thirteen-column insert adapter and a
 * shared delete-all statement; the list insert and deleteAll reuse them inside transactions, and
 * clearAndInsert wraps the interface's default body in one outer transaction. getAll and getById
 * turn cursor rows into objects by the same column-by-column steps: the first collects every row
 * into a list, the second returns one object or null. Besides the database handle, these two
 * prepared objects are the only state held.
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
public final class BonMiningMethodDao_Impl implements BonMiningMethodDao {
    private final RoomDatabase __db;
    // Binds one object per execution; a list insert runs the same compiled statement once for each
    // element.
    private final EntityInsertionAdapter<BonMiningMethod> __insertionAdapterOfBonMiningMethod;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public BonMiningMethodDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBonMiningMethod = new EntityInsertionAdapter<BonMiningMethod>(__db) {
            @Override
            public String createQuery() {
                // Thirteen placeholders, filled in the column order written here; OR ABORT makes a
                // constraint violation throw, and the surrounding transaction then keeps none of
                // the batch.
                return "INSERT OR ABORT INTO `BonMiningMethod` (`bonsMiningId`,`miningMethodName`,`actionType`,`actionProperty`,`localizedName`,`actionValue`,`listImageName`,`detailsImageName`,`bonsCount`,`type`,`localizedDesc`,`position`,`used`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BonMiningMethod value) {
                // bonsMiningId, bonsCount, type and position are bound as numbers with no null
                // check, while each string field is checked and bound as SQL NULL when absent.
                stmt.bindLong(1, value.getBonsMiningId());
                if (value.getMiningMethodName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMiningMethodName());
                }
                if (value.getActionType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getActionType());
                }
                if (value.getActionProperty() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getActionProperty());
                }
                if (value.getLocalizedName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocalizedName());
                }
                if (value.getActionValue() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getActionValue());
                }
                if (value.getListImageName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getListImageName());
                }
                if (value.getDetailsImageName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDetailsImageName());
                }
                stmt.bindLong(9, value.getBonsCount());
                stmt.bindLong(10, value.getType());
                if (value.getLocalizedDesc() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLocalizedDesc());
                }
                stmt.bindLong(12, value.getPosition());
                // used is stored as 1 for true and 0 for false; the readers turn it back with a
                // non-zero test.
                final int _tmp = value.getUsed() ? 1 : 0;
                stmt.bindLong(13, _tmp);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM bonminingmethod";
                return _query;
            }
        };
    }

    @Override
    public void insert(final List<BonMiningMethod> data) {
        // Throws when a suspending transaction is active, since this blocking call cannot join it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBonMiningMethod.insert(data);
            // Marking success before the finally block is what lets endTransaction commit; an
            // exception on any element skips it and rolls back every row of the list.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAndInsert(List<BonMiningMethod> data) {
        // Runs the interface's default clearAndInsert body inside one outer transaction, so
        // transactions opened by the methods it calls nest in this one and all of its work commits
        // or rolls back as a unit.
        __db.beginTransaction();
        try {
            BonMiningMethodDao.DefaultImpls.clearAndInsert(BonMiningMethodDao_Impl.this, data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and released in finally after it
        // ends, so it goes back for reuse even when the delete throws.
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
    public List<BonMiningMethod> getAll() {
        final String _sql = "SELECT * FROM bonminingmethod";
        // No arguments are bound; the pooled query object is released only after the cursor is
        // closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every column index is looked up by name once before the loop, so column order in the
            // table does not matter, but a missing column throws here.
            final int _cursorIndexOfBonsMiningId = CursorUtil.getColumnIndexOrThrow(_cursor, "bonsMiningId");
            final int _cursorIndexOfMiningMethodName = CursorUtil.getColumnIndexOrThrow(_cursor, "miningMethodName");
            final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
            final int _cursorIndexOfActionProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "actionProperty");
            final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
            final int _cursorIndexOfActionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "actionValue");
            final int _cursorIndexOfListImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "listImageName");
            final int _cursorIndexOfDetailsImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "detailsImageName");
            final int _cursorIndexOfBonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bonsCount");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfLocalizedDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedDesc");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "used");
            // Sized to the row count; an empty table returns an empty list rather than null.
            final List<BonMiningMethod> _result = new ArrayList<BonMiningMethod>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BonMiningMethod _item;
                final int _tmpBonsMiningId;
                // Int columns are read with no NULL check, while string columns come back as null
                // when the stored value is NULL.
                _tmpBonsMiningId = _cursor.getInt(_cursorIndexOfBonsMiningId);
                final String _tmpMiningMethodName;
                _tmpMiningMethodName = _cursor.getString(_cursorIndexOfMiningMethodName);
                final String _tmpActionType;
                _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
                final String _tmpActionProperty;
                _tmpActionProperty = _cursor.getString(_cursorIndexOfActionProperty);
                final String _tmpLocalizedName;
                _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
                final String _tmpActionValue;
                _tmpActionValue = _cursor.getString(_cursorIndexOfActionValue);
                final String _tmpListImageName;
                _tmpListImageName = _cursor.getString(_cursorIndexOfListImageName);
                final String _tmpDetailsImageName;
                _tmpDetailsImageName = _cursor.getString(_cursorIndexOfDetailsImageName);
                final int _tmpBonsCount;
                _tmpBonsCount = _cursor.getInt(_cursorIndexOfBonsCount);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpLocalizedDesc;
                _tmpLocalizedDesc = _cursor.getString(_cursorIndexOfLocalizedDesc);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpUsed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUsed);
                // Any non-zero stored value gives true; only 0 gives false.
                _tmpUsed = _tmp != 0;
                // The thirteen values are passed in the same order as the column list, which must
                // match the entity constructor's parameter order.
                _item = new BonMiningMethod(_tmpBonsMiningId,_tmpMiningMethodName,_tmpActionType,_tmpActionProperty,_tmpLocalizedName,_tmpActionValue,_tmpListImageName,_tmpDetailsImageName,_tmpBonsCount,_tmpType,_tmpLocalizedDesc,_tmpPosition,_tmpUsed);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public BonMiningMethod getById(final String bonsMiningId) {
        // LIKE compares the stored id as text with the String argument: "7" matches only id 7, but
        // a pattern character widens the match, e.g. "1%" matches 1, 10 and 15, and LIMIT 1 then
        // keeps whichever of those rows SQLite yields first.
        final String _sql = "SELECT * FROM bonminingmethod WHERE bonsMiningId LIKE ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument is bound as SQL NULL; LIKE against NULL is never true, so no row matches
        // and the method returns null.
        if (bonsMiningId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bonsMiningId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Same by-name column lookup as getAll; a missing column throws before any row is
            // read.
            final int _cursorIndexOfBonsMiningId = CursorUtil.getColumnIndexOrThrow(_cursor, "bonsMiningId");
            final int _cursorIndexOfMiningMethodName = CursorUtil.getColumnIndexOrThrow(_cursor, "miningMethodName");
            final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
            final int _cursorIndexOfActionProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "actionProperty");
            final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
            final int _cursorIndexOfActionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "actionValue");
            final int _cursorIndexOfListImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "listImageName");
            final int _cursorIndexOfDetailsImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "detailsImageName");
            final int _cursorIndexOfBonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bonsCount");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfLocalizedDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedDesc");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "used");
            final BonMiningMethod _result;
            // moveToFirst is false when nothing matched, and that is the only path to a null
            // result.
            if (_cursor.moveToFirst()) {
                final int _tmpBonsMiningId;
                _tmpBonsMiningId = _cursor.getInt(_cursorIndexOfBonsMiningId);
                final String _tmpMiningMethodName;
                _tmpMiningMethodName = _cursor.getString(_cursorIndexOfMiningMethodName);
                final String _tmpActionType;
                _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
                final String _tmpActionProperty;
                _tmpActionProperty = _cursor.getString(_cursorIndexOfActionProperty);
                final String _tmpLocalizedName;
                _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
                final String _tmpActionValue;
                _tmpActionValue = _cursor.getString(_cursorIndexOfActionValue);
                final String _tmpListImageName;
                _tmpListImageName = _cursor.getString(_cursorIndexOfListImageName);
                final String _tmpDetailsImageName;
                _tmpDetailsImageName = _cursor.getString(_cursorIndexOfDetailsImageName);
                final int _tmpBonsCount;
                _tmpBonsCount = _cursor.getInt(_cursorIndexOfBonsCount);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpLocalizedDesc;
                _tmpLocalizedDesc = _cursor.getString(_cursorIndexOfLocalizedDesc);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpUsed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUsed);
                _tmpUsed = _tmp != 0;
                // Built from the first row only; LIMIT 1 means the cursor never holds more.
                _result = new BonMiningMethod(_tmpBonsMiningId,_tmpMiningMethodName,_tmpActionType,_tmpActionProperty,_tmpLocalizedName,_tmpActionValue,_tmpListImageName,_tmpDetailsImageName,_tmpBonsCount,_tmpType,_tmpLocalizedDesc,_tmpPosition,_tmpUsed);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both cleanup steps are in finally, so the cursor closes and the pooled query is
            // released even if building the object throws.
            _cursor.close();
            _statement.release();
        }
    }
}
