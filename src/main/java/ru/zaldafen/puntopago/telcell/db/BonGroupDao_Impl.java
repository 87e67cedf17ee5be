/*
 * Stores and loads BonGroup rows in a Room-backed SQLite table. insert writes a list through a
 * prepared INSERT OR REPLACE statement, deleteAll empties the table, clearAndInsert wraps the
 * interface's default routine in one transaction, and getAll reads every row back into objects.
 * The insert adapter and delete statement are built once in the constructor and shared by later
 * calls on the same database. Each write runs inside a transaction, and the read closes its cursor
 * and releases its query before returning.
 */
package ru.zaldafen.puntopago.telcell.db;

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
public final class BonGroupDao_Impl implements BonGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BonGroup> __insertionAdapterOfBonGroup;

  // One compiled DELETE statement shared across deleteAll calls; it must be released after each
  // acquire so later calls can reuse it instead of compiling a new one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BonGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBonGroup = new EntityInsertionAdapter<BonGroup>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row with an existing key replace the stored row; any other failure
        // throws. Because insert wraps the whole
        // list in one transaction, rows already written from that list are rolled back as well.
        return "INSERT OR REPLACE INTO `BonGroup` (`itemName`,`localName`,`itemGroupId`,`isChecked`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BonGroup value) {
        // Each nullable string is bound as SQL NULL rather than passed to bindString, which does
        // not accept null; positions 1 to 4 follow the column order in the INSERT.
        if (value.getItemName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemName());
        }
        if (value.getLocalName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalName());
        }
        if (value.getItemGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItemGroupId());
        }
        // The boolean is stored as an integer, true as 1 and false as 0; getAll turns it back with
        // a nonzero test.
        final int _tmp = value.isChecked() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bongroup";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<BonGroup> bongroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs the statement once per list element; an empty list writes
      // nothing and still commits.
      __insertionAdapterOfBonGroup.insert(bongroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAndInsert(final List<BonGroup> bongroups) {
    // Runs the interface's default implementation inside a single transaction
    __db.beginTransaction();
    try {
      // If the default routine calls insert or deleteAll on this DAO, their transactions nest
      // inside this one, and nothing is committed unless this outer call reaches
      // setTransactionSuccessful.
      BonGroupDao.DefaultImpls.clearAndInsert(this, bongroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction has ended, so the statement is not handed to another
      // caller while it is still in use.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<BonGroup> getAll() {
    final String _sql = "SELECT * FROM bongroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the mapping does not depend on the table's column order; a
      // missing column throws here.
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
      final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "localName");
      final int _cursorIndexOfItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemGroupId");
      final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
      // Capacity comes from the row count, so the list need not grow while it fills.
      final List<BonGroup> _result = new ArrayList<BonGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BonGroup _item;
        final String _tmpItemName;
        _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
        final String _tmpLocalName;
        _tmpLocalName = _cursor.getString(_cursorIndexOfLocalName);
        final String _tmpItemGroupId;
        _tmpItemGroupId = _cursor.getString(_cursorIndexOfItemGroupId);
        _item = new BonGroup(_tmpItemName,_tmpLocalName,_tmpItemGroupId);
        final boolean _tmpIsChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
        // Any nonzero value counts as checked, so a stored 1 or 2 both give true; the flag is not
        // a constructor argument and is set after construction.
        _tmpIsChecked = _tmp != 0;
        _item.setChecked(_tmpIsChecked);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, closing the cursor and returning the query object to Room's
      // pool.
      _cursor.close();
      _statement.release();
    }
  }
}
