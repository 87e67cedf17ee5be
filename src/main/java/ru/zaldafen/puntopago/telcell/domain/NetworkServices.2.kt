package ru.zaldafen.puntopago.telcell.domain

import android.provider.Settings
import com.google.firebase.iid.FirebaseInstanceId
import java.util.ArrayList
import retrofit2.Response
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.AccountData
import ru.zaldafen.puntopago.telcell.models.PhoneNumberData
import ru.zaldafen.puntopago.telcell.models.PostConfirmAccountData
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardListResponse
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardMerch
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardsMerchResponse
import ru.zaldafen.puntopago.telcell.models.office.BranchOfficeRes
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Observable
import rx.schedulers.Schedulers

// Builds the signed network requests for banners, bonus cards, branch offices,
// balances and account changes.
object NetworkServices {
    // ---------- Banners ----------
    fun getBanners(): Observable<List<Banner>> {
        val client = DbHelper.getInstance().accountData
        val paramData = "{\"lang\":\"${getLang()}\"}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        // The hash covers the exact paramData string that is sent as the body, so any change to
        // the body text must go through this same variable.
        val md5 = getMd5Hash(paramData)
        val key = MemoryCache.getKey()
        // With no stored account the header is built with an empty key id, whereas the other
        // signed calls pass null in that case.
        val accessKeyId = client?.accessKeyId ?: ""
        val auth = generateAuthHeader("POST", md5, "clients/banners", key, accessKeyId, time)

        return getSafetyObservable(
            API.getApi().getBanners(
                auth.trim(),
                getMd5Hash(paramData),
                time,
                paramData
            )
        )
    }

    // ---------- Bonus cards: MERCH ----------
    fun getBonusCardsMerch(): Observable<List<BonusCardMerch>> {
        val client = DbHelper.getInstance().accountData
        val time = DateTimeUtils.getCurrentRFC1123Time()

        val data = "{\"partners\":\"true\"}"

        val md5 = getMd5Hash(data)
        val key = MemoryCache.getKey()
        val accessKeyId = client?.accessKeyId
        val auth = generateAuthHeader("POST", md5, "clients/bonuscards", key, accessKeyId, time)

        // A missing response body or a missing partners list ends the stream with a
        // NullPointerException rather than emitting an empty list.
        return getSafetyObservable(
            API.getApi().getBonusCardsMerch(
                Prefs.getBonusCardMerchListHash(),
                auth.trim(),
                getMd5Hash(data),
                time,
                data
            )
        )
            .map { response: Response<BonusCardsMerchResponse> -> response.body() }
            .map { body: BonusCardsMerchResponse? ->
                body?.partners ?: throw NullPointerException("Bonus card merch list is null")
            }
    }

    // ---------- Bonus cards: LIST ----------
    fun getBonusCardList(): Observable<List<BonusCard>> {
        val client = DbHelper.getInstance().accountData
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val data = "{\"cards\":\"true\", \"partner\":\"1\"}"
        val md5 = getMd5Hash(data)
        val key = MemoryCache.getKey()
        val accessKeyId = client?.accessKeyId
        val auth = generateAuthHeader("POST", md5, "clients/bonuscards", key, accessKeyId, time)

        // A missing body or a missing cards list ends the stream with a NullPointerException.
        return getSafetyObservable(
            API.getApi().getBonusCardList(
                Prefs.getBonusCardListHash(),
                auth.trim(),
                getMd5Hash(data),
                time,
                data
            )
        )
            .map { response: Response<BonusCardListResponse> -> response.body() }
            .map { body: BonusCardListResponse? ->
                body?.cards ?: throw NullPointerException("Bonus card list is null")
            }
    }

    // ---------- Branch offices ----------
    fun getBranchOffice(): Observable<BranchOfficeRes> =
            API.getApi().getBranchOffice(
                Prefs.getBranchesHash(),
                Langs.getLang(Prefs.getAppLang())
            ).map { response -> response.body() ?: throw NullPointerException() }

    // ---------- Balances (history) ----------
    internal fun getLang(): String = Langs.getLang(Prefs.getAppLang())

    fun balancesObservable(): Observable<ArrayList<BalanceData>> {
        val time = DateTimeUtils.getCurrentRFC1123Time()

        var accessKeyId: String? = null
        var phoneNumber = ""
        if (DbHelper.getInstance().accountData != null) {
            accessKeyId = DbHelper.getInstance().accountData?.accessKeyId
            // Throws if an account is stored but its phone number is null. With no account the
            // number stays empty.
            phoneNumber = DbHelper.getInstance().accountData!!.phoneNumber!!
        }

        // The body embeds the same timestamp sent in the time header, so the body hash differs on
        // every call.
        val paramData = "{\"lang\":\"${Langs.getLang(Prefs.getAppLang())}\",\"time\": \"$time\"}"
        val md5 = getMd5Hash(paramData)
        val key = MemoryCache.getKey()
        val auth = generateAuthHeader("POST", md5, "clients/accounts", key, accessKeyId, time)

        // The stored number is sent with "+374" prepended. With no account, only the prefix is
        // sent.
        return API.getApi()
            .getMyBalance(
                auth.trim(),
                getMd5Hash(paramData),
                time,
                ("+374$phoneNumber"),
                paramData
            )
            .flatMap { balances ->
                val list = ArrayList<BalanceData>(balances)
                // Copies into an ArrayList to match the declared return type.
                Observable.just(list)
            }
    }

    // ---------- Balances (current/short) ----------
    fun balancesObservableShort(): Observable<BalanceData> {
        val time = DateTimeUtils.getCurrentRFC1123Time()

        var accessKeyId: String? = null
        var phoneNumber = ""
        if (DbHelper.getInstance().accountData != null) {
            accessKeyId = DbHelper.getInstance().accountData?.accessKeyId
            phoneNumber = DbHelper.getInstance().accountData!!.phoneNumber!!
        }

        val paramData = "{\"lang\":\"${Langs.getLang(Prefs.getAppLang())}\",\"time\": \"$time\"}"
        val md5 = getMd5Hash(paramData)
        val key = MemoryCache.getKey()
        val auth = generateAuthHeader(
            "POST",
            md5,
            "clients/accounts",
            key,
            accessKeyId,
            time
        )

        // first() fails with NoSuchElementException when the server returns an empty list. Unlike
        // balancesObservable, this one subscribes on the IO scheduler itself.
        return API.getApi()
            .getMyBalance(
                auth.trim(),
                getMd5Hash(paramData),
                time,
                ("+374$phoneNumber"),
                paramData
            )
            .map { balances -> balances.first() }
            .subscribeOn(Schedulers.io())
    }

    // ---------- Confirm account ----------
    fun confirmAccountObservable(smsText: String, reverseCode: String?): Observable<AccountData> {
        // ANDROID_ID is sent in the imei field. The call throws if App.get() returns null.
        val imei =
            Settings.Secure.getString(App.get()!!.contentResolver, Settings.Secure.ANDROID_ID)
        // Requires a stored account. Its accessSecret is combined with the SMS code below.
        val accountData: AccountData = DbHelper.getInstance().accountData
        val secretAccessKey = accountData.accessSecret
        // The request is signed with a key derived from the SMS code and the access secret
        val reserveSecretAccess = generateKey(smsText, secretAccessKey, 1000, 20)
        val time = DateTimeUtils.getCurrentRFC1123Time()
        // Without a Firebase token an empty string is sent.
        val fToken = FirebaseInstanceId.getInstance().token ?: ""
        // setLang runs before hashing and serializing, so the language is covered by the
        // signature.
        val confirmAccountData = PostConfirmAccountData(
            accountData.phoneNumber,
            imei,
            fToken,
            accountData.accessKeyId,
            reverseCode
        ).also { it.setLang(getLang()) }

        val md5 = getConfirmedMD5Hash(confirmAccountData)
        val accessKeyId = accountData.accessKeyId
        val auth =
            generateAuthHeader("POST", md5, "clients/activate", reserveSecretAccess, accessKeyId, time)

        return API.getApi().confirmAccount(
            auth.trim(),
            getConfirmedMD5Hash(confirmAccountData),
            time,
            confirmAccountData.toString()
        )
    }

    // ---------- Change number / SMS ----------
    fun changePhoneSms(
        smsText: String,
        reverseCode: String?,
        accountDataFromResponse: AccountData
    ): Observable<AccountData> {
        val imei =
            Settings.Secure.getString(App.get()!!.contentResolver, Settings.Secure.ANDROID_ID)
        // Same derivation as in confirmAccountObservable, but the secret comes from the server
        // response rather than the stored account.
        val secretAccessKey = accountDataFromResponse.accessSecret
        val reserveSecretAccess = generateKey(smsText, secretAccessKey, 1000, 20)
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val fToken = FirebaseInstanceId.getInstance().token ?: ""
        val confirmAccountData = PostConfirmAccountData(
            accountDataFromResponse.phoneNumber,
            imei,
            fToken,
            accountDataFromResponse.accessKeyId,
            reverseCode,
            true
        ).also { it.setLang(getLang()) }

        val md5 = getConfirmedMD5Hash(confirmAccountData)
        val path = "clients/changePhone"
        val accessKeyId = accountDataFromResponse.accessKeyId
        val auth = generateAuthHeader("POST", md5, path, reserveSecretAccess, accessKeyId, time)

        return API.getApi().changeNumberSms(
            auth.trim(),
            getConfirmedMD5Hash(confirmAccountData),
            time,
            confirmAccountData.toString()
        )
    }

    // ---------- Register ----------
    fun registerObservable(phoneData: String): Observable<AccountData> {
        // Sent without an Authorization header. Only the body hash and the time go with it.
        return API.getApi().register(
            getMd5Hash(phoneData),
            DateTimeUtils.getCurrentRFC1123Time(),
            phoneData,
        )
    }

    // ---------- Change phone (by PhoneNumberData) ----------
    fun changeNumber(phoneNumberData: PhoneNumberData): Observable<AccountData> {
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var accessKeyId: String? = null
        if (DbHelper.getInstance().accountData != null) {
            accessKeyId = DbHelper.getInstance().accountData?.accessKeyId
        }
        // Mutates the caller's object. The key id and language are set before toString(), so both
        // are part of the signed JSON.
        phoneNumberData.accessKeyId = accessKeyId
        phoneNumberData.setLang(getLang())
        // The json string is serialized once here, and the same string is both hashed and sent.
        val json = phoneNumberData.toString()

        val md5 = getMd5Hash(json)
        val key = MemoryCache.getKey()
        val auth = generateAuthHeader("POST", md5, "clients/changePhone", key, accessKeyId, time)

        return getSafetyObservable(
            API.getApi().changePhone(
                auth.trim(),
                getMd5Hash(json),
                time,
                json,
            )
        )
    }
}
