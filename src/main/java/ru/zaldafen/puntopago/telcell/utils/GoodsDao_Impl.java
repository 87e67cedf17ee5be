/*
 * Stores and loads Goods records in the SQLite table goods through Room, handling all 26 columns
 * by hand. Writes go through a cached INSERT statement whose binder maps each Goods field to a
 * numbered placeholder: Boolean fields become 0/1 integers and list fields become strings via
 * RoomConverters. Reads come in four forms: an observable Flowable, a one-shot Single, a blocking
 * list and a single-row lookup. Each read maps cursor rows back into Goods the same way: 23
 * columns go through the constructor, then id, purchasedCount and isFavorite are set through
 * setters. The methods share one RoomDatabase, the insert and delete statement holders, and one
 * converter instance used on the read path.
 */
package ru.zaldafen.puntopago.telcell.utils;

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

import ru.zaldafen.puntopago.telcell.models.Goods;
import ru.zaldafen.puntopago.telcell.models.GoodsItemDescription;
import ru.zaldafen.puntopago.telcell.models.GoodsItemImage;

/**
 * Implements GoodsDao with the database handed to the constructor. The four read methods repeat
 * the same row mapping, so a change to a column must be made in each of them and in the INSERT
 * binder.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GoodsDao_Impl implements GoodsDao {
  // Database that every query and statement in this class runs against. Its
  // beginTransaction/setTransactionSuccessful/endTransaction calls bracket each write below.
  private final RoomDatabase __db;

  // Holds the INSERT text and the per-row binder. Because it is built once per DAO, every insert
  // call reuses the same compiled statement rather than preparing a new one for each row.
  private final EntityInsertionAdapter<Goods> __insertionAdapterOfGoods;

  // Read-side converter instance that turns stored strings back into lists. The write path in bind
  // calls RoomConverters' static convert methods instead, so the two directions must stay
  // consistent with each other.
  private final RoomConverters __roomConverters = new RoomConverters();

  // Reusable DELETE statement. deleteAll borrows it with acquire and must hand it back with
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only wires the statement holders to the database. No SQL is compiled or run here; each holder
  // asks for its createQuery text when its statement is first acquired.
  public GoodsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGoods = new EntityInsertionAdapter<Goods>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo the current statement. Inside
        // insert's transaction, that failure also rolls back rows already written in the same
        // batch. The 26 placeholders are numbered 1 to 26 in the order of the column list. `order`
        // is back-quoted because ORDER is an SQL keyword.
        return "INSERT OR ABORT INTO `Goods` (`id`,`purchasedCount`,`isFavorite`,`promoItemId`,`localizedName`,`totalItems`,`endDate`,`shopName`,`active`,`enabled`,`marketStatus`,`visible`,`countTotal`,`localizedDesc`,`topOrder`,`description`,`promoItemGroupId`,`imgName`,`price`,`name`,`images`,`shopId`,`identPermission`,`startDate`,`comingSoonValue`,`order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 26 for one Goods, matching the column order in createQuery;
      // swapping two indices would silently store values in the wrong columns. Each null field is
      // bound as SQL NULL instead of a default such as 0 or false, so null survives a write/read
      // round trip.
      @Override
      public void bind(SupportSQLiteStatement stmt, Goods value) {
        // A null id is written as NULL, not 0. The read methods turn NULL back into a null Long.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPurchasedCount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPurchasedCount());
        }
        // Keeps three states for isFavorite: true is stored as 1, false as 0, and null as NULL,
        // which the readers map back to null rather than false.
        final Integer _tmp;
        if (value.isFavorite() == null) {
          _tmp = null;
        } else {
          _tmp = value.isFavorite() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // Text columns are bound with bindString. A null string takes the bindNull branch, so
        // bindString is never passed null.
        if (value.getPromoItemId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPromoItemId());
        }
        if (value.getLocalizedName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocalizedName());
        }
        if (value.getTotalItems() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTotalItems());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndDate());
        }
        if (value.getShopName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShopName());
        }
        final Integer _tmp_1;
        // Same three-state Boolean encoding as isFavorite, applied to active (placeholder 9),
        // enabled (10) and visible (12). For example, enabled = false binds 0 and enabled = null
        // binds NULL.
        if (value.getActive() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getActive() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getEnabled() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getEnabled() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        if (value.getMarketStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMarketStatus());
        }
        final Integer _tmp_3;
        if (value.getVisible() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getVisible() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        if (value.getCountTotal() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getCountTotal());
        }
        if (value.getLocalizedDesc() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalizedDesc());
        }
        if (value.getTopOrder() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getTopOrder());
        }
        // The description list is stored as one string built by RoomConverters. If the converter
        // returns null, the column is set to NULL, and toGoodsItemDescriptionList receives that
        // null when the row is read back.
        final String _tmp_4 = RoomConverters.convertGoodsItemDescriptionArr(value.getDescription());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }
        if (value.getPromoItemGroupId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPromoItemGroupId());
        }
        if (value.getImgName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getImgName());
        }
        // Price is bound as a double, so it is stored as an SQLite REAL. Reads use getDouble for
        // this column for the same reason.
        if (value.getPrice() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getPrice());
        }
        if (value.getName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getName());
        }
        // Images are flattened to a single string the same way as description, through
        // convertGoodsItemImageArr.
        final String _tmp_5 = RoomConverters.convertGoodsItemImageArr(value.getImages());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        if (value.getShopId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getShopId());
        }
        // identPermission, a list of integers, is stored as a string and read back with
        // toIntegerList, which yields an ArrayList.
        final String _tmp_6 = RoomConverters.convertIntegerArr(value.getIdentPermission());
        if (_tmp_6 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_6);
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getStartDate());
        }
        // comingSoonValue uses the same 1/0/NULL Boolean encoding, in placeholder 25.
        final Integer _tmp_7;
        if (value.getComingSoonValue() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getComingSoonValue() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_7);
        }
        // Last placeholder, 26, which matches the back-quoted `order` column at the end of the
        // INSERT list.
        if (value.getOrder() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getOrder());
        }
      }
    };
    // Shared statement holder for the unconditional delete. Its compiled form is reused across
    // deleteAll calls while it is not in use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row. The lower-case table name still matches
        // `Goods` in the INSERT, because SQLite compares table names without regard to case.
        final String _query = "DELETE FROM goods";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. Either every row is written, or a failure on any
  // row, such as a constraint violation under OR ABORT, leaves the table as it was. An empty list
  // commits an empty transaction.
  @Override
  public void insert(List<Goods> goods) {
    // Room's guard, which throws if this blocking write is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Loops over the list, binding each element through bind and executing the shared INSERT
      // statement once per element.
      __insertionAdapterOfGoods.insert(goods);
      // Reached only when every row was inserted. If any row threw, this line is skipped and
      // endTransaction below rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits if the transaction was marked successful and rolls back otherwise. Being in
      // finally, it runs even when an insert throws, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  // Wraps whatever the interface's clearAndInsert does in one transaction that this method owns.
  // Unlike insert and deleteAll, it does not call assertNotSuspendingTransaction first.
  @Override
  public void clearAndInsert(List<Goods> goods) {
    // The interface's default implementation runs inside a single transaction
    __db.beginTransaction();
    try {
      // If this call throws, setTransactionSuccessful is skipped and endTransaction undoes every
      // change made since beginTransaction.
      GoodsDao.DefaultImpls.clearAndInsert(this, goods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table inside its own transaction, using the shared DELETE statement.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Borrows the compiled DELETE statement before the transaction starts. The finally block
    // returns it whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which this method discards. An already empty table
      // deletes 0 rows and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releases the statement after the transaction has ended. Skipping this would keep the
      // shared statement marked in use, so later calls would have to compile a fresh one.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns a stream that emits the full table and emits again each time Room reports a change to
  // goods. Each emission is a new list built by the Callable below.
  @Override
  public Flowable<List<Goods>> getAllObs() {
    final String _sql = "SELECT * FROM goods";
    // The query is acquired once, outside the Callable, because the Flowable reruns the same
    // Callable on every table change. The 0 means it has no arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the query is not wrapped in a transaction. The table array names
    // goods as the table whose changes trigger a new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"goods"}, new Callable<List<Goods>>() {
      @Override
      public List<Goods> call() throws Exception {
        // Runs the query with no cursor copy and no cancellation signal. The Callable opens a new
        // cursor on every run, and the finally block below closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than once per row.
          // getColumnIndexOrThrow throws if the table has no column with that name.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPurchasedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedCount");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfPromoItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoItemId");
          final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
          final int _cursorIndexOfTotalItems = CursorUtil.getColumnIndexOrThrow(_cursor, "totalItems");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopName");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfMarketStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "marketStatus");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfCountTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "countTotal");
          final int _cursorIndexOfLocalizedDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedDesc");
          final int _cursorIndexOfTopOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "topOrder");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPromoItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoItemGroupId");
          final int _cursorIndexOfImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "imgName");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "identPermission");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfComingSoonValue = CursorUtil.getColumnIndexOrThrow(_cursor, "comingSoonValue");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Sizes the list to the row count so it does not grow while rows are added. An empty
          // table yields an empty list, not null.
          final List<Goods> _result = new ArrayList<Goods>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Goods _item;
            final String _tmpPromoItemId;
            // String columns need no isNull check, because getString returns null for an SQL NULL.
            _tmpPromoItemId = _cursor.getString(_cursorIndexOfPromoItemId);
            final String _tmpLocalizedName;
            _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
            final Integer _tmpTotalItems;
            // Checked before getInt because getInt cannot signal NULL. Without this check, a NULL
            // totalItems would come back as a number instead of null.
            if (_cursor.isNull(_cursorIndexOfTotalItems)) {
              _tmpTotalItems = null;
            } else {
              _tmpTotalItems = _cursor.getInt(_cursorIndexOfTotalItems);
            }
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final String _tmpShopName;
            _tmpShopName = _cursor.getString(_cursorIndexOfShopName);
            final Boolean _tmpActive;
            final Integer _tmp;
            // Rebuilds the Boolean in two steps: NULL becomes null, and any non-zero integer
            // becomes true. For example, a stored 1 gives true, 0 gives false, and 2 would also
            // give true.
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfActive);
            }
            if (_tmp == null) {
              _tmpActive = null;
            } else {
              _tmpActive = _tmp != 0;
            }
            final Boolean _tmpEnabled;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            }
            if (_tmp_1 == null) {
              _tmpEnabled = null;
            } else {
              _tmpEnabled = _tmp_1 != 0;
            }
            final String _tmpMarketStatus;
            _tmpMarketStatus = _cursor.getString(_cursorIndexOfMarketStatus);
            final Boolean _tmpVisible;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfVisible);
            }
            if (_tmp_2 == null) {
              _tmpVisible = null;
            } else {
              _tmpVisible = _tmp_2 != 0;
            }
            final Integer _tmpCountTotal;
            if (_cursor.isNull(_cursorIndexOfCountTotal)) {
              _tmpCountTotal = null;
            } else {
              _tmpCountTotal = _cursor.getInt(_cursorIndexOfCountTotal);
            }
            final String _tmpLocalizedDesc;
            _tmpLocalizedDesc = _cursor.getString(_cursorIndexOfLocalizedDesc);
            final Integer _tmpTopOrder;
            if (_cursor.isNull(_cursorIndexOfTopOrder)) {
              _tmpTopOrder = null;
            } else {
              _tmpTopOrder = _cursor.getInt(_cursorIndexOfTopOrder);
            }
            final List<GoodsItemDescription> _tmpDescription;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDescription);
            // The converter receives the raw string, possibly null, and produces the description
            // list that the Goods constructor expects.
            _tmpDescription = __roomConverters.toGoodsItemDescriptionList(_tmp_3);
            final String _tmpPromoItemGroupId;
            _tmpPromoItemGroupId = _cursor.getString(_cursorIndexOfPromoItemGroupId);
            final String _tmpImgName;
            _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
            final Double _tmpPrice;
            // Price is read with getDouble to match the REAL value written by bindDouble, and kept
            // null when the column is NULL.
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final List<GoodsItemImage> _tmpImages;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfImages);
            _tmpImages = __roomConverters.toGoodsItemImageList(_tmp_4);
            final String _tmpShopId;
            _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
            final ArrayList<Integer> _tmpIdentPermission;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfIdentPermission);
            // identPermission comes back as an ArrayList<Integer>, the type the constructor takes
            // for this field.
            _tmpIdentPermission = __roomConverters.toIntegerList(_tmp_5);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final Boolean _tmpComingSoonValue;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfComingSoonValue)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfComingSoonValue);
            }
            if (_tmp_6 == null) {
              _tmpComingSoonValue = null;
            } else {
              _tmpComingSoonValue = _tmp_6 != 0;
            }
            final Integer _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            }
            // The 23 constructor arguments are in the constructor's parameter order, not the
            // table's column order. id, purchasedCount and isFavorite are not constructor
            // parameters and are set after construction.
            _item = new Goods(_tmpPromoItemId,_tmpLocalizedName,_tmpTotalItems,_tmpEndDate,_tmpShopName,_tmpActive,_tmpEnabled,_tmpMarketStatus,_tmpVisible,_tmpCountTotal,_tmpLocalizedDesc,_tmpTopOrder,_tmpDescription,_tmpPromoItemGroupId,_tmpImgName,_tmpPrice,_tmpName,_tmpImages,_tmpShopId,_tmpIdentPermission,_tmpStartDate,_tmpComingSoonValue,_tmpOrder);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            // A NULL id is applied as a null Long. Assigning 0 instead would make the row look
            // like it has a real key.
            _item.setId(_tmpId);
            final Integer _tmpPurchasedCount;
            if (_cursor.isNull(_cursorIndexOfPurchasedCount)) {
              _tmpPurchasedCount = null;
            } else {
              _tmpPurchasedCount = _cursor.getInt(_cursorIndexOfPurchasedCount);
            }
            // purchasedCount is restored through its setter with the same NULL-to-null rule as the
            // constructor fields.
            _item.setPurchasedCount(_tmpPurchasedCount);
            final Boolean _tmpIsFavorite;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            if (_tmp_7 == null) {
              _tmpIsFavorite = null;
            } else {
              _tmpIsFavorite = _tmp_7 != 0;
            }
            // isFavorite uses the same three-state decoding as the other Boolean columns.
            _item.setFavorite(_tmpIsFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Each run closes only its own cursor. The query object stays alive for the next rerun
          // triggered by a table change.
          _cursor.close();
        }
      }

      // Releases the shared query when the Callable is garbage-collected, since the Flowable may
      // call it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot version of getAllObs. Each subscription runs the query once and emits the table
  // contents at that moment, with no further updates.
  @Override
  public Single<List<Goods>> getAllSingle() {
    final String _sql = "SELECT * FROM goods";
    // Acquired outside the Callable so that repeated subscriptions to the same Single can reuse
    // it. It is released in finalize, not after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle runs the Callable when the Single is subscribed. Because the Callable returns a
    // list even for an empty table, it emits an empty list rather than failing.
    return RxRoom.createSingle(new Callable<List<Goods>>() {
      @Override
      public List<Goods> call() throws Exception {
        // Runs on whichever scheduler the subscriber chose. The cursor it opens is closed in the
        // finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Resolves each column index by name. A column missing from the result set makes this
          // throw before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPurchasedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedCount");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfPromoItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoItemId");
          final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
          final int _cursorIndexOfTotalItems = CursorUtil.getColumnIndexOrThrow(_cursor, "totalItems");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopName");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfMarketStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "marketStatus");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfCountTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "countTotal");
          final int _cursorIndexOfLocalizedDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedDesc");
          final int _cursorIndexOfTopOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "topOrder");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPromoItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoItemGroupId");
          final int _cursorIndexOfImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "imgName");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "identPermission");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfComingSoonValue = CursorUtil.getColumnIndexOrThrow(_cursor, "comingSoonValue");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // An empty result skips the loop and returns an empty list of capacity 0.
          final List<Goods> _result = new ArrayList<Goods>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Goods _item;
            final String _tmpPromoItemId;
            _tmpPromoItemId = _cursor.getString(_cursorIndexOfPromoItemId);
            final String _tmpLocalizedName;
            _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
            final Integer _tmpTotalItems;
            // Integer columns are checked with isNull first, so a NULL stays null instead of
            // becoming a number.
            if (_cursor.isNull(_cursorIndexOfTotalItems)) {
              _tmpTotalItems = null;
            } else {
              _tmpTotalItems = _cursor.getInt(_cursorIndexOfTotalItems);
            }
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final String _tmpShopName;
            _tmpShopName = _cursor.getString(_cursorIndexOfShopName);
            final Boolean _tmpActive;
            final Integer _tmp;
            // Three-state Boolean decoding: NULL gives null, 0 gives false, and any other value
            // gives true.
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfActive);
            }
            if (_tmp == null) {
              _tmpActive = null;
            } else {
              _tmpActive = _tmp != 0;
            }
            final Boolean _tmpEnabled;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            }
            if (_tmp_1 == null) {
              _tmpEnabled = null;
            } else {
              _tmpEnabled = _tmp_1 != 0;
            }
            final String _tmpMarketStatus;
            _tmpMarketStatus = _cursor.getString(_cursorIndexOfMarketStatus);
            final Boolean _tmpVisible;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfVisible);
            }
            if (_tmp_2 == null) {
              _tmpVisible = null;
            } else {
              _tmpVisible = _tmp_2 != 0;
            }
            final Integer _tmpCountTotal;
            if (_cursor.isNull(_cursorIndexOfCountTotal)) {
              _tmpCountTotal = null;
            } else {
              _tmpCountTotal = _cursor.getInt(_cursorIndexOfCountTotal);
            }
            final String _tmpLocalizedDesc;
            _tmpLocalizedDesc = _cursor.getString(_cursorIndexOfLocalizedDesc);
            final Integer _tmpTopOrder;
            if (_cursor.isNull(_cursorIndexOfTopOrder)) {
              _tmpTopOrder = null;
            } else {
              _tmpTopOrder = _cursor.getInt(_cursorIndexOfTopOrder);
            }
            final List<GoodsItemDescription> _tmpDescription;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDescription);
            // Turns the stored description string, or null, back into a list through the shared
            // converter instance.
            _tmpDescription = __roomConverters.toGoodsItemDescriptionList(_tmp_3);
            final String _tmpPromoItemGroupId;
            _tmpPromoItemGroupId = _cursor.getString(_cursorIndexOfPromoItemGroupId);
            final String _tmpImgName;
            _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
            final Double _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final List<GoodsItemImage> _tmpImages;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfImages);
            _tmpImages = __roomConverters.toGoodsItemImageList(_tmp_4);
            final String _tmpShopId;
            _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
            final ArrayList<Integer> _tmpIdentPermission;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfIdentPermission);
            _tmpIdentPermission = __roomConverters.toIntegerList(_tmp_5);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final Boolean _tmpComingSoonValue;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfComingSoonValue)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfComingSoonValue);
            }
            if (_tmp_6 == null) {
              _tmpComingSoonValue = null;
            } else {
              _tmpComingSoonValue = _tmp_6 != 0;
            }
            final Integer _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            }
            // Builds the Goods from the 23 constructor fields. The three remaining columns are
            // applied by setters just below.
            _item = new Goods(_tmpPromoItemId,_tmpLocalizedName,_tmpTotalItems,_tmpEndDate,_tmpShopName,_tmpActive,_tmpEnabled,_tmpMarketStatus,_tmpVisible,_tmpCountTotal,_tmpLocalizedDesc,_tmpTopOrder,_tmpDescription,_tmpPromoItemGroupId,_tmpImgName,_tmpPrice,_tmpName,_tmpImages,_tmpShopId,_tmpIdentPermission,_tmpStartDate,_tmpComingSoonValue,_tmpOrder);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            // Restores the id read from the table, or null when the column is NULL.
            _item.setId(_tmpId);
            final Integer _tmpPurchasedCount;
            if (_cursor.isNull(_cursorIndexOfPurchasedCount)) {
              _tmpPurchasedCount = null;
            } else {
              _tmpPurchasedCount = _cursor.getInt(_cursorIndexOfPurchasedCount);
            }
            _item.setPurchasedCount(_tmpPurchasedCount);
            final Boolean _tmpIsFavorite;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            if (_tmp_7 == null) {
              _tmpIsFavorite = null;
            } else {
              _tmpIsFavorite = _tmp_7 != 0;
            }
            // Sets the decoded favorite flag before the row is added to the result list.
            _item.setFavorite(_tmpIsFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes this run's cursor. The query object is released separately in finalize.
          _cursor.close();
        }
      }

      // Frees the query object only when the Callable is collected, because further subscriptions
      // may still run it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read of the whole table, run on the calling thread and returned directly. Unlike the
  // Rx versions, it acquires and releases its query within this one call.
  @Override
  public List<Goods> getAll() {
    final String _sql = "SELECT * FROM goods";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if this blocking read is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Opens the cursor directly. The finally block closes it and releases the query even if the
    // mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPurchasedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedCount");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfPromoItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoItemId");
      final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
      final int _cursorIndexOfTotalItems = CursorUtil.getColumnIndexOrThrow(_cursor, "totalItems");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopName");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfMarketStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "marketStatus");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfCountTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "countTotal");
      final int _cursorIndexOfLocalizedDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedDesc");
      final int _cursorIndexOfTopOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "topOrder");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromoItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoItemGroupId");
      final int _cursorIndexOfImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "imgName");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "identPermission");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfComingSoonValue = CursorUtil.getColumnIndexOrThrow(_cursor, "comingSoonValue");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      // Presized to the row count; when the table has no rows, an empty list is returned.
      final List<Goods> _result = new ArrayList<Goods>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Goods _item;
        final String _tmpPromoItemId;
        _tmpPromoItemId = _cursor.getString(_cursorIndexOfPromoItemId);
        final String _tmpLocalizedName;
        _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
        final Integer _tmpTotalItems;
        if (_cursor.isNull(_cursorIndexOfTotalItems)) {
          _tmpTotalItems = null;
        } else {
          _tmpTotalItems = _cursor.getInt(_cursorIndexOfTotalItems);
        }
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        final String _tmpShopName;
        _tmpShopName = _cursor.getString(_cursorIndexOfShopName);
        final Boolean _tmpActive;
        final Integer _tmp;
        // Same NULL-aware decoding as the other reads. For example, active stored as NULL yields a
        // null Boolean, not false.
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfActive);
        }
        if (_tmp == null) {
          _tmpActive = null;
        } else {
          _tmpActive = _tmp != 0;
        }
        final Boolean _tmpEnabled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
        }
        if (_tmp_1 == null) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _tmp_1 != 0;
        }
        final String _tmpMarketStatus;
        _tmpMarketStatus = _cursor.getString(_cursorIndexOfMarketStatus);
        final Boolean _tmpVisible;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfVisible);
        }
        if (_tmp_2 == null) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _tmp_2 != 0;
        }
        final Integer _tmpCountTotal;
        if (_cursor.isNull(_cursorIndexOfCountTotal)) {
          _tmpCountTotal = null;
        } else {
          _tmpCountTotal = _cursor.getInt(_cursorIndexOfCountTotal);
        }
        final String _tmpLocalizedDesc;
        _tmpLocalizedDesc = _cursor.getString(_cursorIndexOfLocalizedDesc);
        final Integer _tmpTopOrder;
        if (_cursor.isNull(_cursorIndexOfTopOrder)) {
          _tmpTopOrder = null;
        } else {
          _tmpTopOrder = _cursor.getInt(_cursorIndexOfTopOrder);
        }
        final List<GoodsItemDescription> _tmpDescription;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDescription);
        // Each list column goes through the converter, so a NULL column and an empty stored list
        // can decode differently, depending on RoomConverters.
        _tmpDescription = __roomConverters.toGoodsItemDescriptionList(_tmp_3);
        final String _tmpPromoItemGroupId;
        _tmpPromoItemGroupId = _cursor.getString(_cursorIndexOfPromoItemGroupId);
        final String _tmpImgName;
        _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final List<GoodsItemImage> _tmpImages;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfImages);
        _tmpImages = __roomConverters.toGoodsItemImageList(_tmp_4);
        final String _tmpShopId;
        _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        final ArrayList<Integer> _tmpIdentPermission;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfIdentPermission);
        _tmpIdentPermission = __roomConverters.toIntegerList(_tmp_5);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final Boolean _tmpComingSoonValue;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfComingSoonValue)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfComingSoonValue);
        }
        if (_tmp_6 == null) {
          _tmpComingSoonValue = null;
        } else {
          _tmpComingSoonValue = _tmp_6 != 0;
        }
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        // Constructs the item from 23 decoded values, in constructor parameter order.
        _item = new Goods(_tmpPromoItemId,_tmpLocalizedName,_tmpTotalItems,_tmpEndDate,_tmpShopName,_tmpActive,_tmpEnabled,_tmpMarketStatus,_tmpVisible,_tmpCountTotal,_tmpLocalizedDesc,_tmpTopOrder,_tmpDescription,_tmpPromoItemGroupId,_tmpImgName,_tmpPrice,_tmpName,_tmpImages,_tmpShopId,_tmpIdentPermission,_tmpStartDate,_tmpComingSoonValue,_tmpOrder);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        // id, purchasedCount and isFavorite are applied after construction, as in the other read
        // methods.
        _item.setId(_tmpId);
        final Integer _tmpPurchasedCount;
        if (_cursor.isNull(_cursorIndexOfPurchasedCount)) {
          _tmpPurchasedCount = null;
        } else {
          _tmpPurchasedCount = _cursor.getInt(_cursorIndexOfPurchasedCount);
        }
        _item.setPurchasedCount(_tmpPurchasedCount);
        final Boolean _tmpIsFavorite;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsFavorite);
        }
        if (_tmp_7 == null) {
          _tmpIsFavorite = null;
        } else {
          _tmpIsFavorite = _tmp_7 != 0;
        }
        _item.setFavorite(_tmpIsFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before the query is released, because the cursor was opened from that
      // query.
      _cursor.close();
      // Returns the query to Room's pool here, unlike the Rx readers, because this statement is
      // used exactly once.
      _statement.release();
    }
  }

  // Returns the first row whose promoItemId matches id, or null when nothing matches. Despite the
  // name, it searches promoItemId, not the id column.
  @Override
  public Goods getById(String id) {
    // LIKE treats % and _ in the argument as wildcards and, in SQLite, ignores ASCII case. For
    // example, "a_c" matches "abc" and "ABC". Without ORDER BY, LIMIT 1 does not define which of
    // several matching rows is returned.
    final String _sql = "SELECT * FROM goods WHERE promoItemId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Because `promoItemId LIKE NULL` is never true, no row matches and the
    // method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Guard against running this blocking lookup inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the one-argument query. Its cursor holds at most one row because of LIMIT 1.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved by name as in the list readers. A missing column throws before the
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPurchasedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedCount");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfPromoItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoItemId");
      final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
      final int _cursorIndexOfTotalItems = CursorUtil.getColumnIndexOrThrow(_cursor, "totalItems");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopName");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfMarketStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "marketStatus");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfCountTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "countTotal");
      final int _cursorIndexOfLocalizedDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedDesc");
      final int _cursorIndexOfTopOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "topOrder");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromoItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoItemGroupId");
      final int _cursorIndexOfImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "imgName");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "identPermission");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfComingSoonValue = CursorUtil.getColumnIndexOrThrow(_cursor, "comingSoonValue");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final Goods _result;
      // moveToFirst is false when no row matched, which sends control to the branch that returns
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpPromoItemId;
        _tmpPromoItemId = _cursor.getString(_cursorIndexOfPromoItemId);
        final String _tmpLocalizedName;
        _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
        final Integer _tmpTotalItems;
        // Same NULL-aware decoding as the list readers, applied to the single matched row.
        if (_cursor.isNull(_cursorIndexOfTotalItems)) {
          _tmpTotalItems = null;
        } else {
          _tmpTotalItems = _cursor.getInt(_cursorIndexOfTotalItems);
        }
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        final String _tmpShopName;
        _tmpShopName = _cursor.getString(_cursorIndexOfShopName);
        final Boolean _tmpActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfActive);
        }
        if (_tmp == null) {
          _tmpActive = null;
        } else {
          _tmpActive = _tmp != 0;
        }
        final Boolean _tmpEnabled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
        }
        if (_tmp_1 == null) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _tmp_1 != 0;
        }
        final String _tmpMarketStatus;
        _tmpMarketStatus = _cursor.getString(_cursorIndexOfMarketStatus);
        final Boolean _tmpVisible;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfVisible);
        }
        if (_tmp_2 == null) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _tmp_2 != 0;
        }
        final Integer _tmpCountTotal;
        if (_cursor.isNull(_cursorIndexOfCountTotal)) {
          _tmpCountTotal = null;
        } else {
          _tmpCountTotal = _cursor.getInt(_cursorIndexOfCountTotal);
        }
        final String _tmpLocalizedDesc;
        _tmpLocalizedDesc = _cursor.getString(_cursorIndexOfLocalizedDesc);
        final Integer _tmpTopOrder;
        if (_cursor.isNull(_cursorIndexOfTopOrder)) {
          _tmpTopOrder = null;
        } else {
          _tmpTopOrder = _cursor.getInt(_cursorIndexOfTopOrder);
        }
        final List<GoodsItemDescription> _tmpDescription;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDescription);
        // Rebuilds the description list from its stored string through the converter instance.
        _tmpDescription = __roomConverters.toGoodsItemDescriptionList(_tmp_3);
        final String _tmpPromoItemGroupId;
        _tmpPromoItemGroupId = _cursor.getString(_cursorIndexOfPromoItemGroupId);
        final String _tmpImgName;
        _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final List<GoodsItemImage> _tmpImages;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfImages);
        _tmpImages = __roomConverters.toGoodsItemImageList(_tmp_4);
        final String _tmpShopId;
        _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        final ArrayList<Integer> _tmpIdentPermission;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfIdentPermission);
        _tmpIdentPermission = __roomConverters.toIntegerList(_tmp_5);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final Boolean _tmpComingSoonValue;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfComingSoonValue)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfComingSoonValue);
        }
        if (_tmp_6 == null) {
          _tmpComingSoonValue = null;
        } else {
          _tmpComingSoonValue = _tmp_6 != 0;
        }
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        // The same 23-argument construction as in the list readers. id, purchasedCount and
        // isFavorite follow through setters.
        _result = new Goods(_tmpPromoItemId,_tmpLocalizedName,_tmpTotalItems,_tmpEndDate,_tmpShopName,_tmpActive,_tmpEnabled,_tmpMarketStatus,_tmpVisible,_tmpCountTotal,_tmpLocalizedDesc,_tmpTopOrder,_tmpDescription,_tmpPromoItemGroupId,_tmpImgName,_tmpPrice,_tmpName,_tmpImages,_tmpShopId,_tmpIdentPermission,_tmpStartDate,_tmpComingSoonValue,_tmpOrder);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        // Assigns the stored id, or null, to the returned object.
        _result.setId(_tmpId);
        final Integer _tmpPurchasedCount;
        if (_cursor.isNull(_cursorIndexOfPurchasedCount)) {
          _tmpPurchasedCount = null;
        } else {
          _tmpPurchasedCount = _cursor.getInt(_cursorIndexOfPurchasedCount);
        }
        _result.setPurchasedCount(_tmpPurchasedCount);
        final Boolean _tmpIsFavorite;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsFavorite);
        }
        if (_tmp_7 == null) {
          _tmpIsFavorite = null;
        } else {
          _tmpIsFavorite = _tmp_7 != 0;
        }
        // Completes the object with the decoded favorite flag before it is returned.
        _result.setFavorite(_tmpIsFavorite);
      } else {
        // No matching row, including the null-id case, gives a null result instead of an
        // exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the query after the cursor closes, because this lookup uses it only once.
      _statement.release();
    }
  }
}
