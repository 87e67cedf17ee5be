/*
 * Keeps the app's persistent settings and flags in two Android SharedPreferences files behind
 * static getters and setters. init must run before any other method: it stores the application
 * context's "settings" file in prefs and, as a side effect of getPrefs, the "sp_main" file in
 * prefsSp. Every accessor reads or writes prefs under one of the key constants, and returns a
 * fixed default when the key is absent. prefsSp is touched only by clearData, which wipes both
 * files and then sets a marker flag. Writes go through apply(), and the hidden-account list is
 * converted on RxJava schedulers before it is stored.
 */
package ru.zaldafen.puntopago.telcell;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ru.zaldafen.puntopago.telcell.langs.Langs;

/**
 * Holds no instance state: every member is static, so all callers in the process share the same
 * two preference objects. Until init has run, prefs is null and any accessor throws
 * NullPointerException.
 */
public class Prefs {

    private static final String PREFS_FILE = "settings";
    /**
     * Assigned by init and used by every accessor except clearData's first step; it points to the
     * file named by PREFS_FILE.
     */
    private static SharedPreferences prefs;
    /**
     * Set only inside getPrefs, and read only by clearData.
     */
    private static SharedPreferences prefsSp;

    /**
     * Each constant is the string under which one value is stored on disk, so changing a
     * constant's text makes the app lose sight of values already saved under the old text.
     * setIdentId and getIdentId spell out the same text as IDENT_ID_KEY instead of using the
     * constant, so that entry does not follow a rename of the constant.
     */
    private static final String APP_LANG = "app_lang";
    private static final String PAYMENT_TYPE = "payment_type";
    private static final String PAYMENT_ACCOUNT_ID = "payment_account_id";
    private static final String SELECTED_ACCOUNT_ID = "selected_account_id";
    private static final String PHONE_DATA = "phone_data";
    private static final String SELECTED_ACCOUNT = "selected_account";
    private static final String CLIENT_ID = "client_id_prefs";
    private static final String SUPPORT_PHONE_NUMBER = "SUPPORT_PHONE_NUMBER";
    private static final String SUPPORT_EMAIL = "SUPPORT_EMAIL";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String ARPINET_REQUISITE = "arpinet_requisite";
    private static final String PAYMENT_ID = "payment_id";
    private static final String LICENSE_SSN = "LICENSE_SSN";
    private static final String UNREAD_NOTIFICATIONS_COUNT = "unread_notifications_count";
    private static final String BARCODE = "barcode";
    private static final String MINER_WINNER_WEEK = "MINER_WINNER_WEEK";
    private static final String BON_PRODUCTS_HASH = "BON_PRODUCTS_HASH";
    private static final String VERSION_CODE = "CODE_VERSION";
    private static final String VERY_FIRST_LAUNCH = "very_first_launch";
    private static final String BONUS_CARD_LIST_HASH = "bonus_card_list_hash";
    private static final String BONUS_CARD_MERCH_LIST_HASH = "bonus_card_merch_list_hash";
    private static final String HASH_DEFAULT_TICKETS = "default_hash_tickets";
    private static final String HASH_CAR_TICKETS = "car_hash_tickets";
    private static final String SECOND_PAYMENT = "second_payment";
    private static final String FIRST_PAYMENT = "first_payment";
    private static final String FIRST_PRECHECK = "first_precheck";
    private static final String BUYER_ID_KEY = "buyer_id_key";
    private static final String IDENT_ID_KEY = "ident_id_key";
    private static final String EXPRESS_PAYMENT_ENABLED = "EXPRESS_PAYMENT_ENABLED";
    private static final String EXPRESS_PAYMENT_SETTING_ENABLED = "EXPRESS_PAYMENT_SETTING_ENABLED";
    private static final String HISTORY_TERMINAL_VISIBLE = "HISTORY_TERMINAL_VISIBLE";
    private static final String HAYASTAN_GRATS = "HAYASTAN_GRATS";
    private static final String BIOMETRIC_ENABLED = "BIOMETRIC_ENABLED";
    private static final String DATA_CLEARED = "data_cleared";
    private static final String AUTOPAYMENTS_VISIBILITY = "AUTOPAYMENTS_VISIBILITY";
    private static final String NFC_VISIBILITY = "NFC_VISIBILITY";
    private static final String REFERRAL_VISIBILITY = "REFERRAL_VISIBILITY";
    private static final String MOVEMENT_SHEET_VISIBILITY = "MOVEMENT_SHEET_VISIBILITY";
    private static final String IS_EXPRESS_PAYMENT_VISIBLE = "IS_EXPRESS_PAYMENT_VISIBLE";
    private static final String BRANCHES_HASH = "branches_hash";
    private static final String BONUS_CARD_CHECKED = "bonus_card_checked";
    private static final String GIFT_CARD_CHECKED = "gift_card_checked";
    private static final String REFERRAL_ACCEPTED = "REFERRAL_ACCEPTED";
    private static final String IS_CARD_BINDED = "is_card_binded";
    private static final String IS_FIRST_LAUNCH = "is_first_launch";
    private static final String COUNTRY_HEADER = "country-header";
    private static final String ACTIVATION_FCM = "activation_fcm";
    private static final String SETTING_PERMISSION_ASKED = "setting_permission_asked";
    private static final String FIRST_OPEN_DEEP_LINK = "FIRST_OPEN_DEEP_LINK";
    private static final String IS_BON_BING_ENABLED = "IS_BON_BING_ENABLED";
    private static final String IS_DEMO_MODE = "is_demo_mode";
    private static final String BOOKMAKER_RAFFLE_AD_STATUS = "BOOKMAKER_RAFFLE_AD_STATUS";
    private static final String FINGER_PASS = "finger_pass";
    private static final String SECRET_KEY = "SECRET_KEY";
    private static final String APP_DATA = "app_data";
    private static final String BOOKMAKER_RAFFLE_STATUS = "BOOKMAKER_RAFFLE_STATUS";
    private static final String PROMO_CODE_DATE = "promo_code_date";
    private static final String ENTITY = "entity";
    private static final String STATUS_FORM = "status_key";
    private static final String PENDING = "pending";
    private static final String LIST_SERVICES = "list_services";
    private static final String DROP_VARS_VERSION = "DROP_VARS_VERSION";
    private static final String HIDED_ACCOUNT_IDS = "hided_account_ids";
    private static final String FAV_GROUP_HASH = "fav_group_hash";
    private static final String FAV_IS_EMPTY = "fav_is_empty";
    private static final String FAVORITES_HASH = "favorites_hash";
    private static final String FAVORITE_GROUP_ID = "favorite_group_id";
    private static final String MINING_METHODS_HASH = "mining_methods_hash";
    private static final String BANNER_METHODS_HASH = "banner_methods_hash";
    private static final String BANNERS_HASH = "banners_hash";
    private static final String SCREEN_BANNERS_HASH = "screen_banners_hash";
    private static final String PRODUCTS_HASH = "products_hash";
    private static final String IS_FAVORITE_ADD_PAYMENT = "is_favorite_payment";
    private static final String HASH_PIN = "hash_pin";
    private static final String GCM_TOKEN = "gcm_token";
    private static final String LOCALE_IS_SELECTED = "locale_is_selected";
    private static final String BALANCE_IS_TOP_UP = "balance_is_top_up";
    private static final String WC_BALANCE = "wc_balance";
    private static final String BALANCE_UPDATE_DATE = "balance_update_date";
    private static final String BON_BALANCE_UPDATE_DATE = "bon_balance_update_date";
    private static final String SHOW_STANDART_WARNING = "show_standart_Warning";
    private static final String YEREVAN_CITY = "YEREVAN_CITY";
    private static final String IS_BALANCE_AMOUNT_VISIBLE = "IS_BALANCE_AMOUNT_VISIBLE";
    private static final String BACKABLE_RESULT = "BACKABLE_RESULT";
    private static final String WC_CUP_URL = "wc_cup_url";
    private static final String BON_VISIBILITY = "BON_VISIBILITY";
    private static final String LOCATION_PERMISSION_REQUEST = "LOCATION_PERMISSION_REQUEST";
    private static final String CHARITY_DIALOG_TEXT = "CHARITY_DIALOG_TEXT";
    private static final String CHARITY_SHOWED = "CHARITY_SHOWED";
    private static final String CHARITY_PAID = "CHARITY_PAID";
    private static final String CHARITY_VISIBLE = "CHARITY_VISIBLE";
    private static final String HIDED_NOTIFI_RAFFLE = "hided_notification_raffle";
    private static final String PERSONIFICATION_DIALOG = "PERSONIFICATION_DIALOG";
    private static final String PERSONAL_DATA_SHOWN_KEY = "is_pers_data_displayed";
    private static final String IS_PUSH_STATUS_UPDATED = "is_push_type_status_updated";
    private static final String IS_BON_OFFER_SHOWN = "is_bon_offer_shown";
    private static final String SHOW_FINGERPRINT_ADD_HING = "show_fingerprint_add_hint";
    private static final String NOTIFICATION_SETTINGS_STATUS = "notification_settings_status";
    private static final String BASE_URL = "base_url";

    private static String firstPageCarTickets;

    /**
     * Passing the application context keeps a short-lived Activity or Service from being held by
     * the static fields. Calling init again reopens the same two named files and reassigns both
     * fields.
     */
    public static void init(Context context) {
        prefs = getPrefs(context.getApplicationContext());
    }

    /**
     * Both files are opened with MODE_PRIVATE. The returned file becomes prefs, while "sp_main" is
     * stored directly into prefsSp here, so the method has a side effect beyond its return value.
     */
    private static SharedPreferences getPrefs(Context context) {
        prefsSp = context.getSharedPreferences("sp_main", Context.MODE_PRIVATE);
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * The server's address, a host root ending in "/"; read by API.init().
     */
    public static String getBaseUrl() {
        // The loopback default is returned until setBaseUrl stores a value, and again after
        // clearData has removed it.
        return prefs.getString(BASE_URL, "http://127.0.0.1:8080/");
    }

    public static void setBaseUrl(String baseUrl) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getBaseUrl call right after this sees the new value. The string is stored as given, with
        // no check for a trailing slash.
        prefs.edit().putString(BASE_URL, baseUrl).apply();
    }

    public static String getHashPin() {
        // Returns null, not an empty string, when no PIN hash has been stored, so callers can test
        // for null to tell that no PIN is set.
        return prefs.getString(HASH_PIN, null);
    }

    public static void setHashPin(String hash) {
        prefs.edit().putString(HASH_PIN, hash).apply();
    }

    /**
     * Reads any string entry by a caller-chosen key. If that key already holds a non-string value,
     * such as one of the boolean flags here, getString throws ClassCastException.
     */
    public static String getHashByKey(String key) {
        return prefs.getString(key, null);
    }

    /**
     * Shares the same file and key space as the named constants, so a caller-supplied key equal to
     * one of their texts overwrites that entry.
     */
    public static void setHashByKey(String key, String hash) {
        prefs.edit().putString(key, hash).apply();
    }


    /**
     * The locale-based fallback is computed on every call but is used only while APP_LANG has
     * never been stored. The tests use contains() in a fixed order: for example "en" gives ENG,
     * "hy" gives ARM, "ru" gives RUS, and any other code (such as "de") or null gives ARM.
     */
    public static int getAppLang() {
        String lang_code = Locale.getDefault().getLanguage();
        int lang_res;
        if (lang_code != null) {
            if (lang_code.toLowerCase().contains("en")) {
                lang_res = Langs.ENG;
            } else if (lang_code.toLowerCase().contains("hy")) {
                lang_res = Langs.ARM;
            } else if (lang_code.toLowerCase().contains("ru")) {
                lang_res = Langs.RUS;
            } else {
                lang_res = Langs.ARM;
            }
        } else {
            lang_res = Langs.ARM;
        }
        // A value saved by setAppLang takes precedence over the system locale, whatever that
        // locale is.
        return prefs.getInt(APP_LANG, lang_res);
    }

    public static void setAppLang(int lang) {
        // Any int is accepted and stored; getAppLang returns it without checking it against the
        // Langs constants.
        prefs.edit().putInt(APP_LANG, lang).apply();
    }

    public static void setCountry(String country) {
        prefs.edit().putString(COUNTRY_HEADER, country).apply();
    }

    public static String getCountry() {
        // Defaults to "AM" until setCountry stores a value.
        return prefs.getString(COUNTRY_HEADER, "AM");
    }

    public static String getFingerHash() {
        // Unlike getHashPin, an unset value reads as an empty string rather than null.
        return prefs.getString(FINGER_PASS, "");
    }

    public static void setFingerHash(String hash) {
        prefs.edit().putString(FINGER_PASS, hash).apply();
    }

    public static boolean isBonVisible() {
        // This visibility flag defaults to true, while most flags in this class default to false.
        return prefs.getBoolean(BON_VISIBILITY, true);
    }

    public static void setBonVisible(boolean visible) {
        prefs.edit().putBoolean(BON_VISIBILITY, visible).apply();
    }

    public static boolean isBiometricEnabled() {
        return prefs.getBoolean(BIOMETRIC_ENABLED, false);
    }

    /**
     * Although it is named like a getter, this one-argument overload writes the flag. The same
     * pattern holds for the other single-argument is... methods below, such as
     * isBonBingEnabled(Boolean), isCharityPaid(boolean) and isExpressPaymentEnabled(boolean).
     */
    public static void isBiometricEnabled(boolean visible) {
        prefs.edit().putBoolean(BIOMETRIC_ENABLED, visible).apply();
    }

    public static void setIsPersonalDataSplashShown(boolean value) {
        prefs.edit().putBoolean(PERSONAL_DATA_SHOWN_KEY, value).apply();
    }

    public static boolean isPersonalDataShown() {
        return prefs.getBoolean(PERSONAL_DATA_SHOWN_KEY, false);
    }

    /**
     * Boxes the primitive read, so the result is never null.
     */
    public static Boolean getIsFavoriteAddPayment() {
        return prefs.getBoolean(IS_FAVORITE_ADD_PAYMENT, false);
    }

    /**
     * putBoolean takes a primitive, so passing null here throws NullPointerException when it is
     * unboxed. The same applies to setSettingPermissionAsked and isBonBingEnabled(Boolean).
     */
    public static void setIsFavoriteAddPayment(Boolean isAdd) {
        prefs.edit().putBoolean(IS_FAVORITE_ADD_PAYMENT, isAdd).apply();
    }

    public static Boolean isSettingPermissionAsked() {
        return prefs.getBoolean(SETTING_PERMISSION_ASKED, false);
    }

    public static void setSettingPermissionAsked(Boolean isAsk) {
        prefs.edit().putBoolean(SETTING_PERMISSION_ASKED, isAsk).apply();
    }

    public static Boolean isBonBingEnabled() {
        return prefs.getBoolean(IS_BON_BING_ENABLED, false);
    }

    public static void isBonBingEnabled(Boolean visible) {
        prefs.edit().putBoolean(IS_BON_BING_ENABLED, visible).apply();
    }

    public static int getPaymentType() {
        return prefs.getInt(PAYMENT_TYPE, 0);
    }

    public static void setPaymentType(int paymentType) {
        prefs.edit().putInt(PAYMENT_TYPE, paymentType).apply();
    }

    public static int getVersionCode() {
        // Returns 141 until setVersionCode has stored a value, including right after clearData.
        return prefs.getInt(VERSION_CODE, 141);
    }

    public static void setVersionCode(int id) {
        prefs.edit().putInt(VERSION_CODE, id).apply();
    }

    public static Boolean getVeryFirstLaunch() {
        // Reads true until setVeryFirstLaunch runs. Because clearData removes the entry, it reads
        // true again after a clear.
        return prefs.getBoolean(VERY_FIRST_LAUNCH, true);
    }

    public static void setVeryFirstLaunch() {
        // One-way write: this method can only store false, and no method here stores true.
        prefs.edit().putBoolean(VERY_FIRST_LAUNCH, false).apply();
    }

    public static void setPhoneData(String phone_data) {
        prefs.edit().putString(PHONE_DATA, phone_data).apply();
    }

    public static String getPhoneData() {
        // Null means no phone data has been saved.
        return prefs.getString(PHONE_DATA, null);
    }

    public static void setSecretKey(String key) {
        prefs.edit().putString(SECRET_KEY, key).apply();
    }

    public static String getSecretKey() {
        // Null when unset, like getPhoneData, rather than an empty string.
        return prefs.getString(SECRET_KEY, null);
    }

    public static String getBannersHash() {
        // Null when no banner hash has been saved. Most other hash getters here return "" when
        // unset.
        return prefs.getString(BANNERS_HASH, null);
    }

    public static void putBannerHash(String hash) {
        prefs.edit().putString(BANNERS_HASH, hash).apply();
    }

    public static String getScreenBannersHash() {
        return prefs.getString(SCREEN_BANNERS_HASH, null);
    }

    public static void putScreenBannerHash(String hash) {
        prefs.edit().putString(SCREEN_BANNERS_HASH, hash).apply();
    }

    public static void setWcCupUrl(String url) {
        prefs.edit().putString(WC_CUP_URL, url).apply();
    }

    public static String getWcCupUrl() {
        return prefs.getString(WC_CUP_URL, "");
    }

    public static void setGcmToken(String token) {
        prefs.edit().putString(GCM_TOKEN, token).apply();
    }

    public static void setIdentId(int id) {
        prefs.edit().putInt("ident_id_key", id).apply();
    }

    public static int getIdentId() {
        // -1 means no ident id has been stored.
        return prefs.getInt("ident_id_key", -1);
    }

    public static boolean isDataCleared() {
        // Becomes true only through clearData, and no method here resets it to false.
        return prefs.getBoolean(DATA_CLEARED, false);
    }

    /**
     * Order matters: prefs must be cleared before DATA_CLEARED is written. Each line opens its own
     * editor, and apply() commits them to memory in call order, so swapping the last two lines
     * would wipe the marker too. Afterward, every getter returns its default, so
     * getVeryFirstLaunch, isFirstLaunch and isDropVarsNeeded read true again.
     */
    public static void clearData() {
        prefsSp.edit().clear().apply();
        prefs.edit().clear().apply();
        prefs.edit().putBoolean(DATA_CLEARED, true).apply();
    }

    public static String getGcmToken() {
        return prefs.getString(GCM_TOKEN, null);
    }

    public static void setFirstLaunch() {
        prefs.edit().putBoolean(IS_FIRST_LAUNCH, false).apply();
    }

    public static boolean isFirstLaunch() {
        // Defaults to true and becomes false only through setFirstLaunch, separately from
        // VERY_FIRST_LAUNCH.
        return prefs.getBoolean(IS_FIRST_LAUNCH, true);
    }

    public static void setHidedNotifiRaffle() {
        // One-way: only true can be written. clearData is the only way back to false.
        prefs.edit().putBoolean(HIDED_NOTIFI_RAFFLE, true).apply();
    }

    public static boolean isHidedNotifiRaffle() {
        return prefs.getBoolean(HIDED_NOTIFI_RAFFLE, false);
    }

    public static void setBalanceIsTopUp() {
        // Like setHidedNotifiRaffle, this flag can only be raised here.
        prefs.edit().putBoolean(BALANCE_IS_TOP_UP, true).apply();
    }

    public static boolean isBalanceTopUp() {
        return prefs.getBoolean(BALANCE_IS_TOP_UP, false);
    }

    public static void setPromoCodeDate(DateTime dateTime) {
        // Joda's toString() writes ISO-8601 text with the zone offset, which DateTime.parse in
        // getPromoCodeDate reads back. A null argument throws NullPointerException at toString().
        prefs.edit().putString(PROMO_CODE_DATE, dateTime.toString()).apply();
    }

    private static DateTime getPromoCodeDate() {
        String dateString = prefs.getString(PROMO_CODE_DATE, null);
        // Returns null when no date has been stored; parsing happens on each call.
        return dateString == null ? null : DateTime.parse(dateString);
    }

    /**
     * Counts calls in storage and reports true on a few of them. The counter starts at 1 when
     * missing, and each call stores one more than it read, then tests the new value: the 4th call
     * stores 5 and returns true, the 199th stores 200, and calls that reach 500, 1000, 1500 and so
     * on also return true. All other calls return false.
     */
    public static boolean checkCoarseLocationCount() {
        int request = prefs.getInt(LOCATION_PERMISSION_REQUEST, 1);
        prefs.edit().putInt(LOCATION_PERMISSION_REQUEST, request + 1).apply();
        // The test uses request + 1, the value just written, not the value that was read.
        return ((request + 1) == 5 || (request + 1) == 200 || ((request + 1) % 500 == 0));
    }


    public static void setPhoneNumber(String phone) {
        prefs.edit().putString(PHONE_NUMBER, phone).apply();
    }

    public static String getPhoneNumber() {
        return prefs.getString(PHONE_NUMBER, "");
    }

    public static void setSupportPhoneNumber(String phone) {
        prefs.edit().putString(SUPPORT_PHONE_NUMBER, phone).apply();
    }

    public static String getSupportPhoneNumber() {
        // This built-in number is returned until setSupportPhoneNumber stores one, and again after
        // clearData.
        return prefs.getString(SUPPORT_PHONE_NUMBER, "010000000");
    }

    public static void setDemoMode(boolean mode) {
        prefs.edit().putBoolean(IS_DEMO_MODE, mode).apply();
    }

    public static boolean isDemoMode() {
        return prefs.getBoolean(IS_DEMO_MODE, false);
    }

    /**
     * This overload with a parameter stores the deep link. The overload with no parameters reads
     * it back.
     */
    public static void firstOpenDeeplink(String deeplink) {
        prefs.edit().putString(FIRST_OPEN_DEEP_LINK, deeplink).apply();
    }

    public static String firstOpenDeeplink() {
        // An empty string means no deep link has been recorded.
        return prefs.getString(FIRST_OPEN_DEEP_LINK, "");
    }

    /**
     * Can only set the flag to true. isReferralAccepted stays true until clearData.
     */
    public static void referralAccepted() {
        prefs.edit().putBoolean(REFERRAL_ACCEPTED, true).apply();
    }

    public static boolean isReferralAccepted() {
        return prefs.getBoolean(REFERRAL_ACCEPTED, false);
    }

    public static void setLocaleIsSelected(boolean flag) {
        prefs.edit().putBoolean(LOCALE_IS_SELECTED, flag).apply();
    }

    public static void setProductsHash(String hash) {
        prefs.edit().putString(PRODUCTS_HASH, hash).apply();
    }

    public static void setBonProductsHash(String hash) {
        prefs.edit().putString(BON_PRODUCTS_HASH, hash).apply();
    }

    public static String getBonProductsHash() {
        return prefs.getString(BON_PRODUCTS_HASH, "");
    }

    public static void setPaymentId(String paymentId) {
        prefs.edit().putString(PAYMENT_ID, paymentId).apply();
    }

    public static int getMinerWinnerWeek() {
        // -1 means no winner week has been stored yet.
        return prefs.getInt(MINER_WINNER_WEEK, -1);
    }

    public static void setMinerWinnerWeek(int week) {
        prefs.edit().putInt(MINER_WINNER_WEEK, week).apply();
    }

    public static void setShowStandartWarning(boolean flag) {
        prefs.edit().putBoolean(SHOW_STANDART_WARNING, flag).apply();
    }

    public static String getBalanceUpdateDate() {
        return prefs.getString(BALANCE_UPDATE_DATE, "");
    }

    public static void setBalanceUpdateDate(String date) {
        prefs.edit().putString(BALANCE_UPDATE_DATE, date).apply();
    }

    public static void setNotificationSettingsStatus(boolean flag) {
        prefs.edit().putBoolean(NOTIFICATION_SETTINGS_STATUS, flag).apply();
    }

    public static boolean getNotificationSettingsStatus() {
        // Defaults to true, so notification settings read as on until something stores false.
        return prefs.getBoolean(NOTIFICATION_SETTINGS_STATUS, true);
    }

    public static Boolean isExpressPaymentValueVisible() {
        // Returns a boxed Boolean defaulting to true. The overload with a boolean parameter is the
        // setter.
        return prefs.getBoolean(IS_EXPRESS_PAYMENT_VISIBLE, true);
    }

    public static void isExpressPaymentValueVisible(boolean visible) {
        prefs.edit().putBoolean(IS_EXPRESS_PAYMENT_VISIBLE, visible).apply();
    }

    public static String getBonBalanceUpdateDate() {
        return prefs.getString(BON_BALANCE_UPDATE_DATE, "");
    }

    public static void setBonBalanceUpdateDate(String date) {
        prefs.edit().putString(BON_BALANCE_UPDATE_DATE, date).apply();
    }

    public static boolean isPersonificationDialogNeeded() {
        return prefs.getBoolean(PERSONIFICATION_DIALOG, false);
    }

    public static void isPersonificationDialogNeeded(boolean value) {
        prefs.edit().putBoolean(PERSONIFICATION_DIALOG, value).apply();
    }

    public static boolean isCharityPaid() {
        return prefs.getBoolean(CHARITY_PAID, false);
    }

    public static void isCharityPaid(boolean value) {
        prefs.edit().putBoolean(CHARITY_PAID, value).apply();
    }

    public static boolean isCharityDialogShowed() {
        return prefs.getBoolean(CHARITY_SHOWED, false);
    }

    public static void isCharityDialogShowed(boolean value) {
        prefs.edit().putBoolean(CHARITY_SHOWED, value).apply();
    }

    public static boolean isCharityVisible() {
        return prefs.getBoolean(CHARITY_VISIBLE, false);
    }

    public static void isCharityVisible(boolean value) {
        prefs.edit().putBoolean(CHARITY_VISIBLE, value).apply();
    }

    public static String getSupportEmail() {
        return prefs.getString(SUPPORT_EMAIL, "support@payments.example");
    }

    public static void setSupportEmail(String email) {
        prefs.edit().putString(SUPPORT_EMAIL, email).apply();
    }

    public static String getPaymentId() {
        return prefs.getString(PAYMENT_ID, "");
    }

    public static void setFavoritesHash(String hash) {
        prefs.edit().putString(FAVORITES_HASH, hash).apply();
    }

    public static String getFavoritesHash() {
        return prefs.getString(FAVORITES_HASH, "");
    }

    public static void setFavoritesGroupHash(String hash) {
        prefs.edit().putString(FAV_GROUP_HASH, hash).apply();
    }

    public static String getLicenseSsn() {
        return prefs.getString(LICENSE_SSN, "");
    }

    public static void setLicenseSsn(String code) {
        prefs.edit().putString(LICENSE_SSN, code).apply();
    }


    public static String getBranchesHash() {
        return prefs.getString(BRANCHES_HASH, "");
    }

    public static void setBranchesHash(String hash) {
        prefs.edit().putString(BRANCHES_HASH, hash).apply();
    }

    public static String getFavoritesGroupHash() {
        return prefs.getString(FAV_GROUP_HASH, "");
    }

    public static String getMiningMethodsHash() {
        return prefs.getString(MINING_METHODS_HASH, "");
    }

    public static void setMiningMethodsHash(String hash) {
        prefs.edit().putString(MINING_METHODS_HASH, hash).apply();
    }

    public static String getBannerMethodsHash() {
        return prefs.getString(BANNER_METHODS_HASH, "");
    }

    public static void setBannerMethodsHash(String hash) {
        prefs.edit().putString(BANNER_METHODS_HASH, hash).apply();
    }

    public static void setSelectedAccountId(long account) {
        prefs.edit().putLong(SELECTED_ACCOUNT_ID, account).apply();
    }

    public static void setSelectedAccount(String account) {
        prefs.edit().putString(SELECTED_ACCOUNT, account).apply();
    }

    /**
     * Hides status 2 unless a card is bound: stored 2 with isCardBinded false reads 0, stored 2
     * with a bound card reads 2, and stored 1 reads 1. The stored value is not changed, so binding
     * a card later makes 2 visible again.
     */
    public static int getStatus() {
        int status = prefs.getInt(STATUS_FORM, 0);
        return status == 2 && !isCardBinded() ? 0 : status;
    }

    public static void setStatus(int status) {
        prefs.edit().putInt(STATUS_FORM, status).apply();
    }

    public static long getFavoriteGroupForAdd() {
        // -1 means no group has been chosen for adding a favorite.
        return prefs.getLong(FAVORITE_GROUP_ID, -1);
    }

    public static void setFavoriteGroupForAdd(long group_id) {
        prefs.edit().putLong(FAVORITE_GROUP_ID, group_id).apply();
    }

    public static boolean isEntity() {
        return prefs.getBoolean(ENTITY, false);
    }

    public static void setEntity(boolean isEntity) {
        prefs.edit().putBoolean(ENTITY, isEntity).apply();
    }

    public static boolean isStatusConfirmPending() {
        return prefs.getBoolean(PENDING, false);
    }

    public static void setStatusConfirmPending(boolean pending) {
        prefs.edit().putBoolean(PENDING, pending).apply();
    }

    public static boolean isCardBinded() {
        return prefs.getBoolean(IS_CARD_BINDED, false);
    }

    public static void setCardBinded(boolean binded) {
        prefs.edit().putBoolean(IS_CARD_BINDED, binded).apply();
    }

    public static boolean isActivationRequestRequired() {
        return prefs.getBoolean(ACTIVATION_FCM, false);
    }

    public static void isActivationRequestRequired(boolean isActivate) {
        prefs.edit().putBoolean(ACTIVATION_FCM, isActivate).apply();
    }

    public static boolean isMovementSheetVisible() {
        return prefs.getBoolean(MOVEMENT_SHEET_VISIBILITY, false);
    }

    public static void isMovementSheetVisible(boolean isActivate) {
        prefs.edit().putBoolean(MOVEMENT_SHEET_VISIBILITY, isActivate).apply();
    }

    public static boolean isReferralVisible() {
        return prefs.getBoolean(REFERRAL_VISIBILITY, false);
    }

    public static void isReferralVisible(boolean activate) {
        prefs.edit().putBoolean(REFERRAL_VISIBILITY, activate).apply();
    }

    public static boolean isNfcVisible() {
        return prefs.getBoolean(NFC_VISIBILITY, false);
    }

    public static void isNfcVisible(boolean activate) {
        prefs.edit().putBoolean(NFC_VISIBILITY, activate).apply();
    }

    public static boolean isAutopaymentVisible() {
        return prefs.getBoolean(AUTOPAYMENTS_VISIBILITY, false);
    }

    public static void isAutopaymentVisible(boolean activate) {
        prefs.edit().putBoolean(AUTOPAYMENTS_VISIBILITY, activate).apply();
    }

    public static boolean isBookmarkRaffleDisplayed() {
        return prefs.getBoolean(BOOKMAKER_RAFFLE_STATUS, false);
    }

    public static void setBookmarkRaffleDisplayedState(boolean activate) {
        prefs.edit().putBoolean(BOOKMAKER_RAFFLE_STATUS, activate).apply();
    }

    public static boolean isBookmarkRaffleAdDisplayed() {
        return prefs.getBoolean(BOOKMAKER_RAFFLE_AD_STATUS, false);
    }

    public static void setBookmarkRaffleAdDisplayedState(boolean activate) {
        prefs.edit().putBoolean(BOOKMAKER_RAFFLE_AD_STATUS, activate).apply();
    }

    public static boolean isExpressPaymentEnabled() {
        return prefs.getBoolean(EXPRESS_PAYMENT_ENABLED, false);
    }

    public static void isExpressPaymentEnabled(boolean activate) {
        prefs.edit().putBoolean(EXPRESS_PAYMENT_ENABLED, activate).apply();
    }

    public static boolean isExpressPaymentSettingEnabled() {
        // Defaults to true, unlike EXPRESS_PAYMENT_ENABLED, which defaults to false. The two are
        // separate keys and are not kept in step.
        return prefs.getBoolean(EXPRESS_PAYMENT_SETTING_ENABLED, true);
    }

    public static void isExpressPaymentSettingEnabled(boolean activate) {
        prefs.edit().putBoolean(EXPRESS_PAYMENT_SETTING_ENABLED, activate).apply();
    }

    public static boolean isHistoryTerminalVisible() {
        // Visible by default until false is stored.
        return prefs.getBoolean(HISTORY_TERMINAL_VISIBLE, true);
    }

    public static void isHistoryTerminalVisible(boolean isVisible) {
        prefs.edit().putBoolean(HISTORY_TERMINAL_VISIBLE, isVisible).apply();
    }

    public static boolean isHayastanGratsVisible() {
        return prefs.getBoolean(HAYASTAN_GRATS, false);
    }

    public static void isHayastanGratsVisible(boolean isVisible) {
        prefs.edit().putBoolean(HAYASTAN_GRATS, isVisible).apply();
    }

    public static boolean isBonusCardChecked() {
        return prefs.getBoolean(BONUS_CARD_CHECKED, false);
    }

    public static void setBonusCardChecked(boolean isChecked) {
        prefs.edit().putBoolean(BONUS_CARD_CHECKED, isChecked).apply();
    }

    public static boolean isGiftCardChecked() {
        return prefs.getBoolean(GIFT_CARD_CHECKED, false);
    }

    public static void setGiftCardChecked(boolean isChecked) {
        prefs.edit().putBoolean(GIFT_CARD_CHECKED, isChecked).apply();
    }

    public static String getBuyerId() {
        return prefs.getString(BUYER_ID_KEY, "");
    }

    public static void setBuyerId(String id) {
        prefs.edit().putString(BUYER_ID_KEY, id).apply();
    }

    public static boolean isFirstPaymentDone() {
        return prefs.getBoolean(FIRST_PAYMENT, false);
    }

    public static void isFirstPaymentDone(boolean pending) {
        prefs.edit().putBoolean(FIRST_PAYMENT, pending).apply();
    }

    public static boolean isFirstPrecheckDone() {
        return prefs.getBoolean(FIRST_PRECHECK, false);
    }

    public static void isFirstPrecheckDone(boolean pending) {
        prefs.edit().putBoolean(FIRST_PRECHECK, pending).apply();
    }

    public static boolean isBackableResult() {
        return prefs.getBoolean(BACKABLE_RESULT, false);
    }

    public static void isBackableResult(boolean pending) {
        prefs.edit().putBoolean(BACKABLE_RESULT, pending).apply();
    }

    public static boolean isBalanceAmountVisible() {
        // Defaults to true, so the balance amount shows until it is hidden.
        return prefs.getBoolean(IS_BALANCE_AMOUNT_VISIBLE, true);
    }

    public static void isBalanceAmountVisible(boolean activate) {
        prefs.edit().putBoolean(IS_BALANCE_AMOUNT_VISIBLE, activate).apply();
    }

    public static boolean isDropVarsNeeded() {
        // Reads true until false is written. It also reads true again after clearData removes the
        // entry.
        return prefs.getBoolean(DROP_VARS_VERSION, true);
    }

    public static void isDropVarsNeeded(boolean activate) {
        prefs.edit().putBoolean(DROP_VARS_VERSION, activate).apply();
    }

    public static boolean isSecondPaymentDone() {
        return prefs.getBoolean(SECOND_PAYMENT, false);
    }

    public static void isSecondPaymentDone(boolean pending) {
        prefs.edit().putBoolean(SECOND_PAYMENT, pending).apply();
    }

    public static void setBonusCardListHash(String hash) {
        prefs.edit().putString(BONUS_CARD_LIST_HASH, hash).apply();
    }

    public static String getBonusCardListHash() {
        return prefs.getString(BONUS_CARD_LIST_HASH, "");
    }

    public static void setBonusCardMerchListHash(String hash) {
        prefs.edit().putString(BONUS_CARD_MERCH_LIST_HASH, hash).apply();
    }

    public static String getBonusCardMerchListHash() {
        return prefs.getString(BONUS_CARD_MERCH_LIST_HASH, "");
    }

    public static long getSelectedAccountId() {
        // -1 when unset. This long id and the string from getSelectedAccount are separate entries,
        // and neither setter updates the other.
        return prefs.getLong(SELECTED_ACCOUNT_ID, -1);
    }

    public static String getSelectedAccount() {
        return prefs.getString(SELECTED_ACCOUNT, "");
    }

    public static String getClientId() {
        return prefs.getString(CLIENT_ID,"");
    }

    public static void setClientId(String id) {
        prefs.edit().putString(CLIENT_ID,id).apply();
    }

    public static String getPaymentAccountId() {
        return prefs.getString(PAYMENT_ACCOUNT_ID, "");
    }

    public static void setPaymentAccountId(String id) {
        prefs.edit().putString(PAYMENT_ACCOUNT_ID, id).apply();
    }

    public static String getArpinetRequisite() {
        return prefs.getString(ARPINET_REQUISITE, "");
    }

    public static void setArpinetRequisite(String id) {
        prefs.edit().putString(ARPINET_REQUISITE, id).apply();
    }

    public static String getBarcode() {
        return prefs.getString(BARCODE, "");
    }

    public static void setBarcode(String id) {
        prefs.edit().putString(BARCODE, id).apply();
    }

    public static boolean getShowFingerprintAddHing() {
        // Defaults to true, so the hint is wanted until false is stored.
        return prefs.getBoolean(SHOW_FINGERPRINT_ADD_HING, true);
    }

    public static void setShowFingerprintAddHing(boolean activate) {
        prefs.edit().putBoolean(SHOW_FINGERPRINT_ADD_HING, activate).apply();
    }

    public static boolean isListServices() {
        return prefs.getBoolean(LIST_SERVICES, false);
    }

    public static void setListServices(boolean activate) {
        prefs.edit().putBoolean(LIST_SERVICES, activate).apply();
    }

    /**
     * Converts each id to text, then collects the texts into a HashSet, so duplicates collapse and
     * order is lost. The conversion runs on the io scheduler, and the write happens on the main
     * thread. The method returns before the write, so an immediate getHidedAccountIds may still
     * see the previous set. An empty list stores an empty set, and errors are only printed.
     */
    public static void setHidedAccountIds(List<Long> ids) {
        Observable.from(ids).subscribeOn(Schedulers.io()).map(String::valueOf).toList().map(HashSet::new).observeOn(AndroidSchedulers.mainThread())
                .subscribe(partnersSet -> prefs.edit().putStringSet(HIDED_ACCOUNT_IDS, partnersSet).apply(), Throwable::printStackTrace);
    }

    public static Observable<List<Long>> getHidedAccountIds() {
        // The string set is fetched when this method is called, not when the result is subscribed.
        // Parsing runs on io at subscription time, and the order follows the HashSet, not the
        // order passed to setHidedAccountIds. When nothing is stored, the list is empty. A stored
        // entry that is not a number reaches the subscriber's onError as NumberFormatException.
        return Observable.from(prefs.getStringSet(HIDED_ACCOUNT_IDS, new HashSet<>())).subscribeOn(Schedulers.io()).map(Long::parseLong).toList();
    }

    public static void setShowFavIfEmpty(boolean flag) {
        prefs.edit().putBoolean(FAV_IS_EMPTY, flag).apply();
    }

    public static void setIsPushStatusUpdated(boolean flag) {
        prefs.edit().putBoolean(IS_PUSH_STATUS_UPDATED, flag).apply();
    }

    public static boolean isPushStatusUpdated() {
        return prefs.getBoolean(IS_PUSH_STATUS_UPDATED, false);
    }

    public static int getUnreadNotificationsCount() {
        // Zero when unset. The setter stores any int, including negative ones.
        return prefs.getInt(UNREAD_NOTIFICATIONS_COUNT, 0);
    }

    public static void setUnreadNotificationsCount(int count) {
        prefs.edit().putInt(UNREAD_NOTIFICATIONS_COUNT, count).apply();
    }

    /**
     * One-way flag: isBONOfferShown stays true until clearData removes it.
     */
    public static void setBonOfferShown() {
        prefs.edit().putBoolean(IS_BON_OFFER_SHOWN, true).apply();
    }

    public static boolean isBONOfferShown() {
        return prefs.getBoolean(IS_BON_OFFER_SHOWN, false);
    }
}
