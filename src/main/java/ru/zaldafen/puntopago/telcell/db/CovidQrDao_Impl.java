/*
 * Stores and reads two Room tables, CovidQr and CovidName, through statement adapters built once
 * in the constructor and reused by every call. Each write method wraps one adapter call in a
 * transaction on the shared RoomDatabase. If the adapter throws, setTransactionSuccessful is
 * skipped and endTransaction rolls the write back. Reads run a plain SELECT, look up column
 * indexes by name, and copy every row into a new entity object.
 */
package ru.zaldafen.puntopago.telcell.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidName;
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQr;

@SuppressWarnings("unchecked") public final class CovidQrDao_Impl implements CovidQrDao {
  /**
   * The database that every adapter, transaction and query in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CovidQr> __insertionAdapterOfCovidQr;

  private final EntityInsertionAdapter<CovidName> __insertionAdapterOfCovidName;

  private final EntityDeletionOrUpdateAdapter<CovidQr> __deletionAdapterOfCovidQr;

  public CovidQrDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCovidQr = new EntityInsertionAdapter<CovidQr>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a row that breaks a table constraint makes insert throw. Nothing here
        // catches it, so it reaches the caller after the transaction rolls back.
        return "INSERT OR ABORT INTO `CovidQr` (`createData`,`fio`,`startAddress`,`endAddress`,`startTime`,`endTime`,`aim`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CovidQr value) {
        // Placeholders are 1-based and follow the column list above, from createData at 1 to aim
        // at 7. The three long fields have no null branch, while each string field binds SQL NULL
        // when its getter returns null.
        stmt.bindLong(1, value.getCreateData());
        if (value.getFio() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFio());
        }
        if (value.getStartAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartAddress());
        }
        if (value.getEndAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndAddress());
        }
        stmt.bindLong(5, value.getStartTime());
        stmt.bindLong(6, value.getEndTime());
        if (value.getAim() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAim());
        }
      }
    };
    this.__insertionAdapterOfCovidName = new EntityInsertionAdapter<CovidName>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a name that conflicts with an existing row replaces that row instead of
        // failing, so inserting the same name twice does not throw.
        return "INSERT OR REPLACE INTO `CovidName` (`name`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CovidName value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
      }
    };
    this.__deletionAdapterOfCovidQr = new EntityDeletionOrUpdateAdapter<CovidQr>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on createData alone, and the other fields of the passed CovidQr play no
        // part. Every row sharing that value is removed, and no match is not an error.
        return "DELETE FROM `CovidQr` WHERE `createData` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CovidQr value) {
        stmt.bindLong(1, value.getCreateData());
      }
    };
  }

  @Override
  public void insertCovidQr(CovidQr qr) {
    // Throws before any transaction is begun if the caller is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCovidQr.insert(qr);
      // Reached only if insert returned normally; without this line endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertName(CovidName name) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCovidName.insert(name);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQr(CovidQr qr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCovidQr.handle(qr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(CovidQr qr) {
    // No suspend check is made here. Whatever the interface's default insert body does runs inside
    // this one transaction, so its writes commit together or roll back together.
    __db.beginTransaction();
    try {
      CovidQrDao.DefaultImpls.insert(CovidQrDao_Impl.this, qr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CovidQr> getAll() {
    // The lowercase name still matches the CovidQr table because SQLite table names ignore case.
    final String _sql = "SELECT * FROM covidqr";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once, before the loop, so column order in the table does not
      // matter. A missing column makes the call throw.
      final int _cursorIndexOfCreateData = CursorUtil.getColumnIndexOrThrow(_cursor, "createData");
      final int _cursorIndexOfFio = CursorUtil.getColumnIndexOrThrow(_cursor, "fio");
      final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
      final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfAim = CursorUtil.getColumnIndexOrThrow(_cursor, "aim");
      // Capacity is preset to the row count. An empty table yields an empty list, never null.
      final List<CovidQr> _result = new ArrayList<CovidQr>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CovidQr _item;
        final long _tmpCreateData;
        _tmpCreateData = _cursor.getLong(_cursorIndexOfCreateData);
        final String _tmpFio;
        _tmpFio = _cursor.getString(_cursorIndexOfFio);
        final String _tmpStartAddress;
        _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
        final String _tmpEndAddress;
        _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final String _tmpAim;
        _tmpAim = _cursor.getString(_cursorIndexOfAim);
        // Constructor arguments follow the same field order as the insert column list.
        _item = new CovidQr(_tmpCreateData,_tmpFio,_tmpStartAddress,_tmpEndAddress,_tmpStartTime,_tmpEndTime,_tmpAim);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and exception, so the cursor is closed and the pooled query is handed
      // back either way.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CovidName> getAllNames() {
    final String _sql = "SELECT * FROM covidname";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Same single pass as getAll with one column. No row is skipped, so names come back exactly
      // as stored.
      final List<CovidName> _result = new ArrayList<CovidName>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CovidName _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new CovidName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
