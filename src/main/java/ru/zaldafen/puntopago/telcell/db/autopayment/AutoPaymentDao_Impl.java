/*
 * Persists AutoPaymentState rows in the auto_payment_state table through Room. One insertion
 * adapter, using INSERT OR REPLACE, serves both the single and the list insert, and two shared
 * statements delete by id or delete everything. clearAndInsert runs the interface's body, a delete
 * followed by an insert, inside one transaction. getAll maps every row back into an
 * AutoPaymentState, turning the 0/1 columns back into booleans.
 */
package ru.zaldafen.puntopago.telcell.db.autopayment;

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
public final class AutoPaymentDao_Impl implements AutoPaymentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AutoPaymentState> __insertionAdapterOfAutoPaymentState;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AutoPaymentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAutoPaymentState = new EntityInsertionAdapter<AutoPaymentState>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any row whose key or unique columns clash with the new one before
        // inserting, so re-saving a state never throws a conflict. An id of 0 becomes NULL through
        // nullif.
        return "INSERT OR REPLACE INTO `auto_payment_state` (`id`,`enable`,`service_id`,`product_key`,`is_sync`,`amount`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoPaymentState value) {
        // The id, service id and amount are primitive and bound directly; only productKey can be
        // null.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // Booleans are stored as 1 or 0, so enabled true binds 1 and false binds 0; the same rule
        // applies to isSynced below.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getServiceId());
        // A null product key is stored as SQL NULL, since bindString does not accept null.
        if (value.getProductKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductKey());
        }
        final int _tmp_1;
        _tmp_1 = value.isSynced() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // The amount is bound as a double and stored as a SQLite REAL.
        stmt.bindDouble(6, value.getAmount());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM auto_payment_state WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM auto_payment_state";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AutoPaymentState state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAutoPaymentState.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<AutoPaymentState> states) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every state in the list is written in this one transaction, so a failure part-way rolls
      // back the ones already written.
      __insertionAdapterOfAutoPaymentState.insert(states);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAndInsert(final List<AutoPaymentState> states) {
    __db.beginTransaction();
    try {
      // The interface body calls deleteAll and insert, and each of those opens its own
      // transaction. Here they join this outer one, so both steps commit together or neither does.
      AutoPaymentDao.DefaultImpls.clearAndInsert(AutoPaymentDao_Impl.this, states);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The only placeholder is the id in the WHERE clause, at index 1. An id that matches no row
    // deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement goes back after endTransaction, even when the delete fails.
      __preparedStmtOfDelete.release(_stmt);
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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AutoPaymentState> getAll() {
    final String _sql = "SELECT * FROM auto_payment_state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final List<AutoPaymentState> _result = new ArrayList<AutoPaymentState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AutoPaymentState _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final boolean _tmpIsEnabled;
        final int _tmp;
        // Any non-zero stored value reads as true, matching the 1/0 written by bind.
        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp != 0;
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        final boolean _tmpIsSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp_1 != 0;
        final double _tmpAmount;
        // The amount is read back as a double, the same type that bind wrote with bindDouble.
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item = new AutoPaymentState(_tmpId,_tmpIsEnabled,_tmpServiceId,_tmpProductKey,_tmpIsSynced,_tmpAmount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object is released right after this single read, unlike the stream queries,
      // which hold theirs until garbage collection.
      _statement.release();
    }
  }
}
