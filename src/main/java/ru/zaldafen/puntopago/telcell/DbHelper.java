/*
 * Keeps the app's local SQLite data through Cupboard, an object mapper that stores model classes
 * as tables. A static block builds one process-wide Cupboard instance whose Gson converters save
 * nested model objects and lists as JSON columns, then registers the classes that become tables.
 * init must run before getInstance, which returns null until then; the constructor tries to open a
 * writable database at once, and every accessor reaches it through getDatabase, which reopens it
 * when the cached handle is missing or closed. Many single-record setters delete every row of
 * their type before inserting, so the matching getter returns that one row; list setters clear
 * their table and refill it.
 */
package ru.zaldafen.puntopago.telcell;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import nl.littlerobots.cupboard.tools.gson.GsonFieldConverter;
import nl.littlerobots.cupboard.tools.gson.GsonListFieldConverterFactory;
import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;

import ru.zaldafen.puntopago.telcell.db.BonGroup;
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod;
import ru.zaldafen.puntopago.telcell.domain.BonGroupsListSaver;
import ru.zaldafen.puntopago.telcell.domain.BonMiningMethodsListSaver;
import ru.zaldafen.puntopago.telcell.domain.FavoriteGoodsListSaver;
import ru.zaldafen.puntopago.telcell.models.AccountData;
import ru.zaldafen.puntopago.telcell.models.AdditionalData;
import ru.zaldafen.puntopago.telcell.models.AppData;
import ru.zaldafen.puntopago.telcell.models.CommissionProfile;
import ru.zaldafen.puntopago.telcell.models.CompletedPush;
import ru.zaldafen.puntopago.telcell.models.Coupon;
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup;
import ru.zaldafen.puntopago.telcell.models.Goods;
import ru.zaldafen.puntopago.telcell.models.LocalTitle;
import ru.zaldafen.puntopago.telcell.models.ProximityPush;
import ru.zaldafen.puntopago.telcell.models.PushMessage;
import ru.zaldafen.puntopago.telcell.models.SecretKeyData;
import ru.zaldafen.puntopago.telcell.models.ShopLocation;
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData;
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyAccount;
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData;
import ru.zaldafen.puntopago.telcell.models.bon.BonBalance;
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods;
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard;
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardMerch;
import ru.zaldafen.puntopago.telcell.models.car.CarModels;
import ru.zaldafen.puntopago.telcell.models.cards.CardItem;
import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationGpsSettingsRaw;
import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationPaymentMethodRaw;
import ru.zaldafen.puntopago.telcell.models.configuration.PaymentMethodConfig;
import ru.zaldafen.puntopago.telcell.models.fastpayments.FixAgentSumm;
import ru.zaldafen.puntopago.telcell.models.fastpayments.FixPaymentSumm;
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse;
import ru.zaldafen.puntopago.telcell.models.lottery.res.car.CarTicketResponse;
import ru.zaldafen.puntopago.telcell.models.lottery.res.def.PrizesItem;
import ru.zaldafen.puntopago.telcell.models.lottery.res.def.Raffle;
import ru.zaldafen.puntopago.telcell.models.lottery.res.def.RafflesItem;
import ru.zaldafen.puntopago.telcell.models.lottery.res.def.TicketResponse;
import ru.zaldafen.puntopago.telcell.models.lottery.res.def.Tour;
import ru.zaldafen.puntopago.telcell.models.notification.NotificationType;
import ru.zaldafen.puntopago.telcell.models.office.OfficeData;
import ru.zaldafen.puntopago.telcell.models.office.OfficeSchedule;
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment;
import ru.zaldafen.puntopago.telcell.models.tarif.TariffGridResponse;
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod;

/**
 * Shared helper for the whole process. Its synchronized methods lock on this one object, so a
 * delete and the insert after it in the same method cannot interleave with another synchronized
 * method.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String TAG = DbHelper.class.getSimpleName();

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. The branch in
     * onUpgrade tests oldVersion against 155, one below this value, so that branch runs only for
     * installs older than 156.
     */
    private static final int DATABASE_VERSION = 156;
    /**
     * File name inside the app's database directory; a different name would open a separate, empty
     * database and leave the old file unused.
     */
    private static final String DATABASE_NAME = "pagoid.db";

    static {
        // register Gson field converters
        CupboardFactory.setCupboard(new CupboardBuilder().registerFieldConverter(EmoneyData.class, new GsonFieldConverter<EmoneyData>(new Gson(), EmoneyData.class))
                .registerFieldConverter(StepOneInfoResponse.class, new GsonFieldConverter<StepOneInfoResponse>(new Gson(), StepOneInfoResponse.class))
                .registerFieldConverter(StepOneInfoResponse.DataStepOne.AppIdent.class, new GsonFieldConverter<StepOneInfoResponse.DataStepOne.AppIdent>(new Gson(), StepOneInfoResponse.DataStepOne.AppIdent.class))
                .registerFieldConverter(CarModels.class, new GsonFieldConverter<CarModels>(new Gson(), CarModels.class))
                .registerFieldConverter(EmoneyAccount.class, new GsonFieldConverter<EmoneyAccount>(new Gson(), EmoneyAccount.class))
                .registerFieldConverter(FavoriteGroup.class, new GsonFieldConverter<FavoriteGroup>(new Gson(), FavoriteGroup.class))
                .registerFieldConverter(ru.zaldafen.puntopago.telcell.models.lottery.res.car.Tour.class, new GsonFieldConverter<ru.zaldafen.puntopago.telcell.models.lottery.res.car.Tour>(new Gson(), ru.zaldafen.puntopago.telcell.models.lottery.res.car.Tour.class))
                .registerFieldConverter(OfficeSchedule.ScheduleDetail.class, new GsonFieldConverter<OfficeSchedule.ScheduleDetail>(new Gson(), OfficeSchedule.ScheduleDetail.class))
                .registerFieldConverter(Raffle.class, new GsonFieldConverter<Raffle>(new Gson(), Raffle.class))
                .registerFieldConverter(OfficeSchedule.class, new GsonFieldConverter<OfficeSchedule>(new Gson(), OfficeSchedule.class))
                .registerFieldConverter(OfficeData.class, new GsonFieldConverter<OfficeData>(new Gson(), OfficeData.class))
                .registerFieldConverter(RafflesItem.class, new GsonFieldConverter<RafflesItem>(new Gson(), RafflesItem.class))
                .registerFieldConverter(BonusCardMerch.class, new GsonFieldConverter<BonusCardMerch>(new Gson(), BonusCardMerch.class))
                .registerFieldConverter(BonusCard.class, new GsonFieldConverter<BonusCard>(new Gson(), BonusCard.class))
                .registerFieldConverter(PushMessage.class, new GsonFieldConverter<PushMessage>(new Gson(), PushMessage.class))
                .registerFieldConverter(ProximityPush.class, new GsonFieldConverter<ProximityPush>(new Gson(), ProximityPush.class))
                .registerFieldConverter(FavoritePayment.class, new GsonFieldConverter<FavoritePayment>(new Gson(), FavoritePayment.class))
                .registerFieldConverter(Coupon.class, new GsonFieldConverter<Coupon>(new Gson(), Coupon.class))
                .registerFieldConverter(Goods.class, new GsonFieldConverter<Goods>(new Gson(), Goods.class))
                .registerFieldConverter(ShopLocation.class, new GsonFieldConverter<ShopLocation>(new Gson(), ShopLocation.class))
                .registerFieldConverter(PrizesItem.class, new GsonFieldConverter<PrizesItem>(new Gson(), PrizesItem.class))
                .registerFieldConverter(ConfigurationGpsSettingsRaw.class, new GsonFieldConverter<ConfigurationGpsSettingsRaw>(new Gson(), ConfigurationGpsSettingsRaw.class))
                .registerFieldConverter(ConfigurationPaymentMethodRaw.class, new GsonFieldConverter<ConfigurationPaymentMethodRaw>(new Gson(), ConfigurationPaymentMethodRaw.class))
                .registerFieldConverter(Tour.class, new GsonFieldConverter<>(new Gson(), Tour.class))
                .registerFieldConverter(LocalTitle.class, new GsonFieldConverter<>(new Gson(), LocalTitle.class))
                .registerFieldConverterFactory(new GsonListFieldConverterFactory(new Gson()))
                // The blocks of ConfigurationPaymentMethodRaw are generic, so no class-keyed converter
                // matches them.
                .registerFieldConverterFactory((cupboard, type) -> type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == PaymentMethodConfig.class
                        ? new GsonFieldConverter<>(new Gson(), type) : null)
                .useAnnotations()
                .build());
        // register our models
        CupboardFactory.cupboard().register(AccountData.class);
        // These register calls use the instance installed by setCupboard above, so they must come
        // after it. Each registered class becomes a table that createTables builds in onCreate and
        // that upgradeTables adds or extends in onUpgrade.
        CupboardFactory.cupboard().register(AppData.class);
        CupboardFactory.cupboard().register(SecretKeyData.class);
        // ProximityPush also has a Gson converter above, so it is a table of its own and is also
        // stored as a JSON column wherever another entity has a field of that type; the same holds
        // for the other classes that appear in both lists.
        CupboardFactory.cupboard().register(ProximityPush.class);
        CupboardFactory.cupboard().register(PushMessage.class);
        CupboardFactory.cupboard().register(CompletedPush.class);
        CupboardFactory.cupboard().register(BonBalance.class);
        CupboardFactory.cupboard().register(BalanceData.class);
        CupboardFactory.cupboard().register(FavoriteGroup.class);
        CupboardFactory.cupboard().register(ShopLocation.class);
        CupboardFactory.cupboard().register(FixAgentSumm.class);
        CupboardFactory.cupboard().register(OfficeData.class);
        CupboardFactory.cupboard().register(OfficeSchedule.ScheduleDetail.class);
        CupboardFactory.cupboard().register(FixPaymentSumm.class);
        CupboardFactory.cupboard().register(CommissionProfile.class);
        CupboardFactory.cupboard().register(BonusCard.class);
        CupboardFactory.cupboard().register(BonusCardMerch.class);
        CupboardFactory.cupboard().register(OfficeSchedule.class);
        CupboardFactory.cupboard().register(FavoritePayment.class);
        CupboardFactory.cupboard().register(TariffGridResponse.class);
        CupboardFactory.cupboard().register(CarTicketResponse.class);
        CupboardFactory.cupboard().register(TicketResponse.class);
        CupboardFactory.cupboard().register(CardItem.class);
        CupboardFactory.cupboard().register(ConfigurationPaymentMethodRaw.class);
        CupboardFactory.cupboard().register(ConfigurationGpsSettingsRaw.class);
        CupboardFactory.cupboard().register(DefaultPaymentMethod.class);
        CupboardFactory.cupboard().register(AdditionalData.class);
        CupboardFactory.cupboard().register(StepOneInfoResponse.DataStepOne.class);
        CupboardFactory.cupboard().register(StepOneInfoResponse.DataStepOne.AppIdent.class);
        CupboardFactory.cupboard().register(CarModels.Data.class);
        CupboardFactory.cupboard().register(CarModels.Data.Vehicle.class);
        CupboardFactory.cupboard().register(Coupon.class);
        // A model added here gets its table on existing installs only if DATABASE_VERSION is
        // raised as well, because onUpgrade, and with it upgradeTables, runs only on a version
        // change.
        CupboardFactory.cupboard().register(NotificationType.class);
    }


    /**
     * The one helper handed out by getInstance; null until init runs, and replaced if init is
     * called again.
     */
    private static DbHelper dbHelper;
    /**
     * Cached handle; set by the constructor when the first open succeeds and by onUpgrade, and
     * left null when the first open throws.
     */
    private SQLiteDatabase db;

    /**
     * Takes the application context, so the long-lived helper does not keep a reference to the
     * Activity or Service that called init.
     */
    public static void init(Context context){
        dbHelper = new DbHelper(context.getApplicationContext());
    }

    public static DbHelper getInstance(){
        return dbHelper;
    }

    /**
     * A null cursor factory makes SQLite use its default cursors.
     */
    private DbHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Tries to open the database once. If that fails, db stays null and getDatabase() opens it
     * on first use.
     */
    private DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The superclass only records name and version here; no file is opened until
        // getWritableDatabase is called.
        super(context, name, factory, version);
        boolean connected = false;
        do {
            try {
                // The first open creates or upgrades the schema, so onCreate or onUpgrade runs
                // inside this call, before the constructor returns.
                db = getWritableDatabase();
                connected = true;
            } catch (SQLiteException ex) {
                // A failed open is only printed; the helper is still built, with db left null.
                ex.printStackTrace();
                break;
            }
        } while (!connected);
    }




    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, and creates one table per class
        // registered in the static block.
        CupboardFactory.cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // getWritableDatabase is still running while onUpgrade runs, so a second call to it here
        // would fail. Storing the handle first lets deleteFavoriteProducts, which goes through
        // getDatabase, use this open handle instead.
        this.db = db;
        // Adds tables and columns for registered models that the existing file lacks; rows already
        // stored are kept.
        CupboardFactory.cupboard().withDatabase(db).upgradeTables();
        // For an install at version 155 upgrading to 156, this clears the stored favorites hash
        // and every favorite payment row together; an install already at 156 skips it. Any older
        // version, such as 150, also takes this branch.
        if (oldVersion <= 155){
            Prefs.setFavoritesHash("");
            deleteFavoriteProducts();
        }
    }

    /**
     * Empties both fixed-sum tables, then inserts one FixPaymentSumm per default string, so the
     * agent-sum table stays empty afterwards. For example, four default strings give four rows,
     * and getFixPaymentSumms returns all of them.
     */
    public synchronized void createFixPayments(){
        deleteFixSumms();
        for (String sum : FixPaymentSumm.getDefaultSummsForCountry()){
            putFixpaymentSumm(new FixPaymentSumm(sum));
        }
    }

    /**
     * When the cached handle is null or closed, this returns the helper's own writable database
     * without storing it in db; SQLiteOpenHelper keeps that instance open, so later calls get the
     * same one.
     */
    public SQLiteDatabase getDatabase(){
        if (db == null || !db.isOpen()){
            return getWritableDatabase();
        }
        return db;
    }


    @Override
    protected void finalize() throws Throwable {
        // Closes the helper held in the static field, which is not necessarily the object being
        // finalized.
        if (dbHelper != null){
            dbHelper.close();
        }
        super.finalize();
    }

    // ************************************************************************************************************
    // /\................../\ AUTHENTICATION DATA METHODS \/................\/ AUTHENTICATION DATA METHODS \/...........
    // ******************************************************************************************************************/

    public synchronized void putAccountData(AccountData data){
        // Deleting first keeps at most one AccountData row, so getAccountData always reads the
        // latest one saved.
        deleteAccountData();
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(data);
    }

    public synchronized AccountData getAccountData(){
        // get() returns the first row, or null when the table is empty, for example before any
        // login data has been saved.
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(AccountData.class).get();
    }

    public synchronized void putBonBalance(BonBalance data){
        // A null selection matches every row, so the table is emptied before the single new
        // balance is stored.
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(BonBalance.class,null);
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(data);
    }

    public synchronized BonBalance getBonBalance(){
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(BonBalance.class).get();
    }

    public void deleteAccountData(){
        // Clears the whole AccountData table; putAccountData calls this while already holding the
        // lock.
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(AccountData.class,null);
    }

    public synchronized void putSecretKeyData(SecretKeyData data){
        // Same replace pattern as putAccountData: at most one SecretKeyData row exists after this
        // call.
        deleteSecretKeyData();
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(data);
    }

    public synchronized SecretKeyData getSecretKeyData(){
        // Returns null when no key data has been stored or after deleteSecretKeyData.
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(SecretKeyData.class).get();
    }

    public synchronized void deleteSecretKeyData(){
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(SecretKeyData.class,null);
    }

    public synchronized void deleteDefaultPaymentMethod(){
        // Empties the DefaultPaymentMethod table; both setters below call this before inserting.
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(DefaultPaymentMethod.class,null);
    }

    // ************************************************************************************************************
    // /\................../\..... INTERNAL APP METHODS \/.................\/...... INTERNAL APP METHODS \/....................
    // ******************************************************************************************************************/

    public synchronized AdditionalData getAdditionalData(){
        // Returns the first AdditionalData row, or null when none exists.
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(AdditionalData.class).get();
    }

    public synchronized void setAdditionalData(AdditionalData userData){
        // Delete then put keeps a single row, which updateEmail relies on when it updates without
        // a selection.
        deleteAdditionalData();
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(userData);
    }

    public synchronized void deleteAdditionalData(){
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(AdditionalData.class, null);
    }

    public synchronized void updateEmail(String newValue){
        // The 1 is only an initial capacity; the values carry just the email column.
        ContentValues value = new ContentValues(1);
        value.put("email", newValue);
        // Updates the single AdditionalData row, or adds one holding the email if none exists.
        if (CupboardFactory.cupboard().withDatabase(getDatabase()).update(AdditionalData.class, value, null) == 0) {
            // Inserts straight into the table named by Cupboard, so the new row holds only email,
            // its other columns are null, and SQLite assigns the _id. For example, on an empty
            // table the update returns 0 rows, so this insert runs; on the next call the update
            // finds that row and no insert follows.
            getDatabase().insert(CupboardFactory.cupboard().getTable(AdditionalData.class), null, value);
        }
    }

    public synchronized DefaultPaymentMethod getDefaultPaymentMethod(){
        // Returns null when no default method has been stored.
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(DefaultPaymentMethod.class).get();
    }

    public synchronized void putDefaultPaymentMethod(DefaultPaymentMethod defaultPaymentMethod){
        deleteDefaultPaymentMethod();
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(defaultPaymentMethod);
    }

    public synchronized void updateDefaultPaymentMethod(){
        deleteDefaultPaymentMethod();
        // Replaces the stored row with the object returned by
        // DefaultPaymentMethod.Companion.getInstance(), not with a value passed in.
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(DefaultPaymentMethod.Companion.getInstance());
    }

    public synchronized CarModels.Data getUserCars(){
        // Returns the first stored CarModels.Data, or null when setUserCars has not run.
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(CarModels.Data.class).get();
    }

    public synchronized void setUserCars(CarModels.Data cars){
        // Keeps at most one CarModels.Data row; Vehicle rows are registered as a separate table
        // and are not cleared here.
        deleteUserCars();
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(cars);
    }

    private synchronized void deleteUserCars(){
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(CarModels.Data.class, null);
    }


    // ************************************************************************************************************
    // /\................../\..... USER BALANCE DATA METHODS \/.................\/...... USER BALANCE DATA METHODS \/....................
    // ******************************************************************************************************************/

    /**
     * Saving user Balance data
     */
    public synchronized void putBalanceData(BalanceData balanceData){
        boolean setCardBinded = false;
        // The stored balance is replaced only when the emoney list has at least one entry. A null,
        // account-less or empty response changes nothing: the old balance row and the card flag in
        // Prefs both stay as they were.
        if (balanceData != null && balanceData.getEmoneyAccount() != null && balanceData.getEmoneyAccount().getDataList() != null && !balanceData.getEmoneyAccount().getDataList().isEmpty()) {
            deleteBalanceData();
            CupboardFactory.cupboard().withDatabase(getDatabase()).put(balanceData);
            if (balanceData.getEmoneyAccount() != null) {
                List<EmoneyData> dataList = balanceData.getEmoneyAccount().getDataList();
                for (EmoneyData item : dataList) {
                    // One entry of type CARD is enough to set the flag. For example, a list
                    // holding one wallet entry and one card entry stores true, and a list of
                    // wallets only stores false.
                    if (item.getType() == EmoneyData.CARD) {
                        setCardBinded = true;
                    }
                }
            }
            // Written only inside the guard, so the flag always matches the balance row that was
            // just stored.
            Prefs.setCardBinded(setCardBinded);
        }
    }

    /**
     * Get user Balance data
     */
    public synchronized BalanceData getBalanceData(){
        // Returns null when no balance has been saved yet, since putBalanceData skips empty
        // responses.
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(BalanceData.class).get();
    }

    /**
     * Delete user Balance data
     */
    public synchronized void deleteBalanceData(){
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(BalanceData.class,null);
    }


    // ************************************************************************************************************
    // /\................../\..... FIXED PAYMENTS METHODS \/.................\/...... FIXED PAYMENTS METHODS \/....................
    // ******************************************************************************************************************/

    /**
     * GET FIXED SUMMS FOR FAST RECHARGE
     */
    public synchronized ArrayList<FixAgentSumm> getFixAgentSumms(){
        // Copies the rows into a new ArrayList, so callers get that type whatever list Cupboard
        // returns.
        List<FixAgentSumm> list = CupboardFactory.cupboard().withDatabase(getDatabase()).query(FixAgentSumm.class).query().list();
        return new ArrayList<>(list);
    }

    public synchronized void putFixAgentSumm(FixAgentSumm data){
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(data);
    }

    /**
     * GET FIXED SUMMS FOR FAST PAYMENT
     */
    public synchronized ArrayList<FixPaymentSumm> getFixPaymentSumms(){
        // limit(4) caps the result at four rows in query order. For example, with six stored rows
        // only the first four are returned.
        List<FixPaymentSumm> list = CupboardFactory.cupboard().withDatabase(getDatabase()).query(FixPaymentSumm.class).limit(4).query().list();
        return new ArrayList<>(list);
    }

    public synchronized void putFixpaymentSumm(FixPaymentSumm data){
        // Adds a row; nothing is removed first, so replacing the sums requires deleteFixSumms
        // beforehand, as createFixPayments does.
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(data);
    }

    public synchronized void deleteFixSumms(){
        // Clears both the agent sums and the payment sums in one call.
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(FixAgentSumm.class, null);
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(FixPaymentSumm.class, null);
    }

    public synchronized FavoritePayment getFavoriteItem(long id){
        // Loads every favorite and scans for a matching favoriteId; returns null when none
        // matches.
        List<FavoritePayment> list = CupboardFactory.cupboard().withDatabase(getDatabase()).query(FavoritePayment.class).query().list();
        for (FavoritePayment item : list){
            if (item.getFavoriteId() == id){
                return item;
            }
        }
        return null;
    }

    public synchronized ArrayList<FavoritePayment> getFavoriteItems(){
        return (ArrayList<FavoritePayment>) CupboardFactory.cupboard().withDatabase(getDatabase()).query(FavoritePayment.class).query().list();
    }

    public synchronized void putFavoriteItem(FavoritePayment data){
        // A null favorite is ignored rather than written.
        if (data == null){
            return;
        }
        // Using favoriteId as the row id makes put replace an existing row with the same
        // favoriteId instead of adding a duplicate. For example, saving favoriteId 42 twice leaves
        // one row with _id 42.
        data.setId(data.getFavoriteId());
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(data);
    }

    public synchronized void deleteFavoriteProducts(){
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(FavoritePayment.class, null);
    }

    public synchronized void deleteFavoriteProduct(long id){
        // Matches on the favoriteId column, passed as a string argument, and removes every row
        // with that id.
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(FavoritePayment.class, "favoriteId = ?", String.valueOf(id));
    }

    public synchronized ArrayList<FavoriteGroup> getFavoriteGroupItems(){
        return (ArrayList<FavoriteGroup>) CupboardFactory.cupboard().withDatabase(getDatabase()).query(FavoriteGroup.class).query().list();
    }

    public synchronized void putFavoriteGroupItem(FavoriteGroup group){
        // Same id rule as putFavoriteItem: a group saved twice with one groupId replaces the
        // earlier row.
        group.setId(group.getGroupId());
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(group);
    }

    public synchronized void deleteFavoriteGroupList(){
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(FavoriteGroup.class, null);
    }

    public synchronized ArrayList<OfficeData> getOfficeDataList(){
        return (ArrayList<OfficeData>) CupboardFactory.cupboard().withDatabase(getDatabase()).query(OfficeData.class).query().list();
    }

    public synchronized void putOfficeDataList(List<OfficeData> list){
        // Clears the table before the null or empty check, so a null or empty list leaves no
        // office rows at all.
        deleteOfficeDataList();
        if (list == null || list.isEmpty()){
            return;
        }
        for (OfficeData d : list) {
            CupboardFactory.cupboard().withDatabase(getDatabase()).put(d);
        }
    }

    public synchronized void deleteOfficeDataList(){
        // A failed delete is only printed, so putOfficeDataList still goes on to insert the new
        // rows.
        try {
            CupboardFactory.cupboard().withDatabase(getDatabase()).delete(OfficeData.class, null);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public synchronized void deleteFavoriteGroup(long id){
        // Removes the group rows matching groupId; favorites that refer to it are not touched
        // here.
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(FavoriteGroup.class, "groupId = ?", String.valueOf(id));
    }

    public synchronized void putAppData(AppData appData){
        // Nothing is deleted first; getAppData reads the first row, and deleteAppData clears them
        // all.
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(appData);
    }

    public synchronized AppData getAppData(){
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(AppData.class).get();
    }

    public synchronized void deleteAppData(){
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(AppData.class,null);
    }

    public synchronized void putCompletedPush(CompletedPush completedPush){
        // Each completed push is added to the table; getCompletedPushList returns all of them.
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(completedPush);
    }

    public synchronized List<CompletedPush> getCompletedPushList(){
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(CompletedPush.class).query().list();
    }

    public synchronized StepOneInfoResponse.DataStepOne getUserData(){
        // Returns the first stored DataStepOne, or null when none is stored.
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(StepOneInfoResponse.DataStepOne.class).get();
    }

    public synchronized void setUserData(StepOneInfoResponse.DataStepOne dataStepOne){
        // Delete then put keeps one DataStepOne row; AppIdent rows are a separate registered table
        // and are not cleared.
        deleteUserData();
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(dataStepOne);
    }

    public synchronized void deleteUserData(){
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(StepOneInfoResponse.DataStepOne.class, null);
    }

    public synchronized void setShopList(List<ShopLocation> shopLocations){
        // Empties the shop table, then passes the whole collection to one put call.
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(ShopLocation.class, null);
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(shopLocations);
    }

    public synchronized List<ShopLocation> getShopListForGps(){
        // Returns every stored shop location.
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(ShopLocation.class).list();
    }

    public synchronized List<Coupon> getCouponData(){
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(Coupon.class).list();
    }

    public synchronized void setCouponData(List<Coupon> coupons){
        // Clears the table before the null check, so passing null leaves no coupons stored.
        deleteCouponData();
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                CupboardFactory.cupboard().withDatabase(getDatabase()).put(coupon);
            }
        }
    }

    public List<BonusCard> getBonusCardList(){
        // Not synchronized, so it can run while putBonusCardList is between its delete and its
        // inserts.
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(BonusCard.class).list();
    }

    public synchronized void putBonusCardList(List<BonusCard> list){
        // A null list leaves the bonus card table empty.
        deleteBonusCardList();
        if (list != null) {
            for (BonusCard item : list) {
                CupboardFactory.cupboard().withDatabase(getDatabase()).put(item);
            }
        }
    }

    public List<BonusCardMerch> getBonusCardMerchList(){
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(BonusCardMerch.class).list();
    }

    public synchronized void putBonusCardMerchList(List<BonusCardMerch> list){
        // Same clear-then-refill pattern as putBonusCardList, applied to merchant rows.
        deleteBonusCardMerchList();
        if (list != null) {
            for (BonusCardMerch item : list) {
                CupboardFactory.cupboard().withDatabase(getDatabase()).put(item);
            }
        }
    }

    private synchronized void deleteCouponData(){
        // The private deletes below are reached only through their matching setters.
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(Coupon.class, null);
    }

    private synchronized void deleteBonusCardList(){
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(BonusCard.class, null);
    }

    private synchronized void deleteBonusCardMerchList(){
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(BonusCardMerch.class, null);
    }

    public synchronized void setNotificationType(NotificationType type){
        // Long.valueOf parses the type id string into the row id, so saving the same type again
        // replaces its row. For example, "7" is stored as _id 7; a string that is not a number
        // throws NumberFormatException before anything is written.
        type.set_id(Long.valueOf(type.getNotificationTypeId()));
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(type);
    }

    public synchronized ConfigurationPaymentMethodRaw getConfiguration(){
        // Returns the first stored configuration, or null when none is stored.
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(ConfigurationPaymentMethodRaw.class).get();
    }

    public synchronized void setConfiguration(ConfigurationPaymentMethodRaw raw){
        // Clearing first keeps a single configuration row for getConfiguration to read.
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(ConfigurationPaymentMethodRaw.class, null);
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(raw);
    }

    public synchronized ConfigurationGpsSettingsRaw getConfigurationGps(){
        return CupboardFactory.cupboard().withDatabase(getDatabase()).query(ConfigurationGpsSettingsRaw.class).get();
    }

    public synchronized void setConfigurationGps(ConfigurationGpsSettingsRaw raw){
        // Same single-row replace as setConfiguration, applied to the GPS settings.
        CupboardFactory.cupboard().withDatabase(getDatabase()).delete(ConfigurationGpsSettingsRaw.class, null);
        CupboardFactory.cupboard().withDatabase(getDatabase()).put(raw);
    }

    public synchronized NotificationType getNotificationType(String notificationTypeId){
        // Loads every type and compares ids with equals; returns null when no stored id matches.
        List<NotificationType> list = CupboardFactory.cupboard().withDatabase(getDatabase()).query(NotificationType.class).query().list();
        for (NotificationType item : list){
            if (item.getNotificationTypeId().equals(notificationTypeId)){
                return item;
            }
        }
        return null;
    }

    public synchronized List<NotificationType> getNotificationTypesList(){
        // Any exception during the query yields an empty list, so callers always get a list back.
        try {
            return CupboardFactory.cupboard().withDatabase(getDatabase()).query(NotificationType.class).query().list();
        } catch (Exception e){
            return new ArrayList<>();
        }
    }

    /**
     * The bon tables live in the Room database; these hand the lists the server returned to
     * their savers there.
     */
    public void setBonGroupList(List<BonGroup> groups){
        BonGroupsListSaver.INSTANCE.call(groups);
    }

    /**
     * Like setBonGroupList, this is not synchronized and writes nothing through getDatabase; the
     * saver does all of the work.
     */
    public void saveSmsMiningMethods(List<BonMiningMethod> miningMethods){
        BonMiningMethodsListSaver.INSTANCE.call(miningMethods);
    }

    /**
     * Passes the list unchanged to FavoriteGoodsListSaver; no table of this helper is read or
     * cleared.
     */
    public void addFavoriteGoodsList(List<FavoriteGoods> favoriteGoods){
        FavoriteGoodsListSaver.INSTANCE.call(favoriteGoods);
    }
}
