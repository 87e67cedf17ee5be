package ru.zaldafen.puntopago.telcell.domain

import android.os.Bundle
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.CreatePaymentBillRequest
import ru.zaldafen.puntopago.telcell.models.GoodsHistory
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount
import ru.zaldafen.puntopago.telcell.models.transfer.confirm.EmoneyConfirmResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Each request builds one JSON body string and signs it with its MD5, the resource path and a
 * single RFC 1123 timestamp. The same string and timestamp are then passed to the call, so the
 * header, digest and sent body all describe the same bytes.
 */
object NetworkServices {

    /**
     * A null response becomes an empty list, so the later mappers never receive null.
     */
    private val goodsPurchasedCountMapper1 = fun(goods: List<GoodsPurchasedCount>?): List<GoodsPurchasedCount> {
        return goods ?: emptyList()
    }
    /**
     * Null entries are dropped first, because mapper3 reads it.id and would throw on a null
     * element.
     */
    private val goodsPurchasedCountMapper2 = fun(goods: List<GoodsPurchasedCount>): List<GoodsPurchasedCount> {
        return goods.filterNotNull()
    }
    private val goodsPurchasedCountMapper3 = fun(goods: List<GoodsPurchasedCount>): List<GoodsPurchasedCount> {
        // Entries without an id are removed from the result.
        return goods.filter { it.id != null }
    }

    private val bonGoodsHistoryMapper1 = fun(goodsHistoryList: List<GoodsHistory>?): List<GoodsHistory> {
        return goodsHistoryList ?: emptyList()
    }
    private val bonGoodsHistoryMapper2 = fun(goodsHistoryList: List<GoodsHistory>): List<GoodsHistory> {
        return goodsHistoryList.filterNotNull()
    }
    private val bonGoodsHistoryMapper3 = fun(goodsHistoryList: List<GoodsHistory>): List<GoodsHistory> {
        // Entries without a bonTransId are removed from the result.
        return goodsHistoryList.filter { it.bonTransId != null }
    }

    private val confirmEmoneyTransferMapper = fun(response: EmoneyConfirmResponseData): EmoneyConfirmResponseData {
        return response
    }
    private val confirmTelcellTransferMapper = fun(response: EmoneyConfirmResponseData): EmoneyConfirmResponseData {
        return response
    }
    private val confirmCardToCardTransferMapper = fun(response: EmoneyConfirmResponseData): EmoneyConfirmResponseData {
        return response
    }

    fun getGoodsPurchasedCountList(): Observable<List<GoodsPurchasedCount>> {
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val json = "{\"sales\": true}"
        // trim with it <= ' ' strips leading and trailing spaces and control characters, not only
        // blanks.
        val authHeader = generateAuthHeader("POST", getMd5Hash(json), "bons/promo", MemoryCache.getKey(),
                account?.getAccessKeyId(), currentTime).trim { it <= ' ' }

        return API.getApi()
                .getGoodsPurchasedCountList(authHeader, getMd5Hash(json), currentTime, json)
                .subscribeOn(Schedulers.io())
                .map(goodsPurchasedCountMapper1)
                .map(goodsPurchasedCountMapper2)
                .map(goodsPurchasedCountMapper3)
    }

    fun getBonGoodsHistory(isActive: Boolean? = null, pageNumber: Int? = null): Observable<List<GoodsHistory>> {
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val json = StringBuilder()
        json.append("{\"lang\": \"${getLang()}\"")
        // The active filter takes precedence over paging
        if (isActive != null) {
            json.append(", \"active\": $isActive")
        } else if (pageNumber != null) {
            // For example, pageNumber 2 gives {"lang": "<lang>", "pageNumber": 2 ,
            // "pageSize":100}. With both arguments null, only lang is sent.
            json.append(", \"pageNumber\": $pageNumber , \"pageSize\":100")
        }
        json.append("}")
        val authHeader = generateAuthHeader("POST", getMd5Hash(json.toString()), "bons/history", MemoryCache.getKey(),
                account?.getAccessKeyId(), currentTime).trim { it <= ' ' }

        return API.getApi()
                .getBonGoodsHistory(authHeader, getMd5Hash(json.toString()), currentTime, json.toString())
                .subscribeOn(Schedulers.io())
                .map(bonGoodsHistoryMapper1)
                .map(bonGoodsHistoryMapper2)
                .map(bonGoodsHistoryMapper3)
    }

    fun createTelcellTransfer(sum: String?, target: String?,
                                comment: String? = ""): Observable<EmoneyResponseData> {
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val emoneyRequest = EmoneyRequestData()
        emoneyRequest.setSum(sum)
        emoneyRequest.setTarget(target)
        emoneyRequest.setPrecheck(true)
        emoneyRequest.setLang(getLang())
        emoneyRequest.setDesc(comment)
        emoneyRequest.setAccount(Prefs.getPaymentId().trim { it <= ' ' })
        val json = emoneyRequest.toJson()

        val authHeader = generateAuthHeader("POST", getMd5Hash(json), "payments/purse", MemoryCache.getKey(),
                account?.getAccessKeyId(), currentTime).trim { it <= ' ' }

        // This fires at most once per install. An empty client id skips logging without setting
        // the flag, so a later call with a client id still logs.
        if (Prefs.getClientId() != "" && !Prefs.isFirstPrecheckDone()) {
            // Send first precheck event to Firebase Analytics
            val bundle = Bundle()
            bundle.putString("client_id", Prefs.getClientId())

            val firebaseAnalytics = App.get().getFirebaseAnalytics()
            firebaseAnalytics.logEvent("payment_precheck", bundle)

            Prefs.isFirstPrecheckDone(true)
        }

        return API.getApi()
                .createTelcellTransfer(authHeader, getMd5Hash(json), currentTime, json)
    }

    // Without a flag the default payment method is used
    fun payForPaymentBill(invoice: String?, vararg isDef: Boolean?): Observable<EmoneyResponseData> {
        // Only the first vararg is read. A missing argument means true, but an explicit null means
        // false. isCredit is always null through this overload.
        return if (isDef.isEmpty()) {
            this.payForPaymentBill(invoice, null, true)
        } else {
            val isDefault = isDef[0] == true
            this.payForPaymentBill(invoice, null, isDefault)
        }
    }

    fun payForPaymentBill(invoice: String?, isCredit: Boolean?,
                            isDef: Boolean?): Observable<EmoneyResponseData> {
        val account = DbHelper.getInstance().getAccountData()
        // Pay from the default e-money account when requested and available, otherwise from the payment id
        val paymentAccount = if (isDef!! && DefaultPaymentMethod.getInstance().emoneyData != null) {
            val emoneyData = DefaultPaymentMethod.getInstance().emoneyData!!
            emoneyData.account.trim { it <= ' ' }
        } else {
            Prefs.getPaymentId().trim { it <= ' ' }
        }
        val createPaymentBillRequest = CreatePaymentBillRequest(paymentAccount, getLang(), invoice, isCredit)
        val json = createPaymentBillRequest.toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        return getSafetyObservable<EmoneyResponseData>(API.getApi()
                .payForPaymentBill(generateAuthHeader("POST", getMd5Hash(json),
                        "payments/invoice", MemoryCache.getKey(), account?.getAccessKeyId(),
                        currentTime).trim { it <= ' ' },
                        getMd5Hash(json),
                        currentTime, json))
    }

    fun confirmEmoneyTransfer(transferCode: String?, serviceId: Long?,
                              isGroup: Boolean? = null): Observable<EmoneyConfirmResponseData> {
        // id is sent as a quoted string. any_deposit is only sent when both isGroup and serviceId
        // are given. With isGroup non-null and serviceId null, id is omitted. Here confirm is the
        // quoted string "true", unlike the boolean in the purse and card2 bodies.
        val json = if (isGroup == null) {
            "{\"confirm\":\"true\",\"id\": \"$serviceId\",\"trans_code\":\"$transferCode\",\"lang\":\"${getLang()}\"}"
        } else if (serviceId == null) {
            "{\"confirm\":\"true\",\"trans_code\":\"$transferCode\",\"lang\":\"${getLang()}\"}"
        } else {
            "{\"confirm\":\"true\",\"id\": \"$serviceId\",\"trans_code\":\"$transferCode\",\"lang\":\"${getLang()}\", \"any_deposit\": $isGroup}"
        }
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        return API.getApi()
                .confirmEmoneyTransfer(generateAuthHeader("POST", getMd5Hash(json),
                        "payments/service", MemoryCache.getKey(),
                        account?.getAccessKeyId(), currentTime).trim { it <= ' ' }, getMd5Hash(json), currentTime, json)
                .map(confirmEmoneyTransferMapper)
    }

    fun confirmTelcellTransfer(transferCode: String?): Observable<EmoneyConfirmResponseData> {
        // transferCode and the language are inserted without escaping, so they must not contain
        // quotes or backslashes or the body stops being valid JSON.
        val json = "{\"confirm\":true,\"trans_code\":\"$transferCode\",\"lang\":\"${getLang()}\"}"
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        return API.getApi()
                .confirmTelcellTransfer(generateAuthHeader("POST", getMd5Hash(json),
                        "payments/purse", MemoryCache.getKey(),
                        account?.getAccessKeyId(), currentTime).trim { it <= ' ' }, getMd5Hash(json), currentTime, json)
                .map(confirmTelcellTransferMapper)
    }

    fun confirmCardToCardTransfer(transferCode: String?): Observable<EmoneyConfirmResponseData> {
        // transferCode and the language are inserted without escaping, so they must not contain
        // quotes or backslashes or the body stops being valid JSON.
        val json = "{\"confirm\":true,\"trans_code\":\"$transferCode\",\"lang\":\"${getLang()}\"}"
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        return API.getApi()
                .confirmCardToCardTransfer(generateAuthHeader("POST", getMd5Hash(json),
                        "payments/card2", MemoryCache.getKey(),
                        account?.getAccessKeyId(), currentTime).trim { it <= ' ' }, getMd5Hash(json), currentTime, json)
                .map(confirmCardToCardTransferMapper)
    }
}
