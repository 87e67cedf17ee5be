/*
 * Persists ProductData entities in the productdata table and reads them back, implementing
 * ProductsManager.ProductDataDao with Room's runtime helpers. On write, one insertion adapter
 * flattens each entity into 25 positional parameters, including the nested ProductPaymentDetail,
 * its Product and that product's PropertySchema, and turns list fields into text with
 * RoomConverters' static convert methods. On read, every SELECT * query looks columns up by name
 * and rebuilds the same object tree row by row, turning text back into lists through a
 * RoomConverters instance. Pooled query objects are acquired per call and released in finally
 * blocks, except in the scenario query, whose statement lives as long as its callable.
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

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zaldafen.puntopago.telcell.models.products.ProductData;

/**
 * Every method except getProductListByScenario runs its SQL synchronously on the calling thread,
 * calls assertNotSuspendingTransaction before touching the database and closes any cursor before
 * returning, so no cursor escapes to callers. getProductListByScenario instead waits until a
 * subscriber asks for its result.
 */
public final class ProductsManagerProductDataDao_Impl implements ProductsManager.ProductDataDao {
  /**
   * The one database handle behind every statement, query and transaction here; the constructor
   * also passes it to the adapter and the DELETE statement so both compile against this same
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT text once and binds each entity through bind(); insertAll is its only user
   * in this class.
   */
  private final EntityInsertionAdapter<ProductData> __insertionAdapterOfProductData;

  /**
   * Used only when reading, through its to* methods. Writes use RoomConverters' static convert*
   * methods instead, so each convert/to pair must produce and accept the same text format or a row
   * will not read back as it was written.
   */
  private final RoomConverters __roomConverters = new RoomConverters();

  /**
   * Reusable DELETE statement. nukeTable borrows it with acquire() and hands it back with
   * release(), so repeated calls reuse one compiled statement instead of preparing the SQL again.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  /**
   * Runs no SQL itself: it stores the handle and builds the adapter and the DELETE statement,
   * whose SQL is compiled only when they are first used.
   */
  public ProductsManagerProductDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The query text and bind() must agree position by position: parameter n in createQuery is
    // filled by the bind call with index n, so adding or reordering a column means changing both
    // together.
    this.__insertionAdapterOfProductData = new EntityInsertionAdapter<ProductData>(__db) {
      @Override
      public String createQuery() {
        // Column order fixes the bind indexes 1 to 25; the productproduct_ and product prefixed
        // columns hold the flattened nested Product and its PropertySchema. nullif(?, 0) stores
        // NULL when uid is 0 and the value itself otherwise. OR ABORT makes a constraint conflict
        // fail this statement with an exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `ProductData` (`uid`,`operator_id`,`service_id`,`name`,`product_details`,`min_amount`,`max_amount`,`rate`,`rate_type`,`search_tags`,`subscription_enabled`,`favorite_disabled`,`ident_permission`,`fixedAmount`,`minAmountFixed`,`maxAmountFixed`,`productproduct_id`,`productproduct_key`,`productproduct_name`,`productproduct_ui_scenario`,`productproduct_description`,`productresources`,`productcustomApi`,`productextended_parameters`,`productproperties`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductData value) {
        // uid is a primitive, so it is bound even when 0; the nullif in the SQL, not this line,
        // decides that 0 becomes NULL. Example: uid 0 is stored as NULL, uid 12 as 12.
        stmt.bindLong(1, value.uid);
        // The getter returns a boxed Long. Checking null first avoids the NullPointerException
        // that unboxing into bindLong would throw, and stores SQL NULL so the reader can give back
        // null instead of 0.
        if (value.getOperatorId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getOperatorId());
        }
        // Same null-to-NULL rule as operator_id. getProductById later matches against this column,
        // and a stored NULL is never matched by any id.
        if (value.getServiceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getServiceId());
        }
        // A null name is stored as NULL and reads back as null through getString.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // The detail list is stored as whatever text the static converter produces; a null result
        // stores NULL, and on read the column goes to toDetailList.
        final String _tmp = RoomConverters.convertDetailArr(value.getDetails());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // Amounts are boxed Doubles, so a missing limit stays NULL instead of becoming 0.0; every
        // reader checks isNull before getDouble to keep that distinction.
        if (value.getMinAmount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getMinAmount());
        }
        if (value.getMaxAmount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getMaxAmount());
        }
        // rate is a primitive float, so this adapter never leaves the column NULL. The float
        // widens to double on bind and is read back with getFloat. Example: 0.1f binds as
        // 0.10000000149011612 and reads back as 0.1f.
        stmt.bindDouble(8, value.getRate());
        // rate_type is a primitive int, always bound, widened to long for bindLong.
        stmt.bindLong(9, value.getRateType());
        // The tag list becomes one text value. getProductBySearch runs a substring LIKE over
        // exactly this text, so the converter's output format decides what a search can hit.
        final String _tmp_1 = RoomConverters.convertStringArr(value.getSearchTags());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // Booleans go through a three-state Integer: true binds 1, false binds 0 and null binds
        // NULL, which the readers turn back into true, false or null.
        final Integer _tmp_2;
        if (value.isSubEnabled() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isSubEnabled() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        // Same three-state mapping as subscription_enabled, applied to the favorites flag.
        final Integer _tmp_3;
        if (value.getFavoritesDisabled() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getFavoritesDisabled() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        // The integer list is stored as converter text; toIntegerList reverses it on read.
        final String _tmp_4 = RoomConverters.convertIntegerArr(value.getIdentPermission());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        // These three amount fields are strings, so they are bound as text and read back unchanged
        // with getString, with no numeric conversion either way.
        if (value.fixedAmount == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.fixedAmount);
        }
        if (value.minAmountFixed == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.minAmountFixed);
        }
        if (value.maxAmountFixed == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.maxAmountFixed);
        }
        // The nested object has three cases. A full chain fills columns 17 to 25 from the product.
        // A null product under a non-null detail, and a null detail, both fill those nine columns
        // with NULL.
        final ProductData.ProductPaymentDetail _tmpProduct = value.productPaymentDetail;
        if (_tmpProduct != null) {
          // Product is the second nesting level; when it is absent the else branch further down
          // nulls all nine product columns.
          final ProductData.ProductPaymentDetail.Product _tmpProduct_1 = _tmpProduct.product;
          if (_tmpProduct_1 != null) {
            // Product id is a primitive long, so once a product exists productproduct_id is never
            // NULL, even when its value is 0.
            stmt.bindLong(17, _tmpProduct_1.id);
            if (_tmpProduct_1.key == null) {
              stmt.bindNull(18);
            } else {
              stmt.bindString(18, _tmpProduct_1.key);
            }
            if (_tmpProduct_1.name == null) {
              stmt.bindNull(19);
            } else {
              stmt.bindString(19, _tmpProduct_1.name);
            }
            if (_tmpProduct_1.uiScenario == null) {
              stmt.bindNull(20);
            } else {
              stmt.bindString(20, _tmpProduct_1.uiScenario);
            }
            if (_tmpProduct_1.getDescription() == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmpProduct_1.getDescription());
            }
            // resources, customApi and the extended parameters each go through their own static
            // converter; a null result from any of them stores NULL in that column only.
            final String _tmp_5 = RoomConverters.convertResourceArr(_tmpProduct_1.resources);
            if (_tmp_5 == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindString(22, _tmp_5);
            }
            final String _tmp_6 = RoomConverters.convertCustomApiArr(_tmpProduct_1.customApi);
            if (_tmp_6 == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmp_6);
            }
            final String _tmp_7 = RoomConverters.convertExtendedParamArr(_tmpProduct_1.getExtendedParameters());
            if (_tmp_7 == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindString(24, _tmp_7);
            }
            // PropertySchema is a third nesting level that maps to one column. If it is absent,
            // only column 25 is NULL while the other product columns keep their values.
            final ProductData.ProductPaymentDetail.Product.PropertySchema _tmpPropertySchema = _tmpProduct_1.propertySchema;
            if (_tmpPropertySchema != null) {
              final String _tmp_8 = RoomConverters.convertPropertyArr(_tmpPropertySchema.properties);
              if (_tmp_8 == null) {
                stmt.bindNull(25);
              } else {
                stmt.bindString(25, _tmp_8);
              }
            } else {
              stmt.bindNull(25);
            }
          } else {
            // A detail whose product is null writes NULL into all nine product columns, exactly
            // like a null detail. On read, such a row gets productPaymentDetail null, so an empty
            // detail does not survive a write and read.
            stmt.bindNull(17);
            stmt.bindNull(18);
            stmt.bindNull(19);
            stmt.bindNull(20);
            stmt.bindNull(21);
            stmt.bindNull(22);
            stmt.bindNull(23);
            stmt.bindNull(24);
            stmt.bindNull(25);
          }
        } else {
          // No payment detail at all: every product column is NULL, and each reader leaves
          // productPaymentDetail null for this row.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
      }
    };
    // Built once; SharedSQLiteStatement hands out the same compiled statement whenever it is not
    // already checked out.
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed. SQLite matches table names without regard to
        // case, so productdata here is the `ProductData` table the adapter inserts into.
        final String _query = "DELETE FROM productdata";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction: either every row lands or, if any insert throws,
   * none do. An empty list commits an empty transaction and changes nothing.
   */
  @Override
  public void insertAll(ArrayList<ProductData> dataList) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // instead of proceeding.
    this.__db.assertNotSuspendingTransaction();
    // The transaction must open before the first insert so that the rollback in finally can undo
    // every row of a failed batch.
    this.__db.beginTransaction();
    try {
      // The adapter binds and executes one INSERT per element. With OR ABORT, a conflicting row
      // throws here, which skips setTransactionSuccessful.
      this.__insertionAdapterOfProductData.insert(dataList);
      // Marks the work for commit; without this, the endTransaction in finally would roll back
      // every insert.
      this.__db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing if it was marked successful and rolling back
      // otherwise, so a failed insert leaves the table as it was.
      this.__db.endTransaction();
    }
  }

  /**
   * Deletes every row inside a transaction. The count of deleted rows that executeUpdateDelete
   * returns is discarded.
   */
  @Override
  public void nukeTable() {
    // Same guard as in insertAll, checked before the statement is borrowed.
    this.__db.assertNotSuspendingTransaction();
    // Borrowed before the transaction opens and returned in finally after it ends, so the shared
    // statement is never left checked out, even when the DELETE fails.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfNukeTable.acquire();
    this.__db.beginTransaction();
    try {
      // Runs the DELETE. An exception here skips setTransactionSuccessful, and the finally block
      // rolls the delete back.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      // Ends the transaction first, then returns the statement so the next nukeTable call can
      // reuse it.
      this.__db.endTransaction();
      this.__preparedStmtOfNukeTable.release(_stmt);
    }
  }

  /**
   * Returns every row as a new list, empty but not null when the table has no rows. Each row
   * becomes a fresh ProductData with its nested objects rebuilt.
   */
  @Override
  public List<ProductData> getAll() {
    // No WHERE or ORDER BY, so the list follows whatever order SQLite returns rows in.
    final String _sql = "SELECT * FROM productdata";
    // Pooled query with zero arguments; it must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The guard runs after acquiring the pooled query; if it throws, that query is not released by
    // the finally block, which starts only at the try.
    this.__db.assertNotSuspendingTransaction();
    // Runs the query synchronously. false asks for the live cursor instead of an in-memory copy,
    // and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by column name, so SELECT * column order does not matter. A
      // missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "product_details");
      final int _cursorIndexOfMinAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "min_amount");
      final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_amount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfRateType = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_type");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfSubEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_enabled");
      final int _cursorIndexOfFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_disabled");
      final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "ident_permission");
      final int _cursorIndexOfFixedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedAmount");
      final int _cursorIndexOfMinAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "minAmountFixed");
      final int _cursorIndexOfMaxAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmountFixed");
      // The nine product column indexes feed both the null tests for the nested objects and the
      // reads into them.
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_id");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_key");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_name");
      final int _cursorIndexOfProductUiScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_ui_scenario");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_description");
      final int _cursorIndexOfProductResources = CursorUtil.getColumnIndexOrThrow(_cursor, "productresources");
      final int _cursorIndexOfProductCustomApi = CursorUtil.getColumnIndexOrThrow(_cursor, "productcustomApi");
      final int _cursorIndexOfProductExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "productextended_parameters");
      final int _cursorIndexOfProductPropertySchemaProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "productproperties");
      // getCount only sizes the list up front; rows are still appended one by one in the loop.
      final List<ProductData> _result = new ArrayList<ProductData>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty result skips the loop and returns the
      // empty list.
      while (_cursor.moveToNext()) {
        final ProductData _item;
        final ProductData.ProductPaymentDetail _tmpProduct;
        // A ProductPaymentDetail is created when at least one of the nine product columns is
        // non-NULL; when all nine are NULL the row gets productPaymentDetail null. Example: a row
        // with only productproduct_name set still gets a detail and a product.
        if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
          final ProductData.ProductPaymentDetail.Product _tmpProductProduct;
          // This repeats the outer test, so whenever a detail is built here it receives a non-null
          // Product.
          if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
            final ProductData.ProductPaymentDetail.Product.PropertySchema _tmpProductPropertySchema;
            // The schema object exists only when productproperties is non-NULL. A NULL there
            // leaves propertySchema null even though the product itself is built.
            if (!_cursor.isNull(_cursorIndexOfProductPropertySchemaProperties)) {
              _tmpProductPropertySchema = new ProductData.ProductPaymentDetail.Product.PropertySchema();
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfProductPropertySchemaProperties);
              // The stored property text goes back through toPropertyList, the read-side
              // counterpart of convertPropertyArr.
              _tmpProductPropertySchema.properties = __roomConverters.toPropertyList(_tmp);
            } else {
              _tmpProductPropertySchema = null;
            }
            _tmpProductProduct = new ProductData.ProductPaymentDetail.Product();
            // getLong returns 0 for a NULL cell, so a product rebuilt from other columns with no
            // productproduct_id gets id 0.
            _tmpProductProduct.id = _cursor.getLong(_cursorIndexOfProductId);
            // String fields use getString directly, which yields null for NULL cells, so no isNull
            // check is needed.
            _tmpProductProduct.key = _cursor.getString(_cursorIndexOfProductKey);
            _tmpProductProduct.name = _cursor.getString(_cursorIndexOfProductName);
            _tmpProductProduct.uiScenario = _cursor.getString(_cursorIndexOfProductUiScenario);
            _tmpProductProduct.setDescription(_cursor.getString(_cursorIndexOfProductDescription));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfProductResources);
            // List fields come back through the instance converters, the inverse of the static
            // converters used in bind(). A NULL cell reaches each converter as a null string.
            _tmpProductProduct.resources = __roomConverters.toResourcesList(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfProductCustomApi);
            _tmpProductProduct.customApi = __roomConverters.toCustomApi(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfProductExtendedParameters);
            _tmpProductProduct.setExtendedParameters(__roomConverters.toExtendedParamList(_tmp_3));
            // The schema is attached last; it was built first only because its presence test reads
            // just one column.
            _tmpProductProduct.propertySchema = _tmpProductPropertySchema;
          } else {
            _tmpProductProduct = null;
          }
          // The detail only wraps the product; it has no columns of its own.
          _tmpProduct = new ProductData.ProductPaymentDetail();
          _tmpProduct.product = _tmpProductProduct;
        } else {
          _tmpProduct = null;
        }
        _item = new ProductData();
        // uid is read with getInt, which gives 0 for a NULL cell.
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        final Long _tmpOperatorId;
        // Nullable numeric columns are checked with isNull first, so NULL maps to null instead of
        // the 0 that getLong would return.
        if (_cursor.isNull(_cursorIndexOfOperatorId)) {
          _tmpOperatorId = null;
        } else {
          _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
        }
        _item.setOperatorId(_tmpOperatorId);
        final Long _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        }
        _item.setServiceId(_tmpServiceId);
        final String _tmpName;
        // name is copied as is; NULL gives null.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDetails);
        // product_details text is turned back into the detail list by toDetailList.
        _item.setDetails(__roomConverters.toDetailList(_tmp_4));
        final Double _tmpMinAmount;
        if (_cursor.isNull(_cursorIndexOfMinAmount)) {
          _tmpMinAmount = null;
        } else {
          _tmpMinAmount = _cursor.getDouble(_cursorIndexOfMinAmount);
        }
        _item.setMinAmount(_tmpMinAmount);
        final Double _tmpMaxAmount;
        if (_cursor.isNull(_cursorIndexOfMaxAmount)) {
          _tmpMaxAmount = null;
        } else {
          _tmpMaxAmount = _cursor.getDouble(_cursorIndexOfMaxAmount);
        }
        _item.setMaxAmount(_tmpMaxAmount);
        final float _tmpRate;
        // rate and rate_type are read into primitives with no NULL check, so a NULL cell would
        // read as 0.
        _tmpRate = _cursor.getFloat(_cursorIndexOfRate);
        _item.setRate(_tmpRate);
        final int _tmpRateType;
        _tmpRateType = _cursor.getInt(_cursorIndexOfRateType);
        _item.setRateType(_tmpRateType);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfSearchTags);
        // The search_tags text is split back into a list by toStringList.
        _item.setSearchTags(__roomConverters.toStringList(_tmp_5));
        final Boolean _tmpSubEnabled;
        final Integer _tmp_6;
        // Boolean columns go through an Integer: NULL gives null, 0 gives false and any other
        // value gives true. Example: a stored 2 reads back as true.
        if (_cursor.isNull(_cursorIndexOfSubEnabled)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSubEnabled);
        }
        _tmpSubEnabled = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setSubEnabled(_tmpSubEnabled);
        final Boolean _tmpFavoritesDisabled;
        final Integer _tmp_7;
        // Same three-state read as subscription_enabled, for favorite_disabled.
        if (_cursor.isNull(_cursorIndexOfFavoritesDisabled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfFavoritesDisabled);
        }
        _tmpFavoritesDisabled = _tmp_7 == null ? null : _tmp_7 != 0;
        _item.setFavoritesDisabled(_tmpFavoritesDisabled);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfIdentPermission);
        // ident_permission text returns to an integer list through toIntegerList.
        _item.setIdentPermission(__roomConverters.toIntegerList(_tmp_8));
        final String _tmpFixedAmount;
        // The three fixed-amount strings are assigned straight to public fields without
        // conversion.
        _tmpFixedAmount = _cursor.getString(_cursorIndexOfFixedAmount);
        _item.fixedAmount = _tmpFixedAmount;
        final String _tmpMinAmountFixed;
        _tmpMinAmountFixed = _cursor.getString(_cursorIndexOfMinAmountFixed);
        _item.minAmountFixed = _tmpMinAmountFixed;
        final String _tmpMaxAmountFixed;
        _tmpMaxAmountFixed = _cursor.getString(_cursorIndexOfMaxAmountFixed);
        _item.maxAmountFixed = _tmpMaxAmountFixed;
        // Attaches the nested object built at the start of this iteration, which may be null.
        _item.productPaymentDetail = _tmpProduct;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and pooled query released in finally, even if a converter throws partway
      // through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose service_id matches the given id, or null when none does. The id is
   * compared with service_id, not with uid or productproduct_id.
   */
  @Override
  public ProductData getProductById(Long id) {
    // LIKE with a bound integer compares text forms; with no % or _ in it, the match is on the
    // whole value, so 5 matches 5 but not 15. LIMIT 1 without ORDER BY returns whichever matching
    // row SQLite reaches first.
    final String _sql = "SELECT * FROM productdata WHERE service_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and service_id LIKE NULL is never true, so the method then returns
    // null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The id is bound as a number, so no quoting or escaping is needed.
      _statement.bindLong(_argIndex, id);
    }
    // The guard runs after binding, before the query touches the database.
    this.__db.assertNotSuspendingTransaction();
    // Same synchronous, uncopied cursor as in getAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Index lookups by name, as in getAll; all 25 columns must exist or this throws.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "product_details");
      final int _cursorIndexOfMinAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "min_amount");
      final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_amount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfRateType = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_type");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfSubEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_enabled");
      final int _cursorIndexOfFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_disabled");
      final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "ident_permission");
      final int _cursorIndexOfFixedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedAmount");
      final int _cursorIndexOfMinAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "minAmountFixed");
      final int _cursorIndexOfMaxAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmountFixed");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_id");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_key");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_name");
      final int _cursorIndexOfProductUiScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_ui_scenario");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_description");
      final int _cursorIndexOfProductResources = CursorUtil.getColumnIndexOrThrow(_cursor, "productresources");
      final int _cursorIndexOfProductCustomApi = CursorUtil.getColumnIndexOrThrow(_cursor, "productcustomApi");
      final int _cursorIndexOfProductExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "productextended_parameters");
      final int _cursorIndexOfProductPropertySchemaProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "productproperties");
      final ProductData _result;
      // moveToFirst is false for an empty result, which takes the else branch and returns null;
      // with LIMIT 1 there is never a second row to skip.
      if(_cursor.moveToFirst()) {
        final ProductData.ProductPaymentDetail _tmpProduct;
        // Same rule as in getAll: the detail exists when any product column holds a value.
        if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
          final ProductData.ProductPaymentDetail.Product _tmpProductProduct;
          // Repeats the outer test, so a built detail here always carries a product.
          if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
            final ProductData.ProductPaymentDetail.Product.PropertySchema _tmpProductPropertySchema;
            // Only a non-NULL productproperties produces a PropertySchema.
            if (!_cursor.isNull(_cursorIndexOfProductPropertySchemaProperties)) {
              _tmpProductPropertySchema = new ProductData.ProductPaymentDetail.Product.PropertySchema();
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfProductPropertySchemaProperties);
              _tmpProductPropertySchema.properties = __roomConverters.toPropertyList(_tmp);
            } else {
              _tmpProductPropertySchema = null;
            }
            _tmpProductProduct = new ProductData.ProductPaymentDetail.Product();
            // A NULL productproduct_id still reads as 0 here.
            _tmpProductProduct.id = _cursor.getLong(_cursorIndexOfProductId);
            _tmpProductProduct.key = _cursor.getString(_cursorIndexOfProductKey);
            _tmpProductProduct.name = _cursor.getString(_cursorIndexOfProductName);
            _tmpProductProduct.uiScenario = _cursor.getString(_cursorIndexOfProductUiScenario);
            _tmpProductProduct.setDescription(_cursor.getString(_cursorIndexOfProductDescription));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfProductResources);
            // List columns are rebuilt by the same instance converters as in getAll.
            _tmpProductProduct.resources = __roomConverters.toResourcesList(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfProductCustomApi);
            _tmpProductProduct.customApi = __roomConverters.toCustomApi(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfProductExtendedParameters);
            _tmpProductProduct.setExtendedParameters(__roomConverters.toExtendedParamList(_tmp_3));
            _tmpProductProduct.propertySchema = _tmpProductPropertySchema;
          } else {
            _tmpProductProduct = null;
          }
          _tmpProduct = new ProductData.ProductPaymentDetail();
          _tmpProduct.product = _tmpProductProduct;
        } else {
          _tmpProduct = null;
        }
        // The entity is built only after its nested detail, then filled field by field from the
        // same row.
        _result = new ProductData();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        final Long _tmpOperatorId;
        // NULL operator_id and service_id come back as null, not 0.
        if (_cursor.isNull(_cursorIndexOfOperatorId)) {
          _tmpOperatorId = null;
        } else {
          _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
        }
        _result.setOperatorId(_tmpOperatorId);
        final Long _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        }
        _result.setServiceId(_tmpServiceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDetails);
        // The detail list is restored by the converter exactly as in getAll.
        _result.setDetails(__roomConverters.toDetailList(_tmp_4));
        final Double _tmpMinAmount;
        if (_cursor.isNull(_cursorIndexOfMinAmount)) {
          _tmpMinAmount = null;
        } else {
          _tmpMinAmount = _cursor.getDouble(_cursorIndexOfMinAmount);
        }
        _result.setMinAmount(_tmpMinAmount);
        final Double _tmpMaxAmount;
        if (_cursor.isNull(_cursorIndexOfMaxAmount)) {
          _tmpMaxAmount = null;
        } else {
          _tmpMaxAmount = _cursor.getDouble(_cursorIndexOfMaxAmount);
        }
        _result.setMaxAmount(_tmpMaxAmount);
        final float _tmpRate;
        // rate uses getFloat with no NULL check, matching the primitive bound on insert.
        _tmpRate = _cursor.getFloat(_cursorIndexOfRate);
        _result.setRate(_tmpRate);
        final int _tmpRateType;
        _tmpRateType = _cursor.getInt(_cursorIndexOfRateType);
        _result.setRateType(_tmpRateType);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfSearchTags);
        _result.setSearchTags(__roomConverters.toStringList(_tmp_5));
        final Boolean _tmpSubEnabled;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSubEnabled)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSubEnabled);
        }
        // 0 reads as false, any other stored integer as true, NULL as null.
        _tmpSubEnabled = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setSubEnabled(_tmpSubEnabled);
        final Boolean _tmpFavoritesDisabled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFavoritesDisabled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfFavoritesDisabled);
        }
        _tmpFavoritesDisabled = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setFavoritesDisabled(_tmpFavoritesDisabled);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfIdentPermission);
        // Integer list restored through toIntegerList.
        _result.setIdentPermission(__roomConverters.toIntegerList(_tmp_8));
        final String _tmpFixedAmount;
        _tmpFixedAmount = _cursor.getString(_cursorIndexOfFixedAmount);
        _result.fixedAmount = _tmpFixedAmount;
        final String _tmpMinAmountFixed;
        _tmpMinAmountFixed = _cursor.getString(_cursorIndexOfMinAmountFixed);
        _result.minAmountFixed = _tmpMinAmountFixed;
        final String _tmpMaxAmountFixed;
        _tmpMaxAmountFixed = _cursor.getString(_cursorIndexOfMaxAmountFixed);
        _result.maxAmountFixed = _tmpMaxAmountFixed;
        // Nested detail attached; null when all nine product columns were NULL.
        _result.productPaymentDetail = _tmpProduct;
      } else {
        // No match: null is returned rather than an empty ProductData.
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing in finally also covers the path where a converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose operator_id matches, or null. Several rows can share an operator
   * id; only one comes back.
   */
  @Override
  public ProductData getProductByOperatorId(Long operatorId) {
    // Whole-value LIKE on operator_id, as in getProductById: 7 matches 7 but not 17. LIMIT 1
    // without ORDER BY leaves the choice among matches to SQLite.
    final String _sql = "SELECT * FROM productdata WHERE operator_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null operatorId binds NULL, which matches nothing, so the result is null.
    if (operatorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, operatorId);
    }
    // Blocking-call guard, placed after binding as in the other lookups.
    this.__db.assertNotSuspendingTransaction();
    // Opens the live cursor for this single-row query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes resolved by name; a missing column throws before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "product_details");
      final int _cursorIndexOfMinAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "min_amount");
      final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_amount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfRateType = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_type");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfSubEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_enabled");
      final int _cursorIndexOfFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_disabled");
      final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "ident_permission");
      final int _cursorIndexOfFixedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedAmount");
      final int _cursorIndexOfMinAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "minAmountFixed");
      final int _cursorIndexOfMaxAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmountFixed");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_id");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_key");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_name");
      final int _cursorIndexOfProductUiScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_ui_scenario");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_description");
      final int _cursorIndexOfProductResources = CursorUtil.getColumnIndexOrThrow(_cursor, "productresources");
      final int _cursorIndexOfProductCustomApi = CursorUtil.getColumnIndexOrThrow(_cursor, "productcustomApi");
      final int _cursorIndexOfProductExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "productextended_parameters");
      final int _cursorIndexOfProductPropertySchemaProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "productproperties");
      final ProductData _result;
      // An empty result leads to the null return in the else branch.
      if(_cursor.moveToFirst()) {
        final ProductData.ProductPaymentDetail _tmpProduct;
        // Detail is created when any of the nine product columns is non-NULL.
        if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
          final ProductData.ProductPaymentDetail.Product _tmpProductProduct;
          // The repeated test guarantees a product under any built detail.
          if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
            final ProductData.ProductPaymentDetail.Product.PropertySchema _tmpProductPropertySchema;
            // PropertySchema depends only on productproperties.
            if (!_cursor.isNull(_cursorIndexOfProductPropertySchemaProperties)) {
              _tmpProductPropertySchema = new ProductData.ProductPaymentDetail.Product.PropertySchema();
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfProductPropertySchemaProperties);
              _tmpProductPropertySchema.properties = __roomConverters.toPropertyList(_tmp);
            } else {
              _tmpProductPropertySchema = null;
            }
            _tmpProductProduct = new ProductData.ProductPaymentDetail.Product();
            // id falls back to 0 when productproduct_id is NULL.
            _tmpProductProduct.id = _cursor.getLong(_cursorIndexOfProductId);
            _tmpProductProduct.key = _cursor.getString(_cursorIndexOfProductKey);
            _tmpProductProduct.name = _cursor.getString(_cursorIndexOfProductName);
            _tmpProductProduct.uiScenario = _cursor.getString(_cursorIndexOfProductUiScenario);
            _tmpProductProduct.setDescription(_cursor.getString(_cursorIndexOfProductDescription));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfProductResources);
            // Resources text returns to a list through toResourcesList.
            _tmpProductProduct.resources = __roomConverters.toResourcesList(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfProductCustomApi);
            // Custom API text goes back through toCustomApi.
            _tmpProductProduct.customApi = __roomConverters.toCustomApi(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfProductExtendedParameters);
            // Extended parameters are set through the setter with the converted list.
            _tmpProductProduct.setExtendedParameters(__roomConverters.toExtendedParamList(_tmp_3));
            _tmpProductProduct.propertySchema = _tmpProductPropertySchema;
          } else {
            _tmpProductProduct = null;
          }
          _tmpProduct = new ProductData.ProductPaymentDetail();
          _tmpProduct.product = _tmpProductProduct;
        } else {
          _tmpProduct = null;
        }
        // Top-level entity filled from the same row after its nested part.
        _result = new ProductData();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        final Long _tmpOperatorId;
        // isNull check keeps a missing operator_id as null.
        if (_cursor.isNull(_cursorIndexOfOperatorId)) {
          _tmpOperatorId = null;
        } else {
          _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
        }
        _result.setOperatorId(_tmpOperatorId);
        final Long _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        }
        _result.setServiceId(_tmpServiceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDetails);
        // Details are restored through the converter.
        _result.setDetails(__roomConverters.toDetailList(_tmp_4));
        final Double _tmpMinAmount;
        if (_cursor.isNull(_cursorIndexOfMinAmount)) {
          _tmpMinAmount = null;
        } else {
          _tmpMinAmount = _cursor.getDouble(_cursorIndexOfMinAmount);
        }
        _result.setMinAmount(_tmpMinAmount);
        final Double _tmpMaxAmount;
        if (_cursor.isNull(_cursorIndexOfMaxAmount)) {
          _tmpMaxAmount = null;
        } else {
          _tmpMaxAmount = _cursor.getDouble(_cursorIndexOfMaxAmount);
        }
        _result.setMaxAmount(_tmpMaxAmount);
        final float _tmpRate;
        _tmpRate = _cursor.getFloat(_cursorIndexOfRate);
        _result.setRate(_tmpRate);
        final int _tmpRateType;
        _tmpRateType = _cursor.getInt(_cursorIndexOfRateType);
        // rate_type is a primitive; NULL would read as 0.
        _result.setRateType(_tmpRateType);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfSearchTags);
        _result.setSearchTags(__roomConverters.toStringList(_tmp_5));
        final Boolean _tmpSubEnabled;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSubEnabled)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSubEnabled);
        }
        // Integer flag mapped back to a three-state Boolean.
        _tmpSubEnabled = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setSubEnabled(_tmpSubEnabled);
        final Boolean _tmpFavoritesDisabled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFavoritesDisabled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfFavoritesDisabled);
        }
        _tmpFavoritesDisabled = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setFavoritesDisabled(_tmpFavoritesDisabled);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfIdentPermission);
        _result.setIdentPermission(__roomConverters.toIntegerList(_tmp_8));
        final String _tmpFixedAmount;
        _tmpFixedAmount = _cursor.getString(_cursorIndexOfFixedAmount);
        _result.fixedAmount = _tmpFixedAmount;
        final String _tmpMinAmountFixed;
        _tmpMinAmountFixed = _cursor.getString(_cursorIndexOfMinAmountFixed);
        _result.minAmountFixed = _tmpMinAmountFixed;
        final String _tmpMaxAmountFixed;
        _tmpMaxAmountFixed = _cursor.getString(_cursorIndexOfMaxAmountFixed);
        _result.maxAmountFixed = _tmpMaxAmountFixed;
        // The nested detail may be null here.
        _result.productPaymentDetail = _tmpProduct;
      } else {
        // No matching operator id yields null.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed and query returned to the pool on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the single product whose UI scenario is TelcellPurse, or null if there is none.
   */
  @Override
  public ProductData getTelcellPayment() {
    // No bound parameters; the literal is fixed in the SQL. LIKE without wildcards matches the
    // whole text, ignoring ASCII case, so TelcellPurseBuyerId does not match here; that value
    // belongs to getTelcellIdPayment. LIMIT 1 keeps one row if several share the scenario.
    final String _sql = "SELECT * FROM productdata WHERE productproduct_ui_scenario LIKE \"TelcellPurse\" LIMIT 1";
    // Zero arguments, since the scenario is part of the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Guard before the query, as in every blocking method.
    this.__db.assertNotSuspendingTransaction();
    // Synchronous query with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 25 columns are resolved even though only one row is mapped.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "product_details");
      final int _cursorIndexOfMinAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "min_amount");
      final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_amount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfRateType = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_type");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfSubEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_enabled");
      final int _cursorIndexOfFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_disabled");
      final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "ident_permission");
      final int _cursorIndexOfFixedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedAmount");
      final int _cursorIndexOfMinAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "minAmountFixed");
      final int _cursorIndexOfMaxAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmountFixed");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_id");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_key");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_name");
      final int _cursorIndexOfProductUiScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_ui_scenario");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_description");
      final int _cursorIndexOfProductResources = CursorUtil.getColumnIndexOrThrow(_cursor, "productresources");
      final int _cursorIndexOfProductCustomApi = CursorUtil.getColumnIndexOrThrow(_cursor, "productcustomApi");
      final int _cursorIndexOfProductExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "productextended_parameters");
      final int _cursorIndexOfProductPropertySchemaProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "productproperties");
      final ProductData _result;
      // Empty result: the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final ProductData.ProductPaymentDetail _tmpProduct;
        // The row must satisfy this for a detail to exist; a match on the scenario column means
        // productproduct_ui_scenario is non-NULL, so matched rows always get a detail and product.
        if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
          final ProductData.ProductPaymentDetail.Product _tmpProductProduct;
          if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
            final ProductData.ProductPaymentDetail.Product.PropertySchema _tmpProductPropertySchema;
            // The schema is still optional and depends only on productproperties.
            if (!_cursor.isNull(_cursorIndexOfProductPropertySchemaProperties)) {
              _tmpProductPropertySchema = new ProductData.ProductPaymentDetail.Product.PropertySchema();
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfProductPropertySchemaProperties);
              _tmpProductPropertySchema.properties = __roomConverters.toPropertyList(_tmp);
            } else {
              _tmpProductPropertySchema = null;
            }
            _tmpProductProduct = new ProductData.ProductPaymentDetail.Product();
            // Product fields are read exactly as in getAll.
            _tmpProductProduct.id = _cursor.getLong(_cursorIndexOfProductId);
            _tmpProductProduct.key = _cursor.getString(_cursorIndexOfProductKey);
            _tmpProductProduct.name = _cursor.getString(_cursorIndexOfProductName);
            _tmpProductProduct.uiScenario = _cursor.getString(_cursorIndexOfProductUiScenario);
            _tmpProductProduct.setDescription(_cursor.getString(_cursorIndexOfProductDescription));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfProductResources);
            // Resources restored through the converter.
            _tmpProductProduct.resources = __roomConverters.toResourcesList(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfProductCustomApi);
            _tmpProductProduct.customApi = __roomConverters.toCustomApi(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfProductExtendedParameters);
            _tmpProductProduct.setExtendedParameters(__roomConverters.toExtendedParamList(_tmp_3));
            _tmpProductProduct.propertySchema = _tmpProductPropertySchema;
          } else {
            _tmpProductProduct = null;
          }
          _tmpProduct = new ProductData.ProductPaymentDetail();
          _tmpProduct.product = _tmpProductProduct;
        } else {
          _tmpProduct = null;
        }
        // The entity is assembled after its nested detail.
        _result = new ProductData();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        final Long _tmpOperatorId;
        // Nullable id columns keep null rather than 0.
        if (_cursor.isNull(_cursorIndexOfOperatorId)) {
          _tmpOperatorId = null;
        } else {
          _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
        }
        _result.setOperatorId(_tmpOperatorId);
        final Long _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        }
        _result.setServiceId(_tmpServiceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDetails);
        // Detail list rebuilt from its stored text.
        _result.setDetails(__roomConverters.toDetailList(_tmp_4));
        final Double _tmpMinAmount;
        if (_cursor.isNull(_cursorIndexOfMinAmount)) {
          _tmpMinAmount = null;
        } else {
          _tmpMinAmount = _cursor.getDouble(_cursorIndexOfMinAmount);
        }
        _result.setMinAmount(_tmpMinAmount);
        final Double _tmpMaxAmount;
        if (_cursor.isNull(_cursorIndexOfMaxAmount)) {
          _tmpMaxAmount = null;
        } else {
          _tmpMaxAmount = _cursor.getDouble(_cursorIndexOfMaxAmount);
        }
        _result.setMaxAmount(_tmpMaxAmount);
        final float _tmpRate;
        _tmpRate = _cursor.getFloat(_cursorIndexOfRate);
        // rate restored as a float.
        _result.setRate(_tmpRate);
        final int _tmpRateType;
        _tmpRateType = _cursor.getInt(_cursorIndexOfRateType);
        _result.setRateType(_tmpRateType);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfSearchTags);
        _result.setSearchTags(__roomConverters.toStringList(_tmp_5));
        final Boolean _tmpSubEnabled;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSubEnabled)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSubEnabled);
        }
        // Nonzero means true; NULL stays null.
        _tmpSubEnabled = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setSubEnabled(_tmpSubEnabled);
        final Boolean _tmpFavoritesDisabled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFavoritesDisabled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfFavoritesDisabled);
        }
        _tmpFavoritesDisabled = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setFavoritesDisabled(_tmpFavoritesDisabled);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfIdentPermission);
        // Ident permission list restored.
        _result.setIdentPermission(__roomConverters.toIntegerList(_tmp_8));
        final String _tmpFixedAmount;
        _tmpFixedAmount = _cursor.getString(_cursorIndexOfFixedAmount);
        _result.fixedAmount = _tmpFixedAmount;
        final String _tmpMinAmountFixed;
        _tmpMinAmountFixed = _cursor.getString(_cursorIndexOfMinAmountFixed);
        _result.minAmountFixed = _tmpMinAmountFixed;
        final String _tmpMaxAmountFixed;
        _tmpMaxAmountFixed = _cursor.getString(_cursorIndexOfMaxAmountFixed);
        _result.maxAmountFixed = _tmpMaxAmountFixed;
        // Nested detail attached to the result.
        _result.productPaymentDetail = _tmpProduct;
      } else {
        // Returns null when no TelcellPurse row exists.
        _result = null;
      }
      return _result;
    } finally {
      // Resources freed in finally on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the single product whose UI scenario is BonPurse, or null if there is none.
   */
  @Override
  public ProductData getBonWallet() {
    // Whole-value, ASCII case-insensitive match on the literal BonPurse; LIMIT 1 keeps only the
    // first match SQLite returns.
    final String _sql = "SELECT * FROM productdata WHERE productproduct_ui_scenario LIKE \"BonPurse\" LIMIT 1";
    // No arguments to bind; the scenario is fixed in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking-call guard before the query runs.
    this.__db.assertNotSuspendingTransaction();
    // Live cursor opened synchronously.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name-based index lookups, identical to the other readers.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "product_details");
      final int _cursorIndexOfMinAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "min_amount");
      final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_amount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfRateType = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_type");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfSubEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_enabled");
      final int _cursorIndexOfFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_disabled");
      final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "ident_permission");
      final int _cursorIndexOfFixedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedAmount");
      final int _cursorIndexOfMinAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "minAmountFixed");
      final int _cursorIndexOfMaxAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmountFixed");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_id");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_key");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_name");
      final int _cursorIndexOfProductUiScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_ui_scenario");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_description");
      final int _cursorIndexOfProductResources = CursorUtil.getColumnIndexOrThrow(_cursor, "productresources");
      final int _cursorIndexOfProductCustomApi = CursorUtil.getColumnIndexOrThrow(_cursor, "productcustomApi");
      final int _cursorIndexOfProductExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "productextended_parameters");
      final int _cursorIndexOfProductPropertySchemaProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "productproperties");
      final ProductData _result;
      // No BonPurse row gives the null result below.
      if(_cursor.moveToFirst()) {
        final ProductData.ProductPaymentDetail _tmpProduct;
        // A matched row always has a non-NULL scenario column, so it passes this test and gets a
        // detail.
        if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
          final ProductData.ProductPaymentDetail.Product _tmpProductProduct;
          if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
            final ProductData.ProductPaymentDetail.Product.PropertySchema _tmpProductPropertySchema;
            // PropertySchema built only from a non-NULL productproperties value.
            if (!_cursor.isNull(_cursorIndexOfProductPropertySchemaProperties)) {
              _tmpProductPropertySchema = new ProductData.ProductPaymentDetail.Product.PropertySchema();
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfProductPropertySchemaProperties);
              _tmpProductPropertySchema.properties = __roomConverters.toPropertyList(_tmp);
            } else {
              _tmpProductPropertySchema = null;
            }
            _tmpProductProduct = new ProductData.ProductPaymentDetail.Product();
            // productproduct_id read as a primitive long.
            _tmpProductProduct.id = _cursor.getLong(_cursorIndexOfProductId);
            _tmpProductProduct.key = _cursor.getString(_cursorIndexOfProductKey);
            _tmpProductProduct.name = _cursor.getString(_cursorIndexOfProductName);
            _tmpProductProduct.uiScenario = _cursor.getString(_cursorIndexOfProductUiScenario);
            _tmpProductProduct.setDescription(_cursor.getString(_cursorIndexOfProductDescription));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfProductResources);
            // Resources text converted back to a list.
            _tmpProductProduct.resources = __roomConverters.toResourcesList(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfProductCustomApi);
            _tmpProductProduct.customApi = __roomConverters.toCustomApi(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfProductExtendedParameters);
            _tmpProductProduct.setExtendedParameters(__roomConverters.toExtendedParamList(_tmp_3));
            _tmpProductProduct.propertySchema = _tmpProductPropertySchema;
          } else {
            _tmpProductProduct = null;
          }
          _tmpProduct = new ProductData.ProductPaymentDetail();
          _tmpProduct.product = _tmpProductProduct;
        } else {
          _tmpProduct = null;
        }
        // Top-level entity filled after the nested part.
        _result = new ProductData();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        final Long _tmpOperatorId;
        // operator_id kept null when NULL.
        if (_cursor.isNull(_cursorIndexOfOperatorId)) {
          _tmpOperatorId = null;
        } else {
          _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
        }
        _result.setOperatorId(_tmpOperatorId);
        final Long _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        }
        _result.setServiceId(_tmpServiceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDetails);
        // Details converted back from text.
        _result.setDetails(__roomConverters.toDetailList(_tmp_4));
        final Double _tmpMinAmount;
        if (_cursor.isNull(_cursorIndexOfMinAmount)) {
          _tmpMinAmount = null;
        } else {
          _tmpMinAmount = _cursor.getDouble(_cursorIndexOfMinAmount);
        }
        _result.setMinAmount(_tmpMinAmount);
        final Double _tmpMaxAmount;
        if (_cursor.isNull(_cursorIndexOfMaxAmount)) {
          _tmpMaxAmount = null;
        } else {
          _tmpMaxAmount = _cursor.getDouble(_cursorIndexOfMaxAmount);
        }
        _result.setMaxAmount(_tmpMaxAmount);
        final float _tmpRate;
        _tmpRate = _cursor.getFloat(_cursorIndexOfRate);
        // rate read as float, no NULL check.
        _result.setRate(_tmpRate);
        final int _tmpRateType;
        _tmpRateType = _cursor.getInt(_cursorIndexOfRateType);
        _result.setRateType(_tmpRateType);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfSearchTags);
        _result.setSearchTags(__roomConverters.toStringList(_tmp_5));
        final Boolean _tmpSubEnabled;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSubEnabled)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSubEnabled);
        }
        // Integer flag turned back into a nullable Boolean.
        _tmpSubEnabled = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setSubEnabled(_tmpSubEnabled);
        final Boolean _tmpFavoritesDisabled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFavoritesDisabled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfFavoritesDisabled);
        }
        _tmpFavoritesDisabled = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setFavoritesDisabled(_tmpFavoritesDisabled);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfIdentPermission);
        // Ident permission list restored through the converter.
        _result.setIdentPermission(__roomConverters.toIntegerList(_tmp_8));
        final String _tmpFixedAmount;
        _tmpFixedAmount = _cursor.getString(_cursorIndexOfFixedAmount);
        _result.fixedAmount = _tmpFixedAmount;
        final String _tmpMinAmountFixed;
        _tmpMinAmountFixed = _cursor.getString(_cursorIndexOfMinAmountFixed);
        _result.minAmountFixed = _tmpMinAmountFixed;
        final String _tmpMaxAmountFixed;
        _tmpMaxAmountFixed = _cursor.getString(_cursorIndexOfMaxAmountFixed);
        _result.maxAmountFixed = _tmpMaxAmountFixed;
        // The rebuilt detail goes on the result.
        _result.productPaymentDetail = _tmpProduct;
      } else {
        // No BonPurse row: null.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are released whether the mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the single product whose UI scenario is TelcellPurseBuyerId, or null if there is none.
   */
  @Override
  public ProductData getTelcellIdPayment() {
    // Whole-value match on TelcellPurseBuyerId; a row with scenario TelcellPurse does not match,
    // because LIKE has no wildcard here to reach the longer text.
    final String _sql = "SELECT * FROM productdata WHERE productproduct_ui_scenario LIKE \"TelcellPurseBuyerId\" LIMIT 1";
    // Zero-argument pooled query, released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the other blocking readers.
    this.__db.assertNotSuspendingTransaction();
    // Query runs immediately on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes by name, so the mapping is independent of physical column order.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "product_details");
      final int _cursorIndexOfMinAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "min_amount");
      final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_amount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfRateType = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_type");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfSubEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_enabled");
      final int _cursorIndexOfFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_disabled");
      final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "ident_permission");
      final int _cursorIndexOfFixedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedAmount");
      final int _cursorIndexOfMinAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "minAmountFixed");
      final int _cursorIndexOfMaxAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmountFixed");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_id");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_key");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_name");
      final int _cursorIndexOfProductUiScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_ui_scenario");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_description");
      final int _cursorIndexOfProductResources = CursorUtil.getColumnIndexOrThrow(_cursor, "productresources");
      final int _cursorIndexOfProductCustomApi = CursorUtil.getColumnIndexOrThrow(_cursor, "productcustomApi");
      final int _cursorIndexOfProductExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "productextended_parameters");
      final int _cursorIndexOfProductPropertySchemaProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "productproperties");
      final ProductData _result;
      // An empty result falls through to the null return.
      if(_cursor.moveToFirst()) {
        final ProductData.ProductPaymentDetail _tmpProduct;
        // Always true for a matched row, since its scenario column is non-NULL.
        if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
          final ProductData.ProductPaymentDetail.Product _tmpProductProduct;
          if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
            final ProductData.ProductPaymentDetail.Product.PropertySchema _tmpProductPropertySchema;
            // Schema only when productproperties holds a value.
            if (!_cursor.isNull(_cursorIndexOfProductPropertySchemaProperties)) {
              _tmpProductPropertySchema = new ProductData.ProductPaymentDetail.Product.PropertySchema();
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfProductPropertySchemaProperties);
              _tmpProductPropertySchema.properties = __roomConverters.toPropertyList(_tmp);
            } else {
              _tmpProductPropertySchema = null;
            }
            _tmpProductProduct = new ProductData.ProductPaymentDetail.Product();
            // A NULL product id would come back as 0.
            _tmpProductProduct.id = _cursor.getLong(_cursorIndexOfProductId);
            _tmpProductProduct.key = _cursor.getString(_cursorIndexOfProductKey);
            _tmpProductProduct.name = _cursor.getString(_cursorIndexOfProductName);
            _tmpProductProduct.uiScenario = _cursor.getString(_cursorIndexOfProductUiScenario);
            _tmpProductProduct.setDescription(_cursor.getString(_cursorIndexOfProductDescription));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfProductResources);
            // Resources rebuilt by the converter.
            _tmpProductProduct.resources = __roomConverters.toResourcesList(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfProductCustomApi);
            _tmpProductProduct.customApi = __roomConverters.toCustomApi(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfProductExtendedParameters);
            _tmpProductProduct.setExtendedParameters(__roomConverters.toExtendedParamList(_tmp_3));
            _tmpProductProduct.propertySchema = _tmpProductPropertySchema;
          } else {
            _tmpProductProduct = null;
          }
          _tmpProduct = new ProductData.ProductPaymentDetail();
          _tmpProduct.product = _tmpProductProduct;
        } else {
          _tmpProduct = null;
        }
        // Entity assembled from the same row.
        _result = new ProductData();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        final Long _tmpOperatorId;
        // Null-preserving read of operator_id.
        if (_cursor.isNull(_cursorIndexOfOperatorId)) {
          _tmpOperatorId = null;
        } else {
          _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
        }
        _result.setOperatorId(_tmpOperatorId);
        final Long _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        }
        _result.setServiceId(_tmpServiceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDetails);
        // Details restored from stored text.
        _result.setDetails(__roomConverters.toDetailList(_tmp_4));
        final Double _tmpMinAmount;
        if (_cursor.isNull(_cursorIndexOfMinAmount)) {
          _tmpMinAmount = null;
        } else {
          _tmpMinAmount = _cursor.getDouble(_cursorIndexOfMinAmount);
        }
        _result.setMinAmount(_tmpMinAmount);
        final Double _tmpMaxAmount;
        if (_cursor.isNull(_cursorIndexOfMaxAmount)) {
          _tmpMaxAmount = null;
        } else {
          _tmpMaxAmount = _cursor.getDouble(_cursorIndexOfMaxAmount);
        }
        _result.setMaxAmount(_tmpMaxAmount);
        final float _tmpRate;
        _tmpRate = _cursor.getFloat(_cursorIndexOfRate);
        // rate read as float.
        _result.setRate(_tmpRate);
        final int _tmpRateType;
        _tmpRateType = _cursor.getInt(_cursorIndexOfRateType);
        _result.setRateType(_tmpRateType);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfSearchTags);
        _result.setSearchTags(__roomConverters.toStringList(_tmp_5));
        final Boolean _tmpSubEnabled;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSubEnabled)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSubEnabled);
        }
        // Three-state Boolean restored from the Integer.
        _tmpSubEnabled = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setSubEnabled(_tmpSubEnabled);
        final Boolean _tmpFavoritesDisabled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFavoritesDisabled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfFavoritesDisabled);
        }
        _tmpFavoritesDisabled = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setFavoritesDisabled(_tmpFavoritesDisabled);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfIdentPermission);
        // Integer list restored.
        _result.setIdentPermission(__roomConverters.toIntegerList(_tmp_8));
        final String _tmpFixedAmount;
        _tmpFixedAmount = _cursor.getString(_cursorIndexOfFixedAmount);
        _result.fixedAmount = _tmpFixedAmount;
        final String _tmpMinAmountFixed;
        _tmpMinAmountFixed = _cursor.getString(_cursorIndexOfMinAmountFixed);
        _result.minAmountFixed = _tmpMinAmountFixed;
        final String _tmpMaxAmountFixed;
        _tmpMaxAmountFixed = _cursor.getString(_cursorIndexOfMaxAmountFixed);
        _result.maxAmountFixed = _tmpMaxAmountFixed;
        // Nested detail attached.
        _result.productPaymentDetail = _tmpProduct;
      } else {
        // No TelcellPurseBuyerId row: null.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed and query returned to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unlike the other reads, it returns a Single that runs the query each time it is subscribed,
   * not when this method is called. The argument is bound now, once, into a statement that every
   * later subscription reuses.
   */
  @Override
  public Single<List<ProductData>> getProductListByScenario(final String scenario) {
    // The scenario acts as a LIKE pattern, so a caller's % or _ work as wildcards; without them
    // the match is on the whole value, ignoring ASCII case. There is no LIMIT, so every matching
    // row is returned.
    final String _sql = "SELECT * FROM productdata WHERE productproduct_ui_scenario LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null scenario binds NULL, and LIKE NULL matches no rows, so the Single then emits an empty
    // list.
    if (scenario == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The scenario is bound as text before any subscription, and the final parameter keeps it
      // fixed for the life of this Single.
      _statement.bindString(_argIndex, scenario);
    }
    // RxRoom.createSingle calls call() on subscription and emits the returned list, or an error if
    // call() throws.
    return RxRoom.createSingle(new Callable<List<ProductData>>() {
      @Override
      public List<ProductData> call() throws Exception {
        // The cursor is opened inside call(), so each subscription runs a fresh query against the
        // same bound statement. No suspending-transaction guard is called on this path.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved anew on every subscription.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_id");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "product_details");
          final int _cursorIndexOfMinAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "min_amount");
          final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_amount");
          final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
          final int _cursorIndexOfRateType = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_type");
          final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
          final int _cursorIndexOfSubEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_enabled");
          final int _cursorIndexOfFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_disabled");
          final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "ident_permission");
          final int _cursorIndexOfFixedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedAmount");
          final int _cursorIndexOfMinAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "minAmountFixed");
          final int _cursorIndexOfMaxAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmountFixed");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_id");
          final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_key");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_name");
          final int _cursorIndexOfProductUiScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_ui_scenario");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_description");
          final int _cursorIndexOfProductResources = CursorUtil.getColumnIndexOrThrow(_cursor, "productresources");
          final int _cursorIndexOfProductCustomApi = CursorUtil.getColumnIndexOrThrow(_cursor, "productcustomApi");
          final int _cursorIndexOfProductExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "productextended_parameters");
          final int _cursorIndexOfProductPropertySchemaProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "productproperties");
          // Sized from the cursor's row count, then filled in the loop.
          final List<ProductData> _result = new ArrayList<ProductData>(_cursor.getCount());
          // An empty result skips the loop, so subscribers receive an empty list, not an error.
          while (_cursor.moveToNext()) {
            final ProductData _item;
            final ProductData.ProductPaymentDetail _tmpProduct;
            // Detail built when any product column holds a value; rows matched by scenario always
            // pass.
            if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
              final ProductData.ProductPaymentDetail.Product _tmpProductProduct;
              if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
                final ProductData.ProductPaymentDetail.Product.PropertySchema _tmpProductPropertySchema;
                // Schema only when productproperties is non-NULL.
                if (!_cursor.isNull(_cursorIndexOfProductPropertySchemaProperties)) {
                  _tmpProductPropertySchema = new ProductData.ProductPaymentDetail.Product.PropertySchema();
                  final String _tmp;
                  _tmp = _cursor.getString(_cursorIndexOfProductPropertySchemaProperties);
                  _tmpProductPropertySchema.properties = __roomConverters.toPropertyList(_tmp);
                } else {
                  _tmpProductPropertySchema = null;
                }
                _tmpProductProduct = new ProductData.ProductPaymentDetail.Product();
                // Product id reads 0 if its column is NULL.
                _tmpProductProduct.id = _cursor.getLong(_cursorIndexOfProductId);
                _tmpProductProduct.key = _cursor.getString(_cursorIndexOfProductKey);
                _tmpProductProduct.name = _cursor.getString(_cursorIndexOfProductName);
                _tmpProductProduct.uiScenario = _cursor.getString(_cursorIndexOfProductUiScenario);
                _tmpProductProduct.setDescription(_cursor.getString(_cursorIndexOfProductDescription));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfProductResources);
                // Resources restored through the converter.
                _tmpProductProduct.resources = __roomConverters.toResourcesList(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfProductCustomApi);
                _tmpProductProduct.customApi = __roomConverters.toCustomApi(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfProductExtendedParameters);
                _tmpProductProduct.setExtendedParameters(__roomConverters.toExtendedParamList(_tmp_3));
                _tmpProductProduct.propertySchema = _tmpProductPropertySchema;
              } else {
                _tmpProductProduct = null;
              }
              _tmpProduct = new ProductData.ProductPaymentDetail();
              _tmpProduct.product = _tmpProductProduct;
            } else {
              _tmpProduct = null;
            }
            // Fresh ProductData per row; no object is shared between list entries.
            _item = new ProductData();
            _item.uid = _cursor.getInt(_cursorIndexOfUid);
            final Long _tmpOperatorId;
            // NULL operator_id stays null.
            if (_cursor.isNull(_cursorIndexOfOperatorId)) {
              _tmpOperatorId = null;
            } else {
              _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
            }
            _item.setOperatorId(_tmpOperatorId);
            final Long _tmpServiceId;
            if (_cursor.isNull(_cursorIndexOfServiceId)) {
              _tmpServiceId = null;
            } else {
              _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
            }
            _item.setServiceId(_tmpServiceId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfDetails);
            // Details restored from text.
            _item.setDetails(__roomConverters.toDetailList(_tmp_4));
            final Double _tmpMinAmount;
            if (_cursor.isNull(_cursorIndexOfMinAmount)) {
              _tmpMinAmount = null;
            } else {
              _tmpMinAmount = _cursor.getDouble(_cursorIndexOfMinAmount);
            }
            _item.setMinAmount(_tmpMinAmount);
            final Double _tmpMaxAmount;
            if (_cursor.isNull(_cursorIndexOfMaxAmount)) {
              _tmpMaxAmount = null;
            } else {
              _tmpMaxAmount = _cursor.getDouble(_cursorIndexOfMaxAmount);
            }
            _item.setMaxAmount(_tmpMaxAmount);
            final float _tmpRate;
            _tmpRate = _cursor.getFloat(_cursorIndexOfRate);
            // rate read as a float.
            _item.setRate(_tmpRate);
            final int _tmpRateType;
            _tmpRateType = _cursor.getInt(_cursorIndexOfRateType);
            _item.setRateType(_tmpRateType);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSearchTags);
            _item.setSearchTags(__roomConverters.toStringList(_tmp_5));
            final Boolean _tmpSubEnabled;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSubEnabled)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfSubEnabled);
            }
            // Stored integer to nullable Boolean: nonzero is true.
            _tmpSubEnabled = _tmp_6 == null ? null : _tmp_6 != 0;
            _item.setSubEnabled(_tmpSubEnabled);
            final Boolean _tmpFavoritesDisabled;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfFavoritesDisabled)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfFavoritesDisabled);
            }
            _tmpFavoritesDisabled = _tmp_7 == null ? null : _tmp_7 != 0;
            _item.setFavoritesDisabled(_tmpFavoritesDisabled);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfIdentPermission);
            // Ident permission list restored.
            _item.setIdentPermission(__roomConverters.toIntegerList(_tmp_8));
            final String _tmpFixedAmount;
            _tmpFixedAmount = _cursor.getString(_cursorIndexOfFixedAmount);
            _item.fixedAmount = _tmpFixedAmount;
            final String _tmpMinAmountFixed;
            _tmpMinAmountFixed = _cursor.getString(_cursorIndexOfMinAmountFixed);
            _item.minAmountFixed = _tmpMinAmountFixed;
            final String _tmpMaxAmountFixed;
            _tmpMaxAmountFixed = _cursor.getString(_cursorIndexOfMaxAmountFixed);
            _item.maxAmountFixed = _tmpMaxAmountFixed;
            // Nested detail attached, possibly null.
            _item.productPaymentDetail = _tmpProduct;
            _result.add(_item);
          }
          // The list goes straight to the subscriber through the Single.
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays bound so later subscriptions can
          // rerun it.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this callable is garbage-collected, since every
      // subscription depends on it while the callable lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row whose search_tags text contains the query, as a list that is empty when
   * nothing matches.
   */
  @Override
  public List<ProductData> getProductBySearch(String query) {
    // '%' || ? || '%' wraps the bound text in wildcards, making an ASCII case-insensitive
    // substring test on the stored tag text. Example: the query bon matches any row whose tag text
    // contains Bon. A % or _ inside the query also acts as a wildcard.
    final String _sql = "SELECT * FROM productdata WHERE search_tags LIKE \'%\' || ? || \'%\'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null query, '%' || NULL || '%' is NULL, so no row matches and the list is empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The query is bound as a parameter, not pasted into the SQL, so quotes in it cannot change
      // the statement.
      _statement.bindString(_argIndex, query);
    }
    // Blocking-call guard, after binding.
    this.__db.assertNotSuspendingTransaction();
    // Synchronous query returning a live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based index lookups as getAll.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "product_details");
      final int _cursorIndexOfMinAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "min_amount");
      final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_amount");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfRateType = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_type");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfSubEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_enabled");
      final int _cursorIndexOfFavoritesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_disabled");
      final int _cursorIndexOfIdentPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "ident_permission");
      final int _cursorIndexOfFixedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedAmount");
      final int _cursorIndexOfMinAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "minAmountFixed");
      final int _cursorIndexOfMaxAmountFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAmountFixed");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_id");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_key");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_name");
      final int _cursorIndexOfProductUiScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_ui_scenario");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productproduct_description");
      final int _cursorIndexOfProductResources = CursorUtil.getColumnIndexOrThrow(_cursor, "productresources");
      final int _cursorIndexOfProductCustomApi = CursorUtil.getColumnIndexOrThrow(_cursor, "productcustomApi");
      final int _cursorIndexOfProductExtendedParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "productextended_parameters");
      final int _cursorIndexOfProductPropertySchemaProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "productproperties");
      // Capacity taken from the cursor's row count.
      final List<ProductData> _result = new ArrayList<ProductData>(_cursor.getCount());
      // No matches means the loop never runs and an empty list comes back.
      while (_cursor.moveToNext()) {
        final ProductData _item;
        final ProductData.ProductPaymentDetail _tmpProduct;
        // Detail exists only when some product column is non-NULL.
        if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
          final ProductData.ProductPaymentDetail.Product _tmpProductProduct;
          if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductKey) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfProductUiScenario) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductResources) && _cursor.isNull(_cursorIndexOfProductCustomApi) && _cursor.isNull(_cursorIndexOfProductExtendedParameters) && _cursor.isNull(_cursorIndexOfProductPropertySchemaProperties))) {
            final ProductData.ProductPaymentDetail.Product.PropertySchema _tmpProductPropertySchema;
            // Schema built only from a non-NULL productproperties value.
            if (!_cursor.isNull(_cursorIndexOfProductPropertySchemaProperties)) {
              _tmpProductPropertySchema = new ProductData.ProductPaymentDetail.Product.PropertySchema();
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfProductPropertySchemaProperties);
              _tmpProductPropertySchema.properties = __roomConverters.toPropertyList(_tmp);
            } else {
              _tmpProductPropertySchema = null;
            }
            _tmpProductProduct = new ProductData.ProductPaymentDetail.Product();
            // A NULL product id reads as 0.
            _tmpProductProduct.id = _cursor.getLong(_cursorIndexOfProductId);
            _tmpProductProduct.key = _cursor.getString(_cursorIndexOfProductKey);
            _tmpProductProduct.name = _cursor.getString(_cursorIndexOfProductName);
            _tmpProductProduct.uiScenario = _cursor.getString(_cursorIndexOfProductUiScenario);
            _tmpProductProduct.setDescription(_cursor.getString(_cursorIndexOfProductDescription));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfProductResources);
            // Resources restored through the converter.
            _tmpProductProduct.resources = __roomConverters.toResourcesList(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfProductCustomApi);
            _tmpProductProduct.customApi = __roomConverters.toCustomApi(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfProductExtendedParameters);
            _tmpProductProduct.setExtendedParameters(__roomConverters.toExtendedParamList(_tmp_3));
            _tmpProductProduct.propertySchema = _tmpProductPropertySchema;
          } else {
            _tmpProductProduct = null;
          }
          _tmpProduct = new ProductData.ProductPaymentDetail();
          _tmpProduct.product = _tmpProductProduct;
        } else {
          _tmpProduct = null;
        }
        // One new ProductData per matching row.
        _item = new ProductData();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        final Long _tmpOperatorId;
        // NULL operator_id stays null.
        if (_cursor.isNull(_cursorIndexOfOperatorId)) {
          _tmpOperatorId = null;
        } else {
          _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
        }
        _item.setOperatorId(_tmpOperatorId);
        final Long _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        }
        _item.setServiceId(_tmpServiceId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDetails);
        // Details restored from text.
        _item.setDetails(__roomConverters.toDetailList(_tmp_4));
        final Double _tmpMinAmount;
        if (_cursor.isNull(_cursorIndexOfMinAmount)) {
          _tmpMinAmount = null;
        } else {
          _tmpMinAmount = _cursor.getDouble(_cursorIndexOfMinAmount);
        }
        _item.setMinAmount(_tmpMinAmount);
        final Double _tmpMaxAmount;
        if (_cursor.isNull(_cursorIndexOfMaxAmount)) {
          _tmpMaxAmount = null;
        } else {
          _tmpMaxAmount = _cursor.getDouble(_cursorIndexOfMaxAmount);
        }
        _item.setMaxAmount(_tmpMaxAmount);
        final float _tmpRate;
        _tmpRate = _cursor.getFloat(_cursorIndexOfRate);
        // rate read back as float.
        _item.setRate(_tmpRate);
        final int _tmpRateType;
        _tmpRateType = _cursor.getInt(_cursorIndexOfRateType);
        _item.setRateType(_tmpRateType);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfSearchTags);
        // The tag text that the LIKE just matched is split back into a list here.
        _item.setSearchTags(__roomConverters.toStringList(_tmp_5));
        final Boolean _tmpSubEnabled;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSubEnabled)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSubEnabled);
        }
        // Stored integer to nullable Boolean.
        _tmpSubEnabled = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setSubEnabled(_tmpSubEnabled);
        final Boolean _tmpFavoritesDisabled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFavoritesDisabled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfFavoritesDisabled);
        }
        _tmpFavoritesDisabled = _tmp_7 == null ? null : _tmp_7 != 0;
        _item.setFavoritesDisabled(_tmpFavoritesDisabled);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfIdentPermission);
        // Ident permission list restored.
        _item.setIdentPermission(__roomConverters.toIntegerList(_tmp_8));
        final String _tmpFixedAmount;
        _tmpFixedAmount = _cursor.getString(_cursorIndexOfFixedAmount);
        _item.fixedAmount = _tmpFixedAmount;
        final String _tmpMinAmountFixed;
        _tmpMinAmountFixed = _cursor.getString(_cursorIndexOfMinAmountFixed);
        _item.minAmountFixed = _tmpMinAmountFixed;
        final String _tmpMaxAmountFixed;
        _tmpMaxAmountFixed = _cursor.getString(_cursorIndexOfMaxAmountFixed);
        _item.maxAmountFixed = _tmpMaxAmountFixed;
        // Nested detail attached.
        _item.productPaymentDetail = _tmpProduct;
        _result.add(_item);
      }
      // The list is complete before the cursor is closed, so callers never see a live cursor.
      return _result;
    } finally {
      // Cursor and pooled query released on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the number of rows in productdata; an empty table gives 0.
   */
  @Override
  public Integer getCount() {
    // count(*) with no WHERE counts every row, including rows whose columns are all NULL.
    final String _sql = "SELECT count(*) FROM productdata";
    // Zero-argument pooled query, released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same blocking-call guard as the other readers.
    this.__db.assertNotSuspendingTransaction();
    // Synchronous query; the result has one column.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // count(*) yields a single row; the else branch returns null only if the cursor is empty.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // Column 0 is the only result column; a NULL there maps to a null Integer rather than 0.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          // The count is read as int.
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed and query returned to the pool before the count is handed back.
      _cursor.close();
      _statement.release();
    }
  }
}
