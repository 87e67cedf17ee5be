/*
 * Stores and reads ButtonData rows in a SQLite table named buttondata through Room. Writes go
 * through one insertion adapter that binds sixteen values per object, turning booleans into 1 or 0
 * and the childs, extended parameter and resource collections into strings with RoomConverters.
 * Reads do the reverse: they look up each column index by name, build the object with the
 * two-argument constructor, then fill the remaining fields and setters from the row. insertAll and
 * nukeTable each run inside a transaction on the shared database. The three single-row lookups
 * differ only in the column they filter on, return null when nothing matches, and release their
 * cursor and pooled statement in a finally block.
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

import ru.zaldafen.puntopago.telcell.models.products.ButtonData;

/**
 * Implements the ButtonsDataDao interface declared inside ProductsManager, so callers use it
 * through that interface and the Room database that is passed in.
 */
public final class ProductsManagerButtonsDataDao_Impl implements ProductsManager.ButtonsDataDao {
  /**
   * Database that every method here checks, queries and opens transactions on; the adapter and the
   * delete statement are bound to the same instance.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertAll call, so the INSERT text and the
   * binding order are defined in one place.
   */
  private final EntityInsertionAdapter<ButtonData> __insertionAdapterOfButtonData;

  /**
   * Reusable DELETE statement; nukeTable acquires it and must release it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  /**
   * Instance used only on the read path; the write path calls the static RoomConverters methods
   * instead.
   */
  private final RoomConverters __roomConverters = new RoomConverters();

  /**
   * Must receive the Room database that owns the buttondata table, because both helpers below
   * compile their SQL against it.
   */
  public ProductsManagerButtonsDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each placeholder index in bind must match the column order in createQuery; adding or
    // reordering a column means changing both together.
    this.__insertionAdapterOfButtonData = new EntityInsertionAdapter<ButtonData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement instead of replacing the row.
        // The nullif around the second placeholder stores a uid of 0 as NULL, so 0 never reaches
        // that column as a literal value.
        return "INSERT OR ABORT INTO `ButtonData` (`id`,`uid`,`button_data_id`,`key`,`is_group`,`product_id`,`service_id`,`logo_image`,`logo_image_hash`,`childs`,`view`,`background_color`,`favorites_disabled`,`localized_icon`,`extended_parameters`,`resources`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonData value) {
        // Column id comes from the nullable getId(), while button_data_id comes from the primitive
        // field named id at index 3; the two are separate values.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // A uid of 0 becomes NULL in the table through nullif; any other value, for example 7, is
        // stored unchanged.
        stmt.bindLong(2, value.uid);
        stmt.bindLong(3, value.id);
        if (value.key == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.key);
        }
        final int _tmp;
        // SQLite has no boolean type, so true is written as 1 and false as 0; the readers below
        // treat any non-zero value as true.
        _tmp = value.isGroup ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.productId);
        stmt.bindLong(7, value.serviceId);
        if (value.getLogoImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogoImage());
        }
        if (value.logoImageHash == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.logoImageHash);
        }
        final String _tmp_1;
        // The converter output decides the binding: a null string becomes SQL NULL, and any other
        // string is stored as text.
        _tmp_1 = RoomConverters.convertChildArr(value.childs);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.view == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.view);
        }
        if (value.getBackgroundColor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBackgroundColor());
        }
        final int _tmp_2;
        // Same 1 or 0 encoding as is_group, here for the favorites_disabled column.
        _tmp_2 = value.isFavoritesDisabled() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        // The value read through isIconLocacized is written to the localized_icon column, and the
        // readers map it back through setIconLocacized.
        _tmp_3 = value.isIconLocacized() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final String _tmp_4;
        // Extended parameters are stored as one string per row; a null converter result binds NULL
        // at index 15.
        _tmp_4 = RoomConverters.convertExtendedParamArr(value.extendedParameters);
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
        final String _tmp_5;
        // Resources use the same string encoding, at the last placeholder, 16.
        _tmp_5 = RoomConverters.convertResourceArr(value.resources);
        if (_tmp_5 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_5);
        }
      }
    };
    // A SharedSQLiteStatement compiles its query once and hands the same statement to callers
    // through acquire and release.
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM buttondata";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. If any row hits a constraint conflict, OR ABORT
   * throws, setTransactionSuccessful is skipped, and endTransaction rolls back the rows already
   * inserted from this list. An empty list commits without writing anything.
   */
  @Override
  public void insertAll(final ArrayList<ButtonData> buttonDataList) {
    // Room throws here if the calling thread is inside a suspending transaction, where this
    // blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs the INSERT once for each element, in list order.
      __insertionAdapterOfButtonData.insert(buttonDataList);
      // This marks the transaction for commit; without it endTransaction would roll back the
      // inserts.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and exception, so the transaction is always closed.
      __db.endTransaction();
    }
  }

  /**
   * Empties the table inside a transaction; the shared statement is acquired before the
   * transaction begins and released only after it ends.
   */
  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // Acquire must be matched by release; the finally block below does it even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Runs the DELETE; the row count it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement to the shared holder for the next
      // call.
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  /**
   * Reads every row into a new list. An empty table gives an empty list, not null. Each row is
   * mapped field by field in the same way as in the single-row lookups below.
   */
  @Override
  public List<ButtonData> getAll() {
    // With no ORDER BY, the list order is whatever order SQLite returns the rows in.
    final String _sql = "SELECT * FROM buttondata";
    // A pooled query with zero arguments; it has to be released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The null last argument means no cancellation signal is attached to this query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before the loop. getColumnIndexOrThrow throws
      // if the table has no such column, so renaming a column breaks this read path.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "button_data_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfLogoImage = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_image");
      final int _cursorIndexOfLogoImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_image_hash");
      final int _cursorIndexOfChilds = CursorUtil.getColumnIndexOrThrow(_cursor, "childs");
      final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
      final int _cursorIndexOfIsFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorites_disabled");
      final int _cursorIndexOfIsIconLocacized = CursorUtil.getColumnIndexOrThrow(_cursor, "localized_icon");
      final int _cursorIndexOfExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "extended_parameters");
      final int _cursorIndexOfResources = CursorUtil.getColumnIndexOrThrow(_cursor, "resources");
      // Sized from the cursor's row count, so a table with 5 rows starts with room for 5 items.
      final List<ButtonData> _result = new ArrayList<ButtonData>(_cursor.getCount());
      // moveToNext moves onto the first row on its first call and returns false after the last
      // row, so an empty cursor never enters the loop.
      while(_cursor.moveToNext()) {
        final ButtonData _item;
        final String _tmpServiceName;
        _tmpServiceName = _cursor.getString(_cursorIndexOfKey);
        final String _tmpLogoImage;
        _tmpLogoImage = _cursor.getString(_cursorIndexOfLogoImage);
        // The key and logo_image columns go through the constructor; every other column is
        // assigned afterward through fields or setters.
        _item = new ButtonData(_tmpServiceName,_tmpLogoImage);
        final Long _tmpId;
        // Column id can be NULL, so it becomes a null Long instead of the 0 that getLong would
        // give.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpUid;
        // uid is read as an int, while it is bound as a long when written.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.uid = _tmpUid;
        final long _tmpId_1;
        // button_data_id is assigned to the object's id field, the reverse of the binding at index
        // 3.
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        _item.id = _tmpId_1;
        final boolean _tmpIsGroup;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        // Any non-zero stored value becomes true: 1 gives true and 0 gives false.
        _tmpIsGroup = _tmp != 0;
        _item.isGroup = _tmpIsGroup;
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _item.productId = _tmpProductId;
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        _item.serviceId = _tmpServiceId;
        final String _tmpLogoImageHash;
        _tmpLogoImageHash = _cursor.getString(_cursorIndexOfLogoImageHash);
        _item.logoImageHash = _tmpLogoImageHash;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfChilds);
        // The string written by the static converter is turned back into the childs collection by
        // the instance converter.
        _item.childs = __roomConverters.toChildList(_tmp_1);
        final String _tmpView;
        _tmpView = _cursor.getString(_cursorIndexOfView);
        _item.view = _tmpView;
        final String _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
        _item.setBackgroundColor(_tmpBackgroundColor);
        final boolean _tmpIsFavoritesDisabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavoritesDisabled);
        _tmpIsFavoritesDisabled = _tmp_2 != 0;
        _item.setFavoritesDisabled(_tmpIsFavoritesDisabled);
        final boolean _tmpIsIconLocacized;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsIconLocacized);
        _tmpIsIconLocacized = _tmp_3 != 0;
        _item.setIconLocacized(_tmpIsIconLocacized);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfExtendedParameters);
        // Turns the stored string back into the extendedParameters field.
        _item.extendedParameters = __roomConverters.toExtendedParamList(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfResources);
        // Last column mapped; the item is complete once resources is set.
        _item.resources = __roomConverters.toResourcesList(_tmp_5);
        _result.add(_item);
      }
      // The return value is computed before the finally block closes the cursor, so the caller
      // gets fully built objects with no open cursor behind them.
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement returns the pooled query to Room.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one row whose button_data_id matches the argument, or null if none does. The mapping
   * matches getAll, except that only the first cursor row is read.
   */
  @Override
  public ButtonData getButtodById(final Long button_data_id) {
    // LIKE turns both sides into text. A number has no wildcard characters, so 42 matches a stored
    // 42. LIMIT 1 without ORDER BY does not fix which row is returned when several match.
    final String _sql = "SELECT * FROM buttondata WHERE button_data_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and button_data_id LIKE NULL never holds, so the method then
    // returns null.
    if (button_data_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, button_data_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "button_data_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfLogoImage = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_image");
      final int _cursorIndexOfLogoImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_image_hash");
      final int _cursorIndexOfChilds = CursorUtil.getColumnIndexOrThrow(_cursor, "childs");
      final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
      final int _cursorIndexOfIsFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorites_disabled");
      final int _cursorIndexOfIsIconLocacized = CursorUtil.getColumnIndexOrThrow(_cursor, "localized_icon");
      final int _cursorIndexOfExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "extended_parameters");
      final int _cursorIndexOfResources = CursorUtil.getColumnIndexOrThrow(_cursor, "resources");
      final ButtonData _result;
      // moveToFirst returns false when the query matched no row, which leads to the null result
      // below.
      if(_cursor.moveToFirst()) {
        final String _tmpServiceName;
        _tmpServiceName = _cursor.getString(_cursorIndexOfKey);
        final String _tmpLogoImage;
        _tmpLogoImage = _cursor.getString(_cursorIndexOfLogoImage);
        _result = new ButtonData(_tmpServiceName,_tmpLogoImage);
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
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        _result.id = _tmpId_1;
        final boolean _tmpIsGroup;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp != 0;
        _result.isGroup = _tmpIsGroup;
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _result.productId = _tmpProductId;
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        _result.serviceId = _tmpServiceId;
        final String _tmpLogoImageHash;
        _tmpLogoImageHash = _cursor.getString(_cursorIndexOfLogoImageHash);
        _result.logoImageHash = _tmpLogoImageHash;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfChilds);
        _result.childs = __roomConverters.toChildList(_tmp_1);
        final String _tmpView;
        _tmpView = _cursor.getString(_cursorIndexOfView);
        _result.view = _tmpView;
        final String _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
        _result.setBackgroundColor(_tmpBackgroundColor);
        final boolean _tmpIsFavoritesDisabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavoritesDisabled);
        _tmpIsFavoritesDisabled = _tmp_2 != 0;
        _result.setFavoritesDisabled(_tmpIsFavoritesDisabled);
        final boolean _tmpIsIconLocacized;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsIconLocacized);
        _tmpIsIconLocacized = _tmp_3 != 0;
        _result.setIconLocacized(_tmpIsIconLocacized);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfExtendedParameters);
        _result.extendedParameters = __roomConverters.toExtendedParamList(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfResources);
        _result.resources = __roomConverters.toResourcesList(_tmp_5);
      } else {
        // No match is reported as null, not as an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as getButtodById, but it filters on service_id. A null argument or an unmatched id
   * returns null.
   */
  @Override
  public ButtonData getButtonByServiceId(final Long service_id) {
    // LIKE compares the id as text, and LIMIT 1 keeps at most one of the rows that share this
    // service_id.
    final String _sql = "SELECT * FROM buttondata WHERE service_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (service_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, service_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "button_data_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfLogoImage = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_image");
      final int _cursorIndexOfLogoImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_image_hash");
      final int _cursorIndexOfChilds = CursorUtil.getColumnIndexOrThrow(_cursor, "childs");
      final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
      final int _cursorIndexOfIsFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorites_disabled");
      final int _cursorIndexOfIsIconLocacized = CursorUtil.getColumnIndexOrThrow(_cursor, "localized_icon");
      final int _cursorIndexOfExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "extended_parameters");
      final int _cursorIndexOfResources = CursorUtil.getColumnIndexOrThrow(_cursor, "resources");
      final ButtonData _result;
      // Only the first matching row is mapped; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpServiceName;
        _tmpServiceName = _cursor.getString(_cursorIndexOfKey);
        final String _tmpLogoImage;
        _tmpLogoImage = _cursor.getString(_cursorIndexOfLogoImage);
        _result = new ButtonData(_tmpServiceName,_tmpLogoImage);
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
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        _result.id = _tmpId_1;
        final boolean _tmpIsGroup;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp != 0;
        _result.isGroup = _tmpIsGroup;
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _result.productId = _tmpProductId;
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        _result.serviceId = _tmpServiceId;
        final String _tmpLogoImageHash;
        _tmpLogoImageHash = _cursor.getString(_cursorIndexOfLogoImageHash);
        _result.logoImageHash = _tmpLogoImageHash;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfChilds);
        _result.childs = __roomConverters.toChildList(_tmp_1);
        final String _tmpView;
        _tmpView = _cursor.getString(_cursorIndexOfView);
        _result.view = _tmpView;
        final String _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
        _result.setBackgroundColor(_tmpBackgroundColor);
        final boolean _tmpIsFavoritesDisabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavoritesDisabled);
        _tmpIsFavoritesDisabled = _tmp_2 != 0;
        _result.setFavoritesDisabled(_tmpIsFavoritesDisabled);
        final boolean _tmpIsIconLocacized;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsIconLocacized);
        _tmpIsIconLocacized = _tmp_3 != 0;
        _result.setIconLocacized(_tmpIsIconLocacized);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfExtendedParameters);
        _result.extendedParameters = __roomConverters.toExtendedParamList(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfResources);
        _result.resources = __roomConverters.toResourcesList(_tmp_5);
      } else {
        // Reached when no row has this service_id or when the argument was null.
        _result = null;
      }
      // Returned before the finally block runs, the same as in the other lookups.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup again, filtering on product_id. It returns the first matching row, or null.
   */
  @Override
  public ButtonData getButtodByProductId(final Long product_id) {
    // LIMIT 1 without ORDER BY means that, when several buttons share a product_id, the query does
    // not fix which one is returned.
    final String _sql = "SELECT * FROM buttondata WHERE product_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null product_id binds NULL, which matches no row and leads to a null result.
    if (product_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, product_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "button_data_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfLogoImage = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_image");
      final int _cursorIndexOfLogoImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_image_hash");
      final int _cursorIndexOfChilds = CursorUtil.getColumnIndexOrThrow(_cursor, "childs");
      final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
      final int _cursorIndexOfIsFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorites_disabled");
      final int _cursorIndexOfIsIconLocacized = CursorUtil.getColumnIndexOrThrow(_cursor, "localized_icon");
      final int _cursorIndexOfExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "extended_parameters");
      final int _cursorIndexOfResources = CursorUtil.getColumnIndexOrThrow(_cursor, "resources");
      final ButtonData _result;
      // Rows are mapped into one ButtonData exactly as in the other single-row lookups.
      if(_cursor.moveToFirst()) {
        final String _tmpServiceName;
        _tmpServiceName = _cursor.getString(_cursorIndexOfKey);
        final String _tmpLogoImage;
        _tmpLogoImage = _cursor.getString(_cursorIndexOfLogoImage);
        _result = new ButtonData(_tmpServiceName,_tmpLogoImage);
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
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        _result.id = _tmpId_1;
        final boolean _tmpIsGroup;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp != 0;
        _result.isGroup = _tmpIsGroup;
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _result.productId = _tmpProductId;
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        _result.serviceId = _tmpServiceId;
        final String _tmpLogoImageHash;
        _tmpLogoImageHash = _cursor.getString(_cursorIndexOfLogoImageHash);
        _result.logoImageHash = _tmpLogoImageHash;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfChilds);
        _result.childs = __roomConverters.toChildList(_tmp_1);
        final String _tmpView;
        _tmpView = _cursor.getString(_cursorIndexOfView);
        _result.view = _tmpView;
        final String _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
        _result.setBackgroundColor(_tmpBackgroundColor);
        final boolean _tmpIsFavoritesDisabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavoritesDisabled);
        _tmpIsFavoritesDisabled = _tmp_2 != 0;
        _result.setFavoritesDisabled(_tmpIsFavoritesDisabled);
        final boolean _tmpIsIconLocacized;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsIconLocacized);
        _tmpIsIconLocacized = _tmp_3 != 0;
        _result.setIconLocacized(_tmpIsIconLocacized);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfExtendedParameters);
        _result.extendedParameters = __roomConverters.toExtendedParamList(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfResources);
        _result.resources = __roomConverters.toResourcesList(_tmp_5);
      } else {
        // A missing product_id gives null here, not an empty object.
        _result = null;
      }
      return _result;
    } finally {
      // Runs after the return value is computed, so the cursor and the pooled statement are freed
      // on every path, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
