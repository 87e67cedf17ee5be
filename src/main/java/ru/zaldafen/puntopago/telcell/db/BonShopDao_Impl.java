/*
 * Persists BonShop records in a Room-backed SQLite table and reads them back, either all at once
 * or a single one by shopId. The constructor prepares an INSERT OR REPLACE adapter and a shared
 * DELETE statement that later calls reuse. insert, deleteAll and clearAndInsert each run inside a
 * transaction, and clearAndInsert delegates to the interface's default routine. getAll and getById
 * both map cursor rows to BonShop by column name, passing ten string columns to the constructor
 * and setting the checked flag afterwards. Both reads close the cursor and release the query
 * whether mapping succeeds or throws.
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
public final class BonShopDao_Impl implements BonShopDao {
  // Database that owns the transactions and statements used by every method here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BonShop> __insertionAdapterOfBonShop;

  // Compiled DELETE statement reused by deleteAll; each acquire is paired with a release so the
  // next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BonShopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBonShop = new EntityInsertionAdapter<BonShop>(__db) {
      @Override
      public String createQuery() {
        // The 11 columns here must stay in the same order as bind indexes 1 to 11 below, or values
        // land in the wrong columns. OR REPLACE overwrites an existing row that has the same
        // primary key instead of failing.
        return "INSERT OR REPLACE INTO `BonShop` (`shopId`,`orgName`,`phone`,`shopLogo`,`logo`,`shopName`,`contactPerson`,`contactPhone`,`email`,`url`,`isChecked`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BonShop value) {
        // Positions 1 to 10 are the string columns in INSERT order; a null getter result becomes
        // SQL NULL because bindString does not accept null.
        if (value.getShopId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShopId());
        }
        if (value.getOrgName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrgName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        if (value.getShopLogo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShopLogo());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogo());
        }
        if (value.getShopName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShopName());
        }
        if (value.getContactPerson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContactPerson());
        }
        if (value.getContactPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContactPhone());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        // Position 11 holds the flag as an integer: true stores 1, false stores 0.
        final int _tmp = value.isChecked() ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bonshop";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<BonShop> bonshops) {
    // Throws if called while a suspending Room transaction is active, which this blocking method
    // cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One statement execution per list element; with OR REPLACE, if two elements conflict on a
      // unique key, the later one replaces the earlier.
      __insertionAdapterOfBonShop.insert(bonshops);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAndInsert(final List<BonShop> bonshops) {
    // Runs the interface's default implementation inside a single transaction
    __db.beginTransaction();
    try {
      // If the default routine calls insert or deleteAll on this DAO, their transactions nest
      // inside this one, so a failure in any step leaves the table as it was before the call.
      BonShopDao.DefaultImpls.clearAndInsert(this, bonshops);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement when it is free, so repeated deleteAll
    // calls avoid recompiling the SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the affected-row count this returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction has ended, so the statement is not reused by another
      // caller while still running.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<BonShop> getAll() {
    final String _sql = "SELECT * FROM bonshop";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once, before the loop, so the table's column order does not
      // matter; a missing column throws here.
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "orgName");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfShopLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "shopLogo");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopName");
      final int _cursorIndexOfContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPerson");
      final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
      // Sized from the row count, so an empty table yields an empty list rather than null.
      final List<BonShop> _result = new ArrayList<BonShop>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BonShop _item;
        final String _tmpShopId;
        _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        final String _tmpOrgName;
        _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpShopLogo;
        _tmpShopLogo = _cursor.getString(_cursorIndexOfShopLogo);
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        final String _tmpShopName;
        _tmpShopName = _cursor.getString(_cursorIndexOfShopName);
        final String _tmpContactPerson;
        _tmpContactPerson = _cursor.getString(_cursorIndexOfContactPerson);
        final String _tmpContactPhone;
        _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        // The constructor takes the ten string columns in the same order as the INSERT columns;
        // isChecked is applied separately below.
        _item = new BonShop(_tmpShopId,_tmpOrgName,_tmpPhone,_tmpShopLogo,_tmpLogo,_tmpShopName,_tmpContactPerson,_tmpContactPhone,_tmpEmail,_tmpUrl);
        final boolean _tmpIsChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
        // Any nonzero stored value counts as checked, so 1 and 2 both give true.
        _tmpIsChecked = _tmp != 0;
        _item.setChecked(_tmpIsChecked);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exception, closing the cursor and returning the query object to
      // Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BonShop getById(final String shopId) {
    // LIKE makes this a pattern match: SQLite compares ASCII letters case-insensitively and treats
    // % and _ in shopId as wildcards, so an id such as a_1 also matches ab1. LIMIT 1 keeps only
    // the first matching row.
    final String _sql = "SELECT * FROM bonshop WHERE shopId LIKE ? LIMIT 1";
    // One argument slot for the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null shopId binds SQL NULL; LIKE NULL is never true, so no row matches and the method
    // returns null.
    if (shopId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfOrgName = CursorUtil.getColumnIndexOrThrow(_cursor, "orgName");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfShopLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "shopLogo");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopName");
      final int _cursorIndexOfContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPerson");
      final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
      final BonShop _result;
      // At most one row exists because of LIMIT 1; moveToFirst returns false when the result is
      // empty.
      if(_cursor.moveToFirst()) {
        final String _tmpShopId;
        _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        final String _tmpOrgName;
        _tmpOrgName = _cursor.getString(_cursorIndexOfOrgName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpShopLogo;
        _tmpShopLogo = _cursor.getString(_cursorIndexOfShopLogo);
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        final String _tmpShopName;
        _tmpShopName = _cursor.getString(_cursorIndexOfShopName);
        final String _tmpContactPerson;
        _tmpContactPerson = _cursor.getString(_cursorIndexOfContactPerson);
        final String _tmpContactPhone;
        _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result = new BonShop(_tmpShopId,_tmpOrgName,_tmpPhone,_tmpShopLogo,_tmpLogo,_tmpShopName,_tmpContactPerson,_tmpContactPhone,_tmpEmail,_tmpUrl);
        final boolean _tmpIsChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
        _tmpIsChecked = _tmp != 0;
        _result.setChecked(_tmpIsChecked);
      } else {
        // No matching row yields null, so callers must handle a missing shop.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs whether a row was found, none matched, or mapping threw.
      _cursor.close();
      _statement.release();
    }
  }
}
