package ru.zaldafen.puntopago.telcell.domain

import com.google.gson.Gson
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.CardRequest
import ru.zaldafen.puntopago.telcell.models.Content
import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.GiftCardCreateRequest
import ru.zaldafen.puntopago.telcell.models.GiftCardResponse
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.models.cards.response.CardInfoResponse
import ru.zaldafen.puntopago.telcell.models.checkResponse.Result
import ru.zaldafen.puntopago.telcell.models.email.EmailData
import ru.zaldafen.puntopago.telcell.models.email.EmailResponse
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmData
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmEmailResponse
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Observable
import rx.Single

// This file is an excerpt of the NetworkServices class, holding the request builders for
// email confirmation, favorites, card binding, gift cards, bonus cards and offers.
// Members used here and declared elsewhere in the class:
//   fun getLang(): String
//   fun <T> getSafetyObservable(sourceObservable: Observable<T>, isErrorShowing: Boolean): Observable<T>
//   fun <T> getSafetyObservable(sourceObservable: Observable<T>): Observable<T>
//   fun getMd5Hash(input: String): String
//   fun generateAuthHeader(method: String, md5Hash: String, path: String, key: String, accessKeyId: String?, time: String, extra: String? = null): String
class NetworkServices {

    fun requestConfirmCodeForEmail(emailData: EmailData): Single<EmailResponse> {
        val accountData = DbHelper.getInstance().accountData
        // The language is set before serialization so that it is part of the hashed and signed
        // body.
        emailData.lang = getLang()

        val body = emailData.toJson()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        // The trim drops spaces and control characters at both ends of the header. The same time
        // value goes into the signature and the request, so the server can recheck one against the
        // other.
        val authHeader = generateAuthHeader("POST", md5hash, "clients/profile", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().requestForEmailConfirmationCode(authHeader, getMd5Hash(body), time, body)).toSingle()
    }

    fun checkConfirmationCode(confirmData: ConfirmData): Single<ConfirmEmailResponse> {
        val accountData = DbHelper.getInstance().accountData

        val body = confirmData.toJson()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/profile", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().checkEmailConfirmationCode(authHeader, getMd5Hash(body), time, body)).toSingle()
    }

    fun checkFavoriteStatusForHistory(paymentId: String?): Single<Boolean> {
        val accountData = DbHelper.getInstance().accountData
        // paymentId goes in unquoted as a raw JSON value, so a null id sends the JSON literal
        // null.
        val body = "{\"check\":true, \"paymentId\":$paymentId}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/favorites", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().checkFavoriteStatusForHistory(authHeader, getMd5Hash(body), time, body)).toSingle().map { it.isAdded }
    }

    fun bindCreditCard(): Observable<CardInfoResponse> {
        val accountData = DbHelper.getInstance().accountData
        val cardRequest = CardRequest(true, 0, 0.0, true, getLang(), null)
        // The signature covers whatever CardRequest.toString() returns, and that exact string is
        // sent as the body.
        val body = cardRequest.toString()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        // With no stored account data, the header is signed with an empty access key id instead of
        // failing.
        val authHeader = generateAuthHeader("POST", md5hash, "deposit/cardlink", MemoryCache.getKey(),
                accountData?.accessKeyId ?: "", time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().bindCreditCard(authHeader, getMd5Hash(body), time, body))
    }

    fun getGiftCardList(): Observable<GiftCardResponse> {
        val accountData = DbHelper.getInstance().accountData
        val time = DateTimeUtils.getCurrentRFC1123Time()
        // The hashed literal must match the body sent below character for character, or the
        // signature no longer matches the body.
        val md5hash = getMd5Hash("{\"cards\":true, \"status\":0}")
        val authHeader = generateAuthHeader("POST", md5hash, "clients/giftcards", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().getGiftCardList(authHeader, getMd5Hash("{\"cards\":true, \"status\":0}"), time, "{\"cards\":true, \"status\":0}"))
    }

    fun acceptGiftCard(cardId: String?): Observable<DataResponse<Result>> {
        val accountData = DbHelper.getInstance().accountData
        val body = "{\"accept\":true, \"card\":\"$cardId\"}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/giftcards", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().acceptGiftCard(authHeader, getMd5Hash(body), time, body))
    }

    fun createGiftCard(giftCardCreateRequest: GiftCardCreateRequest): Observable<DataResponse<Result>> {
        val accountData = DbHelper.getInstance().accountData
        // The account is filled in before serialization so it is part of the signed body. The trim
        // strips whitespace and control characters at both ends of the payment id.
        giftCardCreateRequest.account = Prefs.getPaymentId().trim { it <= ' ' }
        val body = Gson().toJson(giftCardCreateRequest)
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/giftcards", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().createGiftCard(authHeader, getMd5Hash(body), time, body))
    }

    fun getBonusCardBalance(partnerId: String?, cardId: String?): Observable<BonusCard> {
        val accountData = DbHelper.getInstance().accountData
        // balance is sent as the string "true", not a JSON boolean. A null id becomes the quoted
        // text "null".
        val body = "{\"balance\":\"true\", \"partner\":\"$partnerId\", \"card\":\"$cardId\"}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/bonuscards", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        // The map runs inside getSafetyObservable, so its errors go through the same handling as
        // network errors.
        return getSafetyObservable(API.getApi().getBonusCardBalance(authHeader, getMd5Hash(body), time, body).map { response -> response.result })
    }

    fun getSevanOffer(): Observable<Content> {
        val accountData = DbHelper.getInstance().accountData
        // The language is concatenated directly into the JSON body before hashing.
        val body = "{\"name\":\"sevan_summit_offer\",\"lang\":\"" + getLang() + "\"}"

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/content", MemoryCache.getKey(),
                accountData?.accessKeyId, time).trim { it <= ' ' }

        // Only dataResponse reaches callers, and the rest of the envelope is dropped.
        return getSafetyObservable(API.getApi().getOffer(authHeader, getMd5Hash(body), time, body)).map { it.dataResponse }
    }
}
