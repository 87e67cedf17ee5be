/*
 * Stores and reads GiftCoupon rows through a Room database, with inserts, a full delete, a
 * replace-all and a read-all. Writes go through two statements built once in the constructor: an
 * insertion adapter bound to an 18-parameter INSERT, and a shared DELETE. getAll maps each row
 * back into a GiftCoupon by column name. Every write runs inside a transaction on the shared __db.
 * clearAndInsert runs the interface's DefaultImpls body inside one outer transaction, so whatever
 * writes that body makes commit or roll back together.
 */
package ru.zaldafen.puntopago.telcell.db.gift_coupon;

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
public final class GiftCouponDao_Impl implements GiftCouponDao {
  private final RoomDatabase __db;

  // Reused for every insert; it binds a GiftCoupon's fields onto the cached INSERT statement.
  private final EntityInsertionAdapter<GiftCoupon> __insertionAdapterOfGiftCoupon;

  // Shared DELETE statement; each use must acquire it and release it afterwards so it can be
  // reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GiftCouponDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGiftCoupon = new EntityInsertionAdapter<GiftCoupon>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a giftCouponId of 0 as NULL and any other value unchanged, for
        // example 0 becomes NULL and 42 stays 42. OR ABORT makes a constraint conflict fail the
        // statement with an exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `GiftCoupon` (`id`,`giftCouponId`,`code`,`discount`,`price`,`exptime`,`partnerlogo`,`partnertitle`,`useStopTime`,`campaigntitle`,`usetime`,`data`,`useid`,`issuetime`,`issueid`,`used`,`couponid`,`serviceId`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GiftCoupon value) {
        // Parameter indexes follow the column list in the query, so adding or reordering a column
        // means changing both places together. A null id is bound as SQL NULL rather than 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getGiftCouponId());
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        stmt.bindLong(4, value.getDiscount());
        stmt.bindLong(5, value.getPrice());
        if (value.getExptime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExptime());
        }
        if (value.getPartnerlogo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPartnerlogo());
        }
        if (value.getPartnertitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPartnertitle());
        }
        if (value.getUseStopTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUseStopTime());
        }
        if (value.getCampaigntitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCampaigntitle());
        }
        if (value.getUsetime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUsetime());
        }
        if (value.getData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getData());
        }
        stmt.bindLong(13, value.getUseid());
        if (value.getIssuetime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIssuetime());
        }
        stmt.bindLong(15, value.getIssueid());
        // SQLite has no boolean type, so used is stored as 1 or 0; getAll reads any nonzero value
        // back as true.
        final int _tmp;
        _tmp = value.getUsed() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        stmt.bindLong(17, value.getCouponid());
        stmt.bindLong(18, value.getServiceId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so this matches the `GiftCoupon` table used by
        // the INSERT.
        final String _query = "DELETE FROM giftcoupon";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<GiftCoupon> coupons) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws partway through the list, setTransactionSuccessful is skipped and
    // endTransaction rolls back, so either every coupon is stored or none is. An empty list
    // commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGiftCoupon.insert(coupons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(GiftCoupon coupon) {
    __db.assertNotSuspendingTransaction();
    // The single-row insert uses the same commit-or-rollback pattern, so a conflict rejected by OR
    // ABORT leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGiftCoupon.insert(coupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAndInsert(List<GiftCoupon> coupons) {
    // The outer transaction groups all the writes made by the default body, so a failure in any of
    // them rolls back the whole replacement.
    __db.beginTransaction();
    try {
      GiftCouponDao.DefaultImpls.clearAndInsert(this, coupons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released in the finally block
    // after endTransaction, so it goes back for reuse even when the delete throws.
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
  public List<GiftCoupon> getAll() {
    final String _sql = "SELECT * FROM giftcoupon";
    // The query has no bind arguments, hence the count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name once before the loop, so the order of columns returned by
      // SELECT * does not matter. A missing column throws here before any rows are read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGiftCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "giftCouponId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfExptime = CursorUtil.getColumnIndexOrThrow(_cursor, "exptime");
      final int _cursorIndexOfPartnerlogo = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerlogo");
      final int _cursorIndexOfPartnertitle = CursorUtil.getColumnIndexOrThrow(_cursor, "partnertitle");
      final int _cursorIndexOfUseStopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "useStopTime");
      final int _cursorIndexOfCampaigntitle = CursorUtil.getColumnIndexOrThrow(_cursor, "campaigntitle");
      final int _cursorIndexOfUsetime = CursorUtil.getColumnIndexOrThrow(_cursor, "usetime");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUseid = CursorUtil.getColumnIndexOrThrow(_cursor, "useid");
      final int _cursorIndexOfIssuetime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuetime");
      final int _cursorIndexOfIssueid = CursorUtil.getColumnIndexOrThrow(_cursor, "issueid");
      final int _cursorIndexOfUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "used");
      final int _cursorIndexOfCouponid = CursorUtil.getColumnIndexOrThrow(_cursor, "couponid");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      // Presized to the row count so the list does not grow while rows are added.
      final List<GiftCoupon> _result = new ArrayList<GiftCoupon>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpGiftCouponId;
        // giftCouponId is read first because the GiftCoupon constructor requires it; every other
        // field is set afterwards through setters.
        _tmpGiftCouponId = _cursor.getInt(_cursorIndexOfGiftCouponId);
        final GiftCoupon _item = new GiftCoupon(_tmpGiftCouponId);
        final Long _tmpId;
        // The null check keeps a NULL id as null instead of turning it into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpExptime;
        _tmpExptime = _cursor.getString(_cursorIndexOfExptime);
        _item.setExptime(_tmpExptime);
        final String _tmpPartnerlogo;
        _tmpPartnerlogo = _cursor.getString(_cursorIndexOfPartnerlogo);
        _item.setPartnerlogo(_tmpPartnerlogo);
        final String _tmpPartnertitle;
        _tmpPartnertitle = _cursor.getString(_cursorIndexOfPartnertitle);
        _item.setPartnertitle(_tmpPartnertitle);
        final String _tmpUseStopTime;
        _tmpUseStopTime = _cursor.getString(_cursorIndexOfUseStopTime);
        _item.setUseStopTime(_tmpUseStopTime);
        final String _tmpCampaigntitle;
        _tmpCampaigntitle = _cursor.getString(_cursorIndexOfCampaigntitle);
        _item.setCampaigntitle(_tmpCampaigntitle);
        final String _tmpUsetime;
        _tmpUsetime = _cursor.getString(_cursorIndexOfUsetime);
        _item.setUsetime(_tmpUsetime);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final int _tmpUseid;
        _tmpUseid = _cursor.getInt(_cursorIndexOfUseid);
        _item.setUseid(_tmpUseid);
        final String _tmpIssuetime;
        _tmpIssuetime = _cursor.getString(_cursorIndexOfIssuetime);
        _item.setIssuetime(_tmpIssuetime);
        final int _tmpIssueid;
        _tmpIssueid = _cursor.getInt(_cursorIndexOfIssueid);
        _item.setIssueid(_tmpIssueid);
        final boolean _tmpUsed;
        final int _tmp;
        // Mirrors the 1/0 encoding used in bind: for example, a stored 1 gives true and a stored 0
        // gives false.
        _tmp = _cursor.getInt(_cursorIndexOfUsed);
        _tmpUsed = _tmp != 0;
        _item.setUsed(_tmpUsed);
        final int _tmpCouponid;
        _tmpCouponid = _cursor.getInt(_cursorIndexOfCouponid);
        _item.setCouponid(_tmpCouponid);
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        _item.setServiceId(_tmpServiceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
