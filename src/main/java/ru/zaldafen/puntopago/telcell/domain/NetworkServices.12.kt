package ru.zaldafen.puntopago.telcell.domain

import org.json.JSONObject
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.AccountData
import ru.zaldafen.puntopago.telcell.models.BonusCardConfirmRequest
import ru.zaldafen.puntopago.telcell.models.BonusCardPrecheckRequest
import ru.zaldafen.puntopago.telcell.models.CardRequest
import ru.zaldafen.puntopago.telcell.models.EmoneyConfirmResponse
import ru.zaldafen.puntopago.telcell.models.OvirResponse
import ru.zaldafen.puntopago.telcell.models.ResultResponse
import ru.zaldafen.puntopago.telcell.models.cards.response.CardInfoResponse
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.statics.StaticRefsResponse
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Single

// Request builders that sign and send API calls for static refs, OVIR lookups,
// card payments, bonus cards and favorite groups.
class NetworkServices {

    /////////////////////////////////////////////////////////////////////////////////////////////

    fun getStaticRefs(lang: String, type: String): Single<StaticRefsResponse> {
        // The stored account is read on every call. If none is stored, user is null and a null
        // accessKeyId goes into the auth header.
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = "{\"lang\":\"$lang\",\"filter\":\"$type\"}"
        // A single timestamp is used for both the signature and the date parameter. Reading the
        // clock twice could cross a second boundary and make the two disagree.
        val date = DateTimeUtils.getCurrentRFC1123Time()
        // The MD5 is taken over the exact string sent as the body. Changing data after this point
        // makes the signed hash disagree with the payload. The second getMd5Hash(data) below gets
        // the same input, so it yields the same value.
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "clients/static", MemoryCache.getKey(), user?.accessKeyId, date)

        // trim drops leading and trailing chars at or below a space, so " abc\n" becomes "abc".
        // toSingle errors if the stream ends with no item or emits more than one.
        return getSafetyObservable(
            API.getApi().getStaticRefs(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    fun getOvirData(document: String): Single<OvirResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        // JSONObject.quote adds the surrounding quotes and escapes the content, so a"b is sent as
        // "a\"b" and cannot break the JSON.
        val data: String = "{\"lang\":\"${getLang()}\",\"document\":${JSONObject.quote(document)}}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "clients/ovir", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().getOvirData(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    fun payWithCreditCard(transCode: String, sum: Double?, invoiceId: String?): Single<CardInfoResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = CardRequest(transCode, sum, invoiceId).toString()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "deposit/card", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().replenishFromCreditCard(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /**
     * This is signed with the same "deposit/card" path as the plain card payment; only the body
     * adds tipTransCode.
     */
    fun payWithCreditCardAndTip(
        transCode: String,
        tipTransCode: String?,
        sum: Double?,
        invoiceId: String?,
    ): Single<CardInfoResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = CardRequest(transCode, tipTransCode, sum, invoiceId).toString()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "deposit/card", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().replenishFromCreditCard(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    fun bonusCardPrecheck(transCode: String, sum: String, bonusCardId: String): Single<EmoneyConfirmResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = BonusCardPrecheckRequest(transCode, getLang(), bonusCardId, sum).toString()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "deposit/sas", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().bonusCardPrecheck(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /**
     * Precheck and confirm share the "deposit/sas" signing path; only the request body tells them
     * apart.
     */
    fun bonusCardConfirm(transCode: String): Single<EmoneyConfirmResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = BonusCardConfirmRequest(transCode, getLang()).toString()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "deposit/sas", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().bonusCardConfirm(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    fun payWithCreditCardGroup(cardRequest: CardRequest): Single<CardInfoResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = cardRequest.toString()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "deposit/card", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().replenishFromCreditCard(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    fun createNewFavoriteGroup(name: String): Single<FavoritePayment> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        // The spacing inside the literal is hashed and sent unchanged, so editing it only changes
        // the MD5, not the match between header and body.
        val data: String = "{\"createGroup\":true,  \"name\":${JSONObject.quote(name)}}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "clients/favorites", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().createNewFavoriteGroup(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    fun updateFavoriteGroup(name: String, groupId: Long?): Single<ResultResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        // The string template prints a null groupId as the JSON literal null, and 7 as
        // "groupId":7. The name is escaped by JSONObject.quote.
        val data: String = "{\"changeGroup\":true, \"groupId\":$groupId, \"name\":${JSONObject.quote(name)}}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "clients/favorites", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().updateFavoriteGroup(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    fun deleteFavoriteGroup(groupId: Long?): Single<ResultResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        // The same template rule applies here: a null groupId gives {"delGroup":true,
        // "groupId":null}.
        val data: String = "{\"delGroup\":true, \"groupId\":$groupId}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "clients/favorites", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().deleteFavoriteGroup(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
}
