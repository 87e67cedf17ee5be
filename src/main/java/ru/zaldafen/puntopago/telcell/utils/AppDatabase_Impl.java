/*
 * Implements the app's Room database: it creates, drops, checks and empties twenty-one SQLite
 * tables and hands out DAO objects that are built lazily. createOpenHelper wraps a RoomOpenHelper
 * delegate whose createAllTables, dropAllTables and onValidateSchema each hold a copy of the same
 * schema. A change to any table must therefore be made together in its CREATE statement, in its
 * expected TableInfo, and in the table lists of dropAllTables, createInvalidationTracker and
 * clearAllTables. Opening goes through onOpen, which stores the connection and starts the
 * invalidation tracker before user callbacks run. The nineteen DAO accessors all lock on this
 * instance, and each caches its DAO in a volatile field, so every caller gets the same DAO object.
 */
package ru.zaldafen.puntopago.telcell.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ru.zaldafen.puntopago.telcell.db.BonGroupDao;
import ru.zaldafen.puntopago.telcell.db.BonGroupDao_Impl;
import ru.zaldafen.puntopago.telcell.db.BonShopDao;
import ru.zaldafen.puntopago.telcell.db.BonShopDao_Impl;
import ru.zaldafen.puntopago.telcell.db.CovidQrDao;
import ru.zaldafen.puntopago.telcell.db.CovidQrDao_Impl;
import ru.zaldafen.puntopago.telcell.db.PersonalDataDao;
import ru.zaldafen.puntopago.telcell.db.PersonalDataDao_Impl;
import ru.zaldafen.puntopago.telcell.db.UserPersonificationDao;
import ru.zaldafen.puntopago.telcell.db.UserPersonificationDao_Impl;
import ru.zaldafen.puntopago.telcell.db.VarsDao;
import ru.zaldafen.puntopago.telcell.db.VarsDao_Impl;
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentDao;
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentDao_Impl;
import ru.zaldafen.puntopago.telcell.db.banner.BannerDao;
import ru.zaldafen.puntopago.telcell.db.banner.BannerDao_Impl;
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBannerDao;
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBannerDao_Impl;
import ru.zaldafen.puntopago.telcell.db.banner.story_like.StoryLikeInfoDao;
import ru.zaldafen.puntopago.telcell.db.banner.story_like.StoryLikeInfoDao_Impl;
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfWeekDao;
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfWeekDao_Impl;
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfYearDao;
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfYearDao_Impl;
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethodDao;
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethodDao_Impl;
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCouponDao;
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCouponDao_Impl;

/**
 * Final subclass of AppDatabase that supplies the abstract DAO accessors and the schema hooks Room
 * calls; the suppression silences unchecked and deprecation warnings raised by the Room calls
 * below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instance for one accessor below. It starts null, is written once inside
  // synchronized(this) and never cleared. Being volatile, a thread that reads it non-null outside
  // the lock also sees the fully constructed object.
  private volatile ProductsManager.ProductDataDao _productDataDao;

  // Filled by buttonDataDao(), whose name differs from this field's.
  private volatile ProductsManager.ButtonsDataDao _buttonsDataDao;

  private volatile ProductsManager.ViewSchemaDataDao _viewSchemaDataDao;

  private volatile GoodsDao _goodsDao;

  private volatile BonGroupDao _bonGroupDao;

  private volatile FavoriteGoodsDao _favoriteGoodsDao;

  private volatile BonShopDao _bonShopDao;

  private volatile AutoPaymentDao _autoPaymentDao;

  private volatile PersonalDataDao _personalDataDao;

  private volatile BonMinerOfWeekDao _bonMinerOfWeekDao;

  private volatile BonMinerOfYearDao _bonMinerOfYearDao;

  private volatile BonMiningMethodDao _bonMiningMethodDao;

  private volatile BannerDao _bannerDao;

  private volatile ScreenBannerDao _screenBannerDao;

  private volatile StoryLikeInfoDao _storyLikeInfoDao;

  // Filled by getUserPersonification(), not by a method named after the field.
  private volatile UserPersonificationDao _userPersonificationDao;

  private volatile GiftCouponDao _giftCouponDao;

  // Filled by getCovidQrDao().
  private volatile CovidQrDao _covidQrDao;

  // Filled by getVarsDao().
  private volatile VarsDao _varsDao;

  // RoomDatabase calls this during init with the builder's configuration. It builds the open
  // callback that holds the create, drop, open and validation logic, then asks the configured
  // factory for the SQLite helper that will invoke that callback when the file is first opened.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number given to the delegate is the schema version the helper compares with the version
    // stored in the file. The two strings after the delegate are identity hashes: the first must
    // equal the value inserted into room_master_table in createAllTables, and the second is an
    // alternative the helper also accepts as a match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(69) {
      // Runs when the helper creates a new database file, and again after dropAllTables during a
      // rebuild. IF NOT EXISTS makes a repeated call leave existing tables alone instead of
      // failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Twenty-five columns, matching the map built for ProductData in onValidateSchema. Apart
        // from the uid key, only rate and rate_type are NOT NULL, so every other column can come
        // back as null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductData` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `operator_id` INTEGER, `service_id` INTEGER, `name` TEXT, `product_details` TEXT, `min_amount` REAL, `max_amount` REAL, `rate` REAL NOT NULL, `rate_type` INTEGER NOT NULL, `search_tags` TEXT, `subscription_enabled` INTEGER, `favorite_disabled` INTEGER, `ident_permission` TEXT, `fixedAmount` TEXT, `minAmountFixed` TEXT, `maxAmountFixed` TEXT, `productproduct_id` INTEGER, `productproduct_key` TEXT, `productproduct_name` TEXT, `productproduct_ui_scenario` TEXT, `productproduct_description` TEXT, `productresources` TEXT, `productcustomApi` TEXT, `productextended_parameters` TEXT, `productproperties` TEXT)");
        // uid is the autoincrement key, while id is a separate nullable column, so two rows may
        // share an id value. button_data_id, is_group, product_id, service_id, favorites_disabled
        // and localized_icon are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ButtonData` (`id` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `button_data_id` INTEGER NOT NULL, `key` TEXT, `is_group` INTEGER NOT NULL, `product_id` INTEGER NOT NULL, `service_id` INTEGER NOT NULL, `logo_image` TEXT, `logo_image_hash` TEXT, `childs` TEXT, `view` TEXT, `background_color` TEXT, `favorites_disabled` INTEGER NOT NULL, `localized_icon` INTEGER NOT NULL, `extended_parameters` TEXT, `resources` TEXT)");
        // Same key scheme as ButtonData: an autoincrement uid as key, with a plain nullable id
        // beside it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ViewSchemaData` (`id` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categories` TEXT)");
        // Keyed by the text promoItemId rather than an integer, so a second row with the same
        // promoItemId violates the primary key. The column name order is wrapped in backticks
        // because ORDER is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Goods` (`id` INTEGER, `purchasedCount` INTEGER, `isFavorite` INTEGER, `promoItemId` TEXT NOT NULL, `localizedName` TEXT, `totalItems` INTEGER, `endDate` TEXT, `shopName` TEXT, `active` INTEGER, `enabled` INTEGER, `marketStatus` TEXT, `visible` INTEGER, `countTotal` INTEGER, `localizedDesc` TEXT, `topOrder` INTEGER, `description` TEXT, `promoItemGroupId` TEXT, `imgName` TEXT, `price` REAL, `name` TEXT, `images` TEXT, `shopId` TEXT, `identPermission` TEXT, `startDate` TEXT, `comingSoonValue` INTEGER, `order` INTEGER, PRIMARY KEY(`promoItemId`))");
        // Keyed by itemGroupId; every column is NOT NULL, so an insert must supply all four
        // values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BonGroup` (`itemName` TEXT NOT NULL, `localName` TEXT NOT NULL, `itemGroupId` TEXT NOT NULL, `isChecked` INTEGER NOT NULL, PRIMARY KEY(`itemGroupId`))");
        // Holds nothing but promoItemId as its key, so each id can appear at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteGoods` (`promoItemId` TEXT NOT NULL, PRIMARY KEY(`promoItemId`))");
        // Keyed by shopId; apart from the key, only isChecked is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BonShop` (`shopId` TEXT NOT NULL, `orgName` TEXT, `phone` TEXT, `shopLogo` TEXT, `logo` TEXT, `shopName` TEXT, `contactPerson` TEXT, `contactPhone` TEXT, `email` TEXT, `url` TEXT, `isChecked` INTEGER NOT NULL, PRIMARY KEY(`shopId`))");
        // Keyed by the integer createData, with no AUTOINCREMENT and a NOT NULL constraint, so the
        // caller supplies the key and two rows with the same createData collide.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CovidQr` (`createData` INTEGER NOT NULL, `fio` TEXT NOT NULL, `startAddress` TEXT NOT NULL, `endAddress` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `aim` TEXT NOT NULL, PRIMARY KEY(`createData`))");
        // id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so inserting null assigns the
        // next id. onValidateSchema accordingly expects notNull false for this column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BonMinerOfWeek` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `positionInRating` INTEGER NOT NULL, `minerName` TEXT NOT NULL, `bonsCount` TEXT NOT NULL, `isCurrentUser` INTEGER NOT NULL)");
        // Fifteen TEXT columns, all NOT NULL, keyed by pass; SQLite rejects a row that lacks any
        // of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PersonalData` (`lName` TEXT NOT NULL, `pass` TEXT NOT NULL, `identTime` TEXT NOT NULL, `addrBuilding` TEXT NOT NULL, `soccard` TEXT NOT NULL, `addrFlat` TEXT NOT NULL, `fullName` TEXT NOT NULL, `birthTime` TEXT NOT NULL, `result` TEXT NOT NULL, `addrCity` TEXT NOT NULL, `addrStreet` TEXT NOT NULL, `regTime` TEXT NOT NULL, `fName` TEXT NOT NULL, `phone` TEXT NOT NULL, `mName` TEXT NOT NULL, PRIMARY KEY(`pass`))");
        // Same column layout as BonMinerOfWeek, but a separate table, so week rows and year rows
        // are stored and cleared independently.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BonMinerOfYear` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `positionInRating` INTEGER NOT NULL, `minerName` TEXT NOT NULL, `bonsCount` TEXT NOT NULL, `isCurrentUser` INTEGER NOT NULL)");
        // Keyed by bonsMiningId with no autoincrement; every column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BonMiningMethod` (`bonsMiningId` INTEGER NOT NULL, `miningMethodName` TEXT NOT NULL, `actionType` TEXT NOT NULL, `actionProperty` TEXT NOT NULL, `localizedName` TEXT NOT NULL, `actionValue` TEXT NOT NULL, `listImageName` TEXT NOT NULL, `detailsImageName` TEXT NOT NULL, `bonsCount` INTEGER NOT NULL, `type` INTEGER NOT NULL, `localizedDesc` TEXT NOT NULL, `position` INTEGER NOT NULL, `used` INTEGER NOT NULL, PRIMARY KEY(`bonsMiningId`))");
        // bannerId is the autoincrement key, while id is an ordinary nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Banner` (`id` INTEGER, `bannerId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bannerActionProperty` TEXT, `bannerActionType` TEXT, `name` TEXT, `fileName` TEXT, `buttonId` TEXT, `bannerActionValue` TEXT, `storiesData` TEXT, `imageUrl` TEXT)");
        // Named in snake case, so queries and the tracker list must use screen_banner rather than
        // the class name shown in its validation message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screen_banner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `images` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `typeData` TEXT NOT NULL)");
        // Every column besides the key is nullable. The column _status keeps its leading
        // underscore here and in validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CurrentPersonificationStatus` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `result` INTEGER, `inProgress` INTEGER, `firstIdent` TEXT, `_status` INTEGER)");
        // All columns apart from the autoincrement id are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPersonificationRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `birthday` TEXT, `lName` TEXT, `fName` TEXT, `document` TEXT, `mName` TEXT, `expDate` TEXT, `soccard` TEXT, `status` INTEGER)");
        // Single-column table keyed by name, so each name is stored at most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CovidName` (`name` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // As in BonMinerOfWeek, the key storyLikeInfoId is nullable, so a null insert gets the
        // next id. bannerId here is a plain column with no foreign key enforcing a link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryLikeInfo` (`storyLikeInfoId` INTEGER PRIMARY KEY AUTOINCREMENT, `bannerId` INTEGER, `bannerStoryId` INTEGER, `isLiked` INTEGER)");
        // All six columns are NOT NULL, and id is the autoincrement key. Uniqueness of the service
        // and product pair comes from the next statement, not from the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auto_payment_state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `enable` INTEGER NOT NULL, `service_id` INTEGER NOT NULL, `product_key` TEXT NOT NULL, `is_sync` INTEGER NOT NULL, `amount` REAL NOT NULL)");
        // Unique index over (service_id, product_key). For example, a second row with service_id 5
        // and product_key "abc" violates it even though its id differs. The name and column order
        // must match the TableInfo.Index built in onValidateSchema.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_auto_payment_state_service_id_product_key` ON `auto_payment_state` (`service_id`, `product_key`)");
        // Keyed by name, so each name holds one level and one value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Vars` (`name` TEXT NOT NULL, `level` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // giftCouponId is the autoincrement key and id is a nullable plain column; the other
        // sixteen columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GiftCoupon` (`id` INTEGER, `giftCouponId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `discount` INTEGER NOT NULL, `price` INTEGER NOT NULL, `exptime` TEXT NOT NULL, `partnerlogo` TEXT NOT NULL, `partnertitle` TEXT NOT NULL, `useStopTime` TEXT NOT NULL, `campaigntitle` TEXT NOT NULL, `usetime` TEXT NOT NULL, `data` TEXT NOT NULL, `useid` INTEGER NOT NULL, `issuetime` TEXT NOT NULL, `issueid` INTEGER NOT NULL, `used` INTEGER NOT NULL, `couponid` INTEGER NOT NULL, `serviceId` INTEGER NOT NULL)");
        // Room's bookkeeping table. It is absent from dropAllTables, clearAllTables and the
        // tracker list, so it survives both clearing and rebuilds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key keeps exactly one row, so re-running creation
        // rewrites the stored hash instead of adding a row. This string must equal the first hash
        // passed to RoomOpenHelper, or opening the database fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '300ca6c4d06d2def88bb7037ac7bd74a')");
      }

      // The helper calls this when a version change is handled by rebuilding rather than
      // migrating. It removes every app table, then tells each registered callback through
      // onDestructiveMigration; createAllTables then builds the tables again, empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops follow the creation order. No foreign keys link these tables, so the order does
        // not affect success.
        _db.execSQL("DROP TABLE IF EXISTS `ProductData`");
        _db.execSQL("DROP TABLE IF EXISTS `ButtonData`");
        _db.execSQL("DROP TABLE IF EXISTS `ViewSchemaData`");
        _db.execSQL("DROP TABLE IF EXISTS `Goods`");
        _db.execSQL("DROP TABLE IF EXISTS `BonGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteGoods`");
        _db.execSQL("DROP TABLE IF EXISTS `BonShop`");
        _db.execSQL("DROP TABLE IF EXISTS `CovidQr`");
        _db.execSQL("DROP TABLE IF EXISTS `BonMinerOfWeek`");
        _db.execSQL("DROP TABLE IF EXISTS `PersonalData`");
        _db.execSQL("DROP TABLE IF EXISTS `BonMinerOfYear`");
        _db.execSQL("DROP TABLE IF EXISTS `BonMiningMethod`");
        _db.execSQL("DROP TABLE IF EXISTS `Banner`");
        _db.execSQL("DROP TABLE IF EXISTS `screen_banner`");
        _db.execSQL("DROP TABLE IF EXISTS `CurrentPersonificationStatus`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPersonificationRequest`");
        _db.execSQL("DROP TABLE IF EXISTS `CovidName`");
        _db.execSQL("DROP TABLE IF EXISTS `StoryLikeInfo`");
        // Dropping auto_payment_state also drops its unique index, which createAllTables
        // recreates.
        _db.execSQL("DROP TABLE IF EXISTS `auto_payment_state`");
        _db.execSQL("DROP TABLE IF EXISTS `Vars`");
        _db.execSQL("DROP TABLE IF EXISTS `GiftCoupon`");
        // mCallbacks is null when no callbacks were added to the builder. The loop indexes by
        // position and reads the size once instead of using an iterator.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new database and forwards to each registered callback,
      // which can then seed the empty tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time a connection is opened, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection first, so the invalidation tracker and the callbacks below, which
        // may query, see an open database.
        mDatabase = _db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker; without it, observers of those tables would not learn about
        // writes.
        internalInitInvalidationTracker(_db);
        // User onOpen callbacks run last, once tracking is ready.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migrations run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS synchronisation triggers found in the file, so a migration that rewrites
        // tables does not fire them. This schema declares no FTS tables of its own.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // The helper calls this after creation or migration to check the file against the schema
      // this class expects. Each block builds the expected TableInfo for one table, reads the real
      // one with TableInfo.read, and returns a failed result with an Expected/Found message at the
      // first difference. Once one table fails, later tables are not checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity of 25 equals the number of columns put below. Each TableInfo.Column
        // takes a name, type, notNull flag, primary key position (0 when not part of the key),
        // default value (null means none is expected) and where the info came from.
        final HashMap<String, TableInfo.Column> _columnsProductData = new HashMap<String, TableInfo.Column>(25);
        // uid is the sole key column at position 1, with notNull true to match INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL in createAllTables.
        _columnsProductData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("operator_id", new TableInfo.Column("operator_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("service_id", new TableInfo.Column("service_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("product_details", new TableInfo.Column("product_details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("min_amount", new TableInfo.Column("min_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("max_amount", new TableInfo.Column("max_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // rate and rate_type are the only non-key ProductData columns with notNull true, matching
        // their NOT NULL in the CREATE statement.
        _columnsProductData.put("rate", new TableInfo.Column("rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("rate_type", new TableInfo.Column("rate_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("search_tags", new TableInfo.Column("search_tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("subscription_enabled", new TableInfo.Column("subscription_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("favorite_disabled", new TableInfo.Column("favorite_disabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("ident_permission", new TableInfo.Column("ident_permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("fixedAmount", new TableInfo.Column("fixedAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("minAmountFixed", new TableInfo.Column("minAmountFixed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("maxAmountFixed", new TableInfo.Column("maxAmountFixed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("productproduct_id", new TableInfo.Column("productproduct_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("productproduct_key", new TableInfo.Column("productproduct_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("productproduct_name", new TableInfo.Column("productproduct_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("productproduct_ui_scenario", new TableInfo.Column("productproduct_ui_scenario", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("productproduct_description", new TableInfo.Column("productproduct_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("productresources", new TableInfo.Column("productresources", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("productcustomApi", new TableInfo.Column("productcustomApi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("productextended_parameters", new TableInfo.Column("productextended_parameters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductData.put("productproperties", new TableInfo.Column("productproperties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty expected sets, because ProductData is declared with no foreign keys and no
        // indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductData = new TableInfo("ProductData", _columnsProductData, _foreignKeysProductData, _indicesProductData);
        // Reads the table as it exists in the file, including its columns, foreign keys and
        // indices.
        final TableInfo _existingProductData = TableInfo.read(_db, "ProductData");
        // equals is false if any column differs in type, nullability or key position, or if a
        // column is missing or extra. The message names the table, its entity class and both
        // descriptions, so the difference can be read off directly.
        if (! _infoProductData.equals(_existingProductData)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductData(ru.zaldafen.puntopago.telcell.models.products.ProductData).\n"
                  + " Expected:\n" + _infoProductData + "\n"
                  + " Found:\n" + _existingProductData);
        }
        // ButtonData expects sixteen columns.
        final HashMap<String, TableInfo.Column> _columnsButtonData = new HashMap<String, TableInfo.Column>(16);
        // id is outside the key (position 0) and may be null, unlike uid on the next line.
        _columnsButtonData.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true here mirrors NOT NULL on button_data_id; changing only one side makes
        // validation fail on the next open.
        _columnsButtonData.put("button_data_id", new TableInfo.Column("button_data_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("is_group", new TableInfo.Column("is_group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("service_id", new TableInfo.Column("service_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("logo_image", new TableInfo.Column("logo_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("logo_image_hash", new TableInfo.Column("logo_image_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("childs", new TableInfo.Column("childs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("view", new TableInfo.Column("view", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("background_color", new TableInfo.Column("background_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("favorites_disabled", new TableInfo.Column("favorites_disabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("localized_icon", new TableInfo.Column("localized_icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("extended_parameters", new TableInfo.Column("extended_parameters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonData.put("resources", new TableInfo.Column("resources", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysButtonData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesButtonData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoButtonData = new TableInfo("ButtonData", _columnsButtonData, _foreignKeysButtonData, _indicesButtonData);
        // Reads the real ButtonData layout for the comparison below.
        final TableInfo _existingButtonData = TableInfo.read(_db, "ButtonData");
        if (! _infoButtonData.equals(_existingButtonData)) {
          return new RoomOpenHelper.ValidationResult(false, "ButtonData(ru.zaldafen.puntopago.telcell.models.products.ButtonData).\n"
                  + " Expected:\n" + _infoButtonData + "\n"
                  + " Found:\n" + _existingButtonData);
        }
        // ViewSchemaData expects three columns.
        final HashMap<String, TableInfo.Column> _columnsViewSchemaData = new HashMap<String, TableInfo.Column>(3);
        _columnsViewSchemaData.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // uid is the key, while id on the line above is plain and nullable.
        _columnsViewSchemaData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewSchemaData.put("categories", new TableInfo.Column("categories", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewSchemaData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewSchemaData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViewSchemaData = new TableInfo("ViewSchemaData", _columnsViewSchemaData, _foreignKeysViewSchemaData, _indicesViewSchemaData);
        final TableInfo _existingViewSchemaData = TableInfo.read(_db, "ViewSchemaData");
        if (! _infoViewSchemaData.equals(_existingViewSchemaData)) {
          return new RoomOpenHelper.ValidationResult(false, "ViewSchemaData(ru.zaldafen.puntopago.telcell.models.products.ViewSchemaData).\n"
                  + " Expected:\n" + _infoViewSchemaData + "\n"
                  + " Found:\n" + _existingViewSchemaData);
        }
        // Goods expects twenty-six columns, and only promoItemId is notNull.
        final HashMap<String, TableInfo.Column> _columnsGoods = new HashMap<String, TableInfo.Column>(26);
        _columnsGoods.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("purchasedCount", new TableInfo.Column("purchasedCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // promoItemId is a TEXT key at position 1, matching PRIMARY KEY(`promoItemId`).
        _columnsGoods.put("promoItemId", new TableInfo.Column("promoItemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("localizedName", new TableInfo.Column("localizedName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("totalItems", new TableInfo.Column("totalItems", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("shopName", new TableInfo.Column("shopName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("enabled", new TableInfo.Column("enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("marketStatus", new TableInfo.Column("marketStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("visible", new TableInfo.Column("visible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("countTotal", new TableInfo.Column("countTotal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("localizedDesc", new TableInfo.Column("localizedDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("topOrder", new TableInfo.Column("topOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("promoItemGroupId", new TableInfo.Column("promoItemGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("imgName", new TableInfo.Column("imgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("shopId", new TableInfo.Column("shopId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("identPermission", new TableInfo.Column("identPermission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoods.put("comingSoonValue", new TableInfo.Column("comingSoonValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map key is the plain name order; the backticks in the CREATE statement are quoting
        // only and not part of the name.
        _columnsGoods.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoods = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoods = new TableInfo("Goods", _columnsGoods, _foreignKeysGoods, _indicesGoods);
        final TableInfo _existingGoods = TableInfo.read(_db, "Goods");
        if (! _infoGoods.equals(_existingGoods)) {
          return new RoomOpenHelper.ValidationResult(false, "Goods(ru.zaldafen.puntopago.telcell.models.Goods).\n"
                  + " Expected:\n" + _infoGoods + "\n"
                  + " Found:\n" + _existingGoods);
        }
        // BonGroup expects four columns, all notNull.
        final HashMap<String, TableInfo.Column> _columnsBonGroup = new HashMap<String, TableInfo.Column>(4);
        _columnsBonGroup.put("itemName", new TableInfo.Column("itemName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonGroup.put("localName", new TableInfo.Column("localName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // HashMap order has no meaning here. itemGroupId is third in the list yet is the only key
        // column, and columns are matched by name against the file.
        _columnsBonGroup.put("itemGroupId", new TableInfo.Column("itemGroupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonGroup.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBonGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBonGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBonGroup = new TableInfo("BonGroup", _columnsBonGroup, _foreignKeysBonGroup, _indicesBonGroup);
        final TableInfo _existingBonGroup = TableInfo.read(_db, "BonGroup");
        if (! _infoBonGroup.equals(_existingBonGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "BonGroup(ru.zaldafen.puntopago.telcell.db.BonGroup).\n"
                  + " Expected:\n" + _infoBonGroup + "\n"
                  + " Found:\n" + _existingBonGroup);
        }
        // FavoriteGoods expects one column, its key.
        final HashMap<String, TableInfo.Column> _columnsFavoriteGoods = new HashMap<String, TableInfo.Column>(1);
        _columnsFavoriteGoods.put("promoItemId", new TableInfo.Column("promoItemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteGoods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteGoods = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteGoods = new TableInfo("FavoriteGoods", _columnsFavoriteGoods, _foreignKeysFavoriteGoods, _indicesFavoriteGoods);
        final TableInfo _existingFavoriteGoods = TableInfo.read(_db, "FavoriteGoods");
        if (! _infoFavoriteGoods.equals(_existingFavoriteGoods)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteGoods(ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods).\n"
                  + " Expected:\n" + _infoFavoriteGoods + "\n"
                  + " Found:\n" + _existingFavoriteGoods);
        }
        // BonShop expects eleven columns; shopId and isChecked are the notNull ones.
        final HashMap<String, TableInfo.Column> _columnsBonShop = new HashMap<String, TableInfo.Column>(11);
        _columnsBonShop.put("shopId", new TableInfo.Column("shopId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonShop.put("orgName", new TableInfo.Column("orgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonShop.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonShop.put("shopLogo", new TableInfo.Column("shopLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonShop.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonShop.put("shopName", new TableInfo.Column("shopName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonShop.put("contactPerson", new TableInfo.Column("contactPerson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonShop.put("contactPhone", new TableInfo.Column("contactPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonShop.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonShop.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonShop.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBonShop = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBonShop = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBonShop = new TableInfo("BonShop", _columnsBonShop, _foreignKeysBonShop, _indicesBonShop);
        final TableInfo _existingBonShop = TableInfo.read(_db, "BonShop");
        if (! _infoBonShop.equals(_existingBonShop)) {
          return new RoomOpenHelper.ValidationResult(false, "BonShop(ru.zaldafen.puntopago.telcell.db.BonShop).\n"
                  + " Expected:\n" + _infoBonShop + "\n"
                  + " Found:\n" + _existingBonShop);
        }
        // CovidQr expects seven columns, all notNull, keyed by the integer createData.
        final HashMap<String, TableInfo.Column> _columnsCovidQr = new HashMap<String, TableInfo.Column>(7);
        _columnsCovidQr.put("createData", new TableInfo.Column("createData", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCovidQr.put("fio", new TableInfo.Column("fio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCovidQr.put("startAddress", new TableInfo.Column("startAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCovidQr.put("endAddress", new TableInfo.Column("endAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCovidQr.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCovidQr.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCovidQr.put("aim", new TableInfo.Column("aim", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCovidQr = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCovidQr = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCovidQr = new TableInfo("CovidQr", _columnsCovidQr, _foreignKeysCovidQr, _indicesCovidQr);
        final TableInfo _existingCovidQr = TableInfo.read(_db, "CovidQr");
        if (! _infoCovidQr.equals(_existingCovidQr)) {
          return new RoomOpenHelper.ValidationResult(false, "CovidQr(ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQr).\n"
                  + " Expected:\n" + _infoCovidQr + "\n"
                  + " Found:\n" + _existingCovidQr);
        }
        final HashMap<String, TableInfo.Column> _columnsBonMinerOfWeek = new HashMap<String, TableInfo.Column>(5);
        // notNull is false even though id is the key, matching the CREATE statement that leaves
        // out NOT NULL. Adding NOT NULL on only one side would make validation fail.
        _columnsBonMinerOfWeek.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMinerOfWeek.put("positionInRating", new TableInfo.Column("positionInRating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMinerOfWeek.put("minerName", new TableInfo.Column("minerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMinerOfWeek.put("bonsCount", new TableInfo.Column("bonsCount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMinerOfWeek.put("isCurrentUser", new TableInfo.Column("isCurrentUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBonMinerOfWeek = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBonMinerOfWeek = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBonMinerOfWeek = new TableInfo("BonMinerOfWeek", _columnsBonMinerOfWeek, _foreignKeysBonMinerOfWeek, _indicesBonMinerOfWeek);
        final TableInfo _existingBonMinerOfWeek = TableInfo.read(_db, "BonMinerOfWeek");
        if (! _infoBonMinerOfWeek.equals(_existingBonMinerOfWeek)) {
          return new RoomOpenHelper.ValidationResult(false, "BonMinerOfWeek(ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfWeek).\n"
                  + " Expected:\n" + _infoBonMinerOfWeek + "\n"
                  + " Found:\n" + _existingBonMinerOfWeek);
        }
        // PersonalData expects fifteen notNull TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsPersonalData = new HashMap<String, TableInfo.Column>(15);
        _columnsPersonalData.put("lName", new TableInfo.Column("lName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // pass is the key at position 1.
        _columnsPersonalData.put("pass", new TableInfo.Column("pass", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("identTime", new TableInfo.Column("identTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("addrBuilding", new TableInfo.Column("addrBuilding", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("soccard", new TableInfo.Column("soccard", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("addrFlat", new TableInfo.Column("addrFlat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("birthTime", new TableInfo.Column("birthTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("result", new TableInfo.Column("result", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("addrCity", new TableInfo.Column("addrCity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("addrStreet", new TableInfo.Column("addrStreet", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("regTime", new TableInfo.Column("regTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("fName", new TableInfo.Column("fName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalData.put("mName", new TableInfo.Column("mName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersonalData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersonalData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersonalData = new TableInfo("PersonalData", _columnsPersonalData, _foreignKeysPersonalData, _indicesPersonalData);
        final TableInfo _existingPersonalData = TableInfo.read(_db, "PersonalData");
        if (! _infoPersonalData.equals(_existingPersonalData)) {
          return new RoomOpenHelper.ValidationResult(false, "PersonalData(ru.zaldafen.puntopago.telcell.models.PersonalData).\n"
                  + " Expected:\n" + _infoPersonalData + "\n"
                  + " Found:\n" + _existingPersonalData);
        }
        // BonMinerOfYear expects exactly the BonMinerOfWeek layout under its own table name.
        final HashMap<String, TableInfo.Column> _columnsBonMinerOfYear = new HashMap<String, TableInfo.Column>(5);
        // As for the week table, the key is nullable, so both declarations must be changed
        // together.
        _columnsBonMinerOfYear.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMinerOfYear.put("positionInRating", new TableInfo.Column("positionInRating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMinerOfYear.put("minerName", new TableInfo.Column("minerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMinerOfYear.put("bonsCount", new TableInfo.Column("bonsCount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMinerOfYear.put("isCurrentUser", new TableInfo.Column("isCurrentUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBonMinerOfYear = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBonMinerOfYear = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBonMinerOfYear = new TableInfo("BonMinerOfYear", _columnsBonMinerOfYear, _foreignKeysBonMinerOfYear, _indicesBonMinerOfYear);
        final TableInfo _existingBonMinerOfYear = TableInfo.read(_db, "BonMinerOfYear");
        if (! _infoBonMinerOfYear.equals(_existingBonMinerOfYear)) {
          return new RoomOpenHelper.ValidationResult(false, "BonMinerOfYear(ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfYear).\n"
                  + " Expected:\n" + _infoBonMinerOfYear + "\n"
                  + " Found:\n" + _existingBonMinerOfYear);
        }
        // BonMiningMethod expects thirteen notNull columns keyed by bonsMiningId.
        final HashMap<String, TableInfo.Column> _columnsBonMiningMethod = new HashMap<String, TableInfo.Column>(13);
        _columnsBonMiningMethod.put("bonsMiningId", new TableInfo.Column("bonsMiningId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("miningMethodName", new TableInfo.Column("miningMethodName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("actionType", new TableInfo.Column("actionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("actionProperty", new TableInfo.Column("actionProperty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("localizedName", new TableInfo.Column("localizedName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("actionValue", new TableInfo.Column("actionValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("listImageName", new TableInfo.Column("listImageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("detailsImageName", new TableInfo.Column("detailsImageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // bonsCount is INTEGER here, while the column of the same name in both miner tables is
        // TEXT; each table is checked on its own.
        _columnsBonMiningMethod.put("bonsCount", new TableInfo.Column("bonsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("localizedDesc", new TableInfo.Column("localizedDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBonMiningMethod.put("used", new TableInfo.Column("used", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBonMiningMethod = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBonMiningMethod = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBonMiningMethod = new TableInfo("BonMiningMethod", _columnsBonMiningMethod, _foreignKeysBonMiningMethod, _indicesBonMiningMethod);
        final TableInfo _existingBonMiningMethod = TableInfo.read(_db, "BonMiningMethod");
        if (! _infoBonMiningMethod.equals(_existingBonMiningMethod)) {
          return new RoomOpenHelper.ValidationResult(false, "BonMiningMethod(ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod).\n"
                  + " Expected:\n" + _infoBonMiningMethod + "\n"
                  + " Found:\n" + _existingBonMiningMethod);
        }
        // Banner expects ten columns.
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(10);
        _columnsBanner.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // bannerId, not id, is the key.
        _columnsBanner.put("bannerId", new TableInfo.Column("bannerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("bannerActionProperty", new TableInfo.Column("bannerActionProperty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("bannerActionType", new TableInfo.Column("bannerActionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("buttonId", new TableInfo.Column("buttonId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("bannerActionValue", new TableInfo.Column("bannerActionValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("storiesData", new TableInfo.Column("storiesData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBanner = new TableInfo("Banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final TableInfo _existingBanner = TableInfo.read(_db, "Banner");
        if (! _infoBanner.equals(_existingBanner)) {
          return new RoomOpenHelper.ValidationResult(false, "Banner(ru.zaldafen.puntopago.telcell.db.banner.Banner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        // screen_banner expects five notNull columns.
        final HashMap<String, TableInfo.Column> _columnsScreenBanner = new HashMap<String, TableInfo.Column>(5);
        _columnsScreenBanner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenBanner.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenBanner.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenBanner.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreenBanner.put("typeData", new TableInfo.Column("typeData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreenBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreenBanner = new HashSet<TableInfo.Index>(0);
        // The TableInfo is built and read under the snake-case table name, while the failure
        // message shows the ScreenBanner class.
        final TableInfo _infoScreenBanner = new TableInfo("screen_banner", _columnsScreenBanner, _foreignKeysScreenBanner, _indicesScreenBanner);
        final TableInfo _existingScreenBanner = TableInfo.read(_db, "screen_banner");
        if (! _infoScreenBanner.equals(_existingScreenBanner)) {
          return new RoomOpenHelper.ValidationResult(false, "screen_banner(ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBanner).\n"
                  + " Expected:\n" + _infoScreenBanner + "\n"
                  + " Found:\n" + _existingScreenBanner);
        }
        // CurrentPersonificationStatus expects five columns, of which only id is notNull.
        final HashMap<String, TableInfo.Column> _columnsCurrentPersonificationStatus = new HashMap<String, TableInfo.Column>(5);
        _columnsCurrentPersonificationStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentPersonificationStatus.put("result", new TableInfo.Column("result", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentPersonificationStatus.put("inProgress", new TableInfo.Column("inProgress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentPersonificationStatus.put("firstIdent", new TableInfo.Column("firstIdent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The leading underscore is part of the column name and must match exactly.
        _columnsCurrentPersonificationStatus.put("_status", new TableInfo.Column("_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrentPersonificationStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCurrentPersonificationStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrentPersonificationStatus = new TableInfo("CurrentPersonificationStatus", _columnsCurrentPersonificationStatus, _foreignKeysCurrentPersonificationStatus, _indicesCurrentPersonificationStatus);
        final TableInfo _existingCurrentPersonificationStatus = TableInfo.read(_db, "CurrentPersonificationStatus");
        if (! _infoCurrentPersonificationStatus.equals(_existingCurrentPersonificationStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "CurrentPersonificationStatus(ru.zaldafen.puntopago.telcell.models.confirmform.res.status.CurrentPersonificationStatus).\n"
                  + " Expected:\n" + _infoCurrentPersonificationStatus + "\n"
                  + " Found:\n" + _existingCurrentPersonificationStatus);
        }
        // UserPersonificationRequest expects nine columns, of which only id is notNull.
        final HashMap<String, TableInfo.Column> _columnsUserPersonificationRequest = new HashMap<String, TableInfo.Column>(9);
        _columnsUserPersonificationRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPersonificationRequest.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPersonificationRequest.put("lName", new TableInfo.Column("lName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPersonificationRequest.put("fName", new TableInfo.Column("fName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPersonificationRequest.put("document", new TableInfo.Column("document", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPersonificationRequest.put("mName", new TableInfo.Column("mName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPersonificationRequest.put("expDate", new TableInfo.Column("expDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPersonificationRequest.put("soccard", new TableInfo.Column("soccard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPersonificationRequest.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPersonificationRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPersonificationRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPersonificationRequest = new TableInfo("UserPersonificationRequest", _columnsUserPersonificationRequest, _foreignKeysUserPersonificationRequest, _indicesUserPersonificationRequest);
        final TableInfo _existingUserPersonificationRequest = TableInfo.read(_db, "UserPersonificationRequest");
        if (! _infoUserPersonificationRequest.equals(_existingUserPersonificationRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "UserPersonificationRequest(ru.zaldafen.puntopago.telcell.models.UserPersonificationRequest).\n"
                  + " Expected:\n" + _infoUserPersonificationRequest + "\n"
                  + " Found:\n" + _existingUserPersonificationRequest);
        }
        // CovidName expects one TEXT key column.
        final HashMap<String, TableInfo.Column> _columnsCovidName = new HashMap<String, TableInfo.Column>(1);
        _columnsCovidName.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCovidName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCovidName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCovidName = new TableInfo("CovidName", _columnsCovidName, _foreignKeysCovidName, _indicesCovidName);
        final TableInfo _existingCovidName = TableInfo.read(_db, "CovidName");
        if (! _infoCovidName.equals(_existingCovidName)) {
          return new RoomOpenHelper.ValidationResult(false, "CovidName(ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidName).\n"
                  + " Expected:\n" + _infoCovidName + "\n"
                  + " Found:\n" + _existingCovidName);
        }
        // StoryLikeInfo expects four columns, none of them notNull.
        final HashMap<String, TableInfo.Column> _columnsStoryLikeInfo = new HashMap<String, TableInfo.Column>(4);
        // The key is at position 1 but nullable, as in the CREATE statement.
        _columnsStoryLikeInfo.put("storyLikeInfoId", new TableInfo.Column("storyLikeInfoId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryLikeInfo.put("bannerId", new TableInfo.Column("bannerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryLikeInfo.put("bannerStoryId", new TableInfo.Column("bannerStoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryLikeInfo.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryLikeInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryLikeInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryLikeInfo = new TableInfo("StoryLikeInfo", _columnsStoryLikeInfo, _foreignKeysStoryLikeInfo, _indicesStoryLikeInfo);
        final TableInfo _existingStoryLikeInfo = TableInfo.read(_db, "StoryLikeInfo");
        if (! _infoStoryLikeInfo.equals(_existingStoryLikeInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "StoryLikeInfo(ru.zaldafen.puntopago.telcell.db.banner.story_like.StoryLikeInfo).\n"
                  + " Expected:\n" + _infoStoryLikeInfo + "\n"
                  + " Found:\n" + _existingStoryLikeInfo);
        }
        // auto_payment_state expects six notNull columns plus one index.
        final HashMap<String, TableInfo.Column> _columnsAutoPaymentState = new HashMap<String, TableInfo.Column>(6);
        _columnsAutoPaymentState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoPaymentState.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoPaymentState.put("service_id", new TableInfo.Column("service_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoPaymentState.put("product_key", new TableInfo.Column("product_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoPaymentState.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoPaymentState.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoPaymentState = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 for the single unique index.
        final HashSet<TableInfo.Index> _indicesAutoPaymentState = new HashSet<TableInfo.Index>(1);
        // The index name, the unique flag true, and the column order service_id then product_key
        // must all match the CREATE UNIQUE INDEX statement. Swapping the column order on one side
        // fails validation.
        _indicesAutoPaymentState.add(new TableInfo.Index("index_auto_payment_state_service_id_product_key", true, Arrays.asList("service_id","product_key")));
        final TableInfo _infoAutoPaymentState = new TableInfo("auto_payment_state", _columnsAutoPaymentState, _foreignKeysAutoPaymentState, _indicesAutoPaymentState);
        final TableInfo _existingAutoPaymentState = TableInfo.read(_db, "auto_payment_state");
        if (! _infoAutoPaymentState.equals(_existingAutoPaymentState)) {
          return new RoomOpenHelper.ValidationResult(false, "auto_payment_state(ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentState).\n"
                  + " Expected:\n" + _infoAutoPaymentState + "\n"
                  + " Found:\n" + _existingAutoPaymentState);
        }
        // Vars expects three notNull TEXT columns keyed by name.
        final HashMap<String, TableInfo.Column> _columnsVars = new HashMap<String, TableInfo.Column>(3);
        _columnsVars.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVars.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVars.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVars = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVars = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVars = new TableInfo("Vars", _columnsVars, _foreignKeysVars, _indicesVars);
        final TableInfo _existingVars = TableInfo.read(_db, "Vars");
        if (! _infoVars.equals(_existingVars)) {
          return new RoomOpenHelper.ValidationResult(false, "Vars(ru.zaldafen.puntopago.telcell.models.configuration.Vars).\n"
                  + " Expected:\n" + _infoVars + "\n"
                  + " Found:\n" + _existingVars);
        }
        // GiftCoupon expects eighteen columns, all notNull except id.
        final HashMap<String, TableInfo.Column> _columnsGiftCoupon = new HashMap<String, TableInfo.Column>(18);
        _columnsGiftCoupon.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("giftCouponId", new TableInfo.Column("giftCouponId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // price is INTEGER in this table, while Goods stores its price as REAL.
        _columnsGiftCoupon.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("exptime", new TableInfo.Column("exptime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("partnerlogo", new TableInfo.Column("partnerlogo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("partnertitle", new TableInfo.Column("partnertitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("useStopTime", new TableInfo.Column("useStopTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("campaigntitle", new TableInfo.Column("campaigntitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("usetime", new TableInfo.Column("usetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("useid", new TableInfo.Column("useid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("issuetime", new TableInfo.Column("issuetime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("issueid", new TableInfo.Column("issueid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("used", new TableInfo.Column("used", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("couponid", new TableInfo.Column("couponid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftCoupon.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGiftCoupon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGiftCoupon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGiftCoupon = new TableInfo("GiftCoupon", _columnsGiftCoupon, _foreignKeysGiftCoupon, _indicesGiftCoupon);
        final TableInfo _existingGiftCoupon = TableInfo.read(_db, "GiftCoupon");
        if (! _infoGiftCoupon.equals(_existingGiftCoupon)) {
          return new RoomOpenHelper.ValidationResult(false, "GiftCoupon(ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon).\n"
                  + " Expected:\n" + _infoGiftCoupon + "\n"
                  + " Found:\n" + _existingGiftCoupon);
        }
        // Reached only when all twenty-one tables matched; the success result carries a null
        // message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after migrations; all post-open work happens in onOpen.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "300ca6c4d06d2def88bb7037ac7bd74a", "5fd26273f27f77f5a16a026c806f21db");
    // The file name comes from the builder configuration; SupportSQLiteOpenHelper treats a null
    // name as an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the SQLite implementation. The callback above is
    // attached to the helper it returns and runs when the database is first opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table whose writes should notify observers. The empty shadow-table map means no
  // FTS tables, and the empty view map means no database views. A table added to createAllTables
  // but left out of this list cannot be observed.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The twenty-one names must be spelled exactly as in createAllTables, including screen_banner
    // and auto_payment_state.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ProductData","ButtonData","ViewSchemaData","Goods","BonGroup","FavoriteGoods","BonShop","CovidQr","BonMinerOfWeek","PersonalData","BonMinerOfYear","BonMiningMethod","Banner","screen_banner","CurrentPersonificationStatus","UserPersonificationRequest","CovidName","StoryLikeInfo","auto_payment_state","Vars","GiftCoupon");
  }

  // Deletes every row of the twenty-one tables while keeping their structure, then compacts the
  // file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below block.
    super.assertNotMainThread();
    // Getting the writable database opens it, running creation or migration first if they are
    // needed.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's own transaction methods rather than the raw connection's, so the
      // invalidation tracker stays in step around the deletes.
      super.beginTransaction();
      // DELETE keeps AUTOINCREMENT counters. If ProductData last used uid 10, the first insert
      // after clearing gets 11, not 1.
      _db.execSQL("DELETE FROM `ProductData`");
      _db.execSQL("DELETE FROM `ButtonData`");
      _db.execSQL("DELETE FROM `ViewSchemaData`");
      _db.execSQL("DELETE FROM `Goods`");
      _db.execSQL("DELETE FROM `BonGroup`");
      _db.execSQL("DELETE FROM `FavoriteGoods`");
      _db.execSQL("DELETE FROM `BonShop`");
      _db.execSQL("DELETE FROM `CovidQr`");
      _db.execSQL("DELETE FROM `BonMinerOfWeek`");
      _db.execSQL("DELETE FROM `PersonalData`");
      _db.execSQL("DELETE FROM `BonMinerOfYear`");
      _db.execSQL("DELETE FROM `BonMiningMethod`");
      _db.execSQL("DELETE FROM `Banner`");
      _db.execSQL("DELETE FROM `screen_banner`");
      _db.execSQL("DELETE FROM `CurrentPersonificationStatus`");
      _db.execSQL("DELETE FROM `UserPersonificationRequest`");
      _db.execSQL("DELETE FROM `CovidName`");
      _db.execSQL("DELETE FROM `StoryLikeInfo`");
      _db.execSQL("DELETE FROM `auto_payment_state`");
      _db.execSQL("DELETE FROM `Vars`");
      _db.execSQL("DELETE FROM `GiftCoupon`");
      // The transaction is marked successful only when all twenty-one deletes succeed. An
      // exception in any DELETE skips this line, and endTransaction then rolls all of them back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure. When this ends the outermost transaction, the tracker
      // refreshes so observers learn of the emptied tables.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the changes reach the main file before VACUUM.
      // The returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open. In that case the deletes take effect only when that outer
      // transaction commits.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. The unsynchronised volatile read serves every call after the
  // first; on a miss, the field is checked again under the lock, so two threads racing here build
  // only one DAO. The DAO receives this database to run its queries through.
  @Override
  public ProductsManager.ProductDataDao productDataDao() {
    if (_productDataDao != null) {
      return _productDataDao;
    } else {
      // The lock is this instance, shared by all nineteen accessors, so first calls to different
      // accessors made at the same moment wait on one another.
      synchronized(this) {
        if(_productDataDao == null) {
          _productDataDao = new ProductsManagerProductDataDao_Impl(this);
        }
        return _productDataDao;
      }
    }
  }

  // Same pattern; the method is named buttonDataDao while it returns and caches a ButtonsDataDao.
  @Override
  public ProductsManager.ButtonsDataDao buttonDataDao() {
    if (_buttonsDataDao != null) {
      return _buttonsDataDao;
    } else {
      synchronized(this) {
        if(_buttonsDataDao == null) {
          _buttonsDataDao = new ProductsManagerButtonsDataDao_Impl(this);
        }
        return _buttonsDataDao;
      }
    }
  }

  // Same pattern, caching the ViewSchemaData DAO in its own field.
  @Override
  public ProductsManager.ViewSchemaDataDao viewSchemaDataDao() {
    if (_viewSchemaDataDao != null) {
      return _viewSchemaDataDao;
    } else {
      synchronized(this) {
        if(_viewSchemaDataDao == null) {
          _viewSchemaDataDao = new ProductsManagerViewSchemaDataDao_Impl(this);
        }
        return _viewSchemaDataDao;
      }
    }
  }

  // Same pattern for Goods; the DAO is built on the first request.
  @Override
  public GoodsDao goodsDao() {
    if (_goodsDao != null) {
      return _goodsDao;
    } else {
      synchronized(this) {
        if(_goodsDao == null) {
          _goodsDao = new GoodsDao_Impl(this);
        }
        return _goodsDao;
      }
    }
  }

  // Same pattern for BonGroup; later calls return the same instance.
  @Override
  public BonGroupDao bonGroupDao() {
    if (_bonGroupDao != null) {
      return _bonGroupDao;
    } else {
      synchronized(this) {
        if(_bonGroupDao == null) {
          _bonGroupDao = new BonGroupDao_Impl(this);
        }
        return _bonGroupDao;
      }
    }
  }

  // Same pattern for BonShop.
  @Override
  public BonShopDao bonShopDao() {
    if (_bonShopDao != null) {
      return _bonShopDao;
    } else {
      synchronized(this) {
        if(_bonShopDao == null) {
          _bonShopDao = new BonShopDao_Impl(this);
        }
        return _bonShopDao;
      }
    }
  }

  // Same pattern. The cached instance is never reset, not even by clearAllTables, which only
  // empties rows.
  @Override
  public FavoriteGoodsDao favoriteGoodsDao() {
    if (_favoriteGoodsDao != null) {
      return _favoriteGoodsDao;
    } else {
      synchronized(this) {
        if(_favoriteGoodsDao == null) {
          _favoriteGoodsDao = new FavoriteGoodsDao_Impl(this);
        }
        return _favoriteGoodsDao;
      }
    }
  }

  // Same pattern for the auto-payment DAO; the unique index on auto_payment_state applies to
  // whatever it inserts.
  @Override
  public AutoPaymentDao autoPaymentDao() {
    if (_autoPaymentDao != null) {
      return _autoPaymentDao;
    } else {
      synchronized(this) {
        if(_autoPaymentDao == null) {
          _autoPaymentDao = new AutoPaymentDao_Impl(this);
        }
        return _autoPaymentDao;
      }
    }
  }

  // Same pattern for PersonalData.
  @Override
  public PersonalDataDao personalDataDao() {
    if (_personalDataDao != null) {
      return _personalDataDao;
    } else {
      synchronized(this) {
        if(_personalDataDao == null) {
          _personalDataDao = new PersonalDataDao_Impl(this);
        }
        return _personalDataDao;
      }
    }
  }

  // Same pattern for the week rating table.
  @Override
  public BonMinerOfWeekDao bonMinerOfWeekDao() {
    if (_bonMinerOfWeekDao != null) {
      return _bonMinerOfWeekDao;
    } else {
      synchronized(this) {
        if(_bonMinerOfWeekDao == null) {
          _bonMinerOfWeekDao = new BonMinerOfWeekDao_Impl(this);
        }
        return _bonMinerOfWeekDao;
      }
    }
  }

  // Same pattern for the year rating table, with a DAO separate from the week one.
  @Override
  public BonMinerOfYearDao bonMinerOfYearDao() {
    if (_bonMinerOfYearDao != null) {
      return _bonMinerOfYearDao;
    } else {
      synchronized(this) {
        if(_bonMinerOfYearDao == null) {
          _bonMinerOfYearDao = new BonMinerOfYearDao_Impl(this);
        }
        return _bonMinerOfYearDao;
      }
    }
  }

  // Same pattern for BonMiningMethod.
  @Override
  public BonMiningMethodDao bonMiningMethodDao() {
    if (_bonMiningMethodDao != null) {
      return _bonMiningMethodDao;
    } else {
      synchronized(this) {
        if(_bonMiningMethodDao == null) {
          _bonMiningMethodDao = new BonMiningMethodDao_Impl(this);
        }
        return _bonMiningMethodDao;
      }
    }
  }

  // Same pattern for Banner.
  @Override
  public BannerDao bannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new BannerDao_Impl(this);
        }
        return _bannerDao;
      }
    }
  }

  // Same pattern for screen_banner.
  @Override
  public ScreenBannerDao screenBannerDao() {
    if (_screenBannerDao != null) {
      return _screenBannerDao;
    } else {
      synchronized(this) {
        if(_screenBannerDao == null) {
          _screenBannerDao = new ScreenBannerDao_Impl(this);
        }
        return _screenBannerDao;
      }
    }
  }

  // Same pattern for StoryLikeInfo.
  @Override
  public StoryLikeInfoDao storyLikeInfoDao() {
    if (_storyLikeInfoDao != null) {
      return _storyLikeInfoDao;
    } else {
      synchronized(this) {
        if(_storyLikeInfoDao == null) {
          _storyLikeInfoDao = new StoryLikeInfoDao_Impl(this);
        }
        return _storyLikeInfoDao;
      }
    }
  }

  // Same pattern, under the getter name getUserPersonification rather than a name ending in Dao.
  @Override
  public UserPersonificationDao getUserPersonification() {
    if (_userPersonificationDao != null) {
      return _userPersonificationDao;
    } else {
      synchronized(this) {
        if(_userPersonificationDao == null) {
          _userPersonificationDao = new UserPersonificationDao_Impl(this);
        }
        return _userPersonificationDao;
      }
    }
  }

  // Same pattern for GiftCoupon.
  @Override
  public GiftCouponDao giftCouponDao() {
    if (_giftCouponDao != null) {
      return _giftCouponDao;
    } else {
      synchronized(this) {
        if(_giftCouponDao == null) {
          _giftCouponDao = new GiftCouponDao_Impl(this);
        }
        return _giftCouponDao;
      }
    }
  }

  // Same pattern, exposed as getCovidQrDao.
  @Override
  public CovidQrDao getCovidQrDao() {
    if (_covidQrDao != null) {
      return _covidQrDao;
    } else {
      synchronized(this) {
        if(_covidQrDao == null) {
          _covidQrDao = new CovidQrDao_Impl(this);
        }
        return _covidQrDao;
      }
    }
  }

  // Same pattern, exposed as getVarsDao; it is the last lazily built DAO in this class.
  @Override
  public VarsDao getVarsDao() {
    if (_varsDao != null) {
      return _varsDao;
    } else {
      synchronized(this) {
        if(_varsDao == null) {
          _varsDao = new VarsDao_Impl(this);
        }
        return _varsDao;
      }
    }
  }
}
