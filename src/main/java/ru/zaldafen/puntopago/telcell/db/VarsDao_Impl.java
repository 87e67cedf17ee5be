/*
 * Stores and reads rows of the Vars table, each holding three nullable text columns: name, level
 * and value. insert writes a whole list in one transaction through a reusable INSERT OR ABORT
 * adapter, and deleteAll clears the table with a shared DELETE statement. The two read methods run
 * the same SELECT * and map every row into a Vars object. getAllObs keeps emitting a fresh list
 * whenever the table changes, while getAllSingle reads once per subscription.
 */
package ru.zaldafen.puntopago.telcell.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zaldafen.puntopago.telcell.models.configuration.Vars;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VarsDao_Impl implements VarsDao {
  private final RoomDatabase __db;

  // Built once and reused for every insert call; its bind order must match the column order name,
  // level, value in the SQL.
  private final EntityInsertionAdapter<Vars> __insertionAdapterOfVars;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VarsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVars = new EntityInsertionAdapter<Vars>(__db) {
      @Override
      public String createQuery() {
        // There is no id column and no nullif here, so every row's three values are bound exactly
        // as given, including NULLs.
        return "INSERT OR ABORT INTO `Vars` (`name`,`level`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vars value) {
        // Each field is bound with bindNull when it is null, since bindString does not accept
        // null.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLevel());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This DELETE has no WHERE clause, so every Vars row is removed.
        final String _query = "DELETE from Vars";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Vars> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs one INSERT per list item inside this single transaction. If any item
      // aborts on a constraint, earlier items from the same call are rolled back too; an empty
      // list commits nothing.
      __insertionAdapterOfVars.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally after the transaction ends, even if the delete
    // throws.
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
  public Flowable<List<Vars>> getAllObs() {
    final String _sql = "SELECT * FROM Vars";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs the query on every change to the Vars table. The callable never returns null, so an
    // empty table still emits an empty list.
    return RxRoom.createFlowable(__db, false, new String[]{"Vars"}, new Callable<List<Vars>>() {
      @Override
      public List<Vars> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          // The list is pre-sized to the row count, so for example 3 rows give a capacity of 3.
          final List<Vars> _result = new ArrayList<Vars>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row in turn and the
          // loop does nothing for an empty table.
          while(_cursor.moveToNext()) {
            final Vars _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLevel;
            _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item = new Vars(_tmpName,_tmpLevel,_tmpValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Vars>> getAllSingle() {
    final String _sql = "SELECT * FROM Vars";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs each time the Single is subscribed, and always yields a list, empty when
    // there are no rows.
    return RxRoom.createSingle(new Callable<List<Vars>>() {
      @Override
      public List<Vars> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final List<Vars> _result = new ArrayList<Vars>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Vars _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLevel;
            _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item = new Vars(_tmpName,_tmpLevel,_tmpValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As with the stream, the pooled query object is returned only when the callable is
        // garbage-collected, because each subscription reuses it.
        _statement.release();
      }
    });
  }
}
