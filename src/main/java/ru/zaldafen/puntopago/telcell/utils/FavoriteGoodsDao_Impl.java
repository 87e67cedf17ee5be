/*
 * Room DAO implementation that stores FavoriteGoods rows in the `FavoriteGoods` table, with
 * promoItemId as the only column and the key for deletes. The constructor prepares the insert,
 * delete and clear-all statements once, and every method below reuses them. Each write runs inside
 * a database transaction that commits only when setTransactionSuccessful is reached, so an
 * exception rolls the change back. getAll reads every row and builds a new FavoriteGoods from each
 * promoItemId.
 */
package ru.zaldafen.puntopago.telcell.utils;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods;

@SuppressWarnings("unchecked")
public final class FavoriteGoodsDao_Impl implements FavoriteGoodsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavoriteGoods> __insertionAdapterOfFavoriteGoods;

  private final EntityDeletionOrUpdateAdapter<FavoriteGoods> __deletionAdapterOfFavoriteGoods;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FavoriteGoodsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteGoods = new EntityInsertionAdapter<FavoriteGoods>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes inserting a promoItemId that already exists replace that row instead of
        // failing with a constraint error.
        return "INSERT OR REPLACE INTO `FavoriteGoods` (`promoItemId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteGoods value) {
        // A null id is bound as SQL NULL rather than passed to bindString.
        if (value.getPromoItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPromoItemId());
        }
      }
    };
    this.__deletionAdapterOfFavoriteGoods = new EntityDeletionOrUpdateAdapter<FavoriteGoods>(__db) {
      @Override
      public String createQuery() {
        // Because `= NULL` is never true in SQL, deleting a favorite whose promoItemId is null
        // removes no row.
        return "DELETE FROM `FavoriteGoods` WHERE `promoItemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteGoods value) {
        if (value.getPromoItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPromoItemId());
        }
      }
    };
    // This statement is acquired and released around each deleteAll call instead of being compiled
    // every time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favoritegoods";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<FavoriteGoods> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either all rows are stored or none are.
      __insertionAdapterOfFavoriteGoods.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final FavoriteGoods favoriteGoods) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteGoods.insert(favoriteGoods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FavoriteGoods favoriteGoods) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. An id that is not stored changes nothing.
      __deletionAdapterOfFavoriteGoods.handle(favoriteGoods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAndInsert(final List<FavoriteGoods> favorite) {
    // Runs the interface's default body inside this transaction. Any DAO calls it makes nest in
    // this transaction, so the clear and the inserts commit or roll back together.
    __db.beginTransaction();
    try {
      FavoriteGoodsDao.DefaultImpls.clearAndInsert(FavoriteGoodsDao_Impl.this, favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and released in the finally block after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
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
  public List<FavoriteGoods> getAll() {
    final String _sql = "SELECT * FROM favoritegoods";
    // The query has zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the result has no promoItemId column.
      final int _cursorIndexOfPromoItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoItemId");
      final List<FavoriteGoods> _result = new ArrayList<FavoriteGoods>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(_cursorIndexOfPromoItemId)) {
          _item = null;
        } else {
          _item = _cursor.getString(_cursorIndexOfPromoItemId);
        }
        final FavoriteGoods _item_1 = new FavoriteGoods(_item);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to Room's pool even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
