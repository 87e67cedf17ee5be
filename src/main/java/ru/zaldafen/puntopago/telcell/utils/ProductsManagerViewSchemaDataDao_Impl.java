/*
 * Room data-access object for the ViewSchemaData table. The insertion adapter and the shared
 * DELETE statement are built once in the constructor and reused, while each of the two queries
 * acquires a fresh statement per call. Writes run inside a transaction that is committed only if
 * the statement completes. Reads map each cursor row into a new ViewSchemaData with a nullable id,
 * an int uid and nullable categories text.
 */
package ru.zaldafen.puntopago.telcell.utils;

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

import ru.zaldafen.puntopago.telcell.models.products.ViewSchemaData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductsManagerViewSchemaDataDao_Impl implements ProductsManager.ViewSchemaDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ViewSchemaData> __insertionAdapterOfViewSchemaData;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public ProductsManagerViewSchemaDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfViewSchemaData = new EntityInsertionAdapter<ViewSchemaData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a conflicting row fail with an exception instead of replacing the
        // existing one. nullif stores a uid of 0 as NULL, which an INTEGER PRIMARY KEY column
        // replaces with a new row id.
        return "INSERT OR ABORT INTO `ViewSchemaData` (`id`,`uid`,`categories`) VALUES (?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewSchemaData value) {
        // A null id binds SQL NULL, because bindLong needs an unboxed value and would throw on
        // null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.uid);
        if (value.categories == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.categories);
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM viewschemadata";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final ViewSchemaData viewSchemaData) {
    // Room's check that this blocking call is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfViewSchemaData.insert(viewSchemaData);
      __db.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful has not run, endTransaction rolls the insert back, so a
      // failing insert leaves the table unchanged.
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached statement, or a new one while the cached one is in use. The
    // release in the finally block returns it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<ViewSchemaData> getAll() {
    final String _sql = "SELECT * FROM viewschemadata";
    // The query takes no bind arguments, hence 0; the statement goes back to Room's pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      // An empty table gives an empty list, not null.
      final List<ViewSchemaData> _result = new ArrayList<ViewSchemaData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ViewSchemaData _item;
        _item = new ViewSchemaData();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpUid;
        // uid is read as an int, so a NULL in that column comes back as 0.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.uid = _tmpUid;
        final String _tmpCategories;
        _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
        _item.categories = _tmpCategories;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ViewSchemaData getSchema() {
    final String _sql = "SELECT * FROM viewschemadata LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final ViewSchemaData _result;
      // Only the first row is mapped, in whatever order SQLite returns without ORDER BY; an empty
      // table returns null.
      if(_cursor.moveToFirst()) {
        _result = new ViewSchemaData();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.uid = _tmpUid;
        final String _tmpCategories;
        _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
        _result.categories = _tmpCategories;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
