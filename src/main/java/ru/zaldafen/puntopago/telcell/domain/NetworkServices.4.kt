package ru.zaldafen.puntopago.telcell.domain

import android.os.Bundle
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.AccountData
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.bon.BonBalance
import ru.zaldafen.puntopago.telcell.models.bon.BonPurseConfirmResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonTransactionConfirm
import ru.zaldafen.puntopago.telcell.models.bon.BonTransactionPrecheck
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

// Builds signed requests for payments, card and bank transfers and bonus operations.
class NetworkServices {
    fun createEmoneyTransfer(emoneyRequestData: EmoneyRequestData, vararg args: Boolean): Observable<EmoneyResponseData?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        // Taken once so the header and the request carry the same timestamp.
        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        emoneyRequestData.lang = getLang()
        // Optional flags: args[0] sets credit, args[1] picks the default e-money account. A false
        // args[0] leaves any credit already on the object unchanged.
        if (args.isNotEmpty() && args[0]) {
            emoneyRequestData.credit = args[0]
        }
        // Pay from the default e-money account if requested and available, otherwise from the payment id
        if (args.size > 1 && args[1] && DefaultPaymentMethod.getInstance().emoneyData != null) {
            // This trim predicate also strips control characters below space, not just whitespace.
            emoneyRequestData.account = DefaultPaymentMethod.getInstance().emoneyData!!.account.trim { it <= ' ' }
        } else {
            emoneyRequestData.account = Prefs.getPaymentId().trim { it <= ' ' }
        }

        // Serialized after lang, credit and account are set, so they are part of the hashed body.
        val json = emoneyRequestData.toJson()

        // The header signs the method, the MD5 of this exact json, the path and timeNowServer, and
        // the same json, hash and timestamp are sent with the call. Changing the body after this
        // line makes the signed values differ from what is sent.
        val def = generateAuthHeader("POST", getMd5Hash(json), "payments/service", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer)
        val auth = def.trim { it <= ' ' }

        // Logs the first precheck once, then sets the flag. With an empty client id nothing is
        // logged and the flag stays unset, so a later call can still log it.
        if (Prefs.getClientId() != "" && !Prefs.isFirstPrecheckDone()) {
            val params = Bundle()
            params.putString("client_id", Prefs.getClientId())
            App.get().getFirebaseAnalytics().logEvent("payment_precheck", params)
            Prefs.isFirstPrecheckDone(true)
        }

        // No scheduler is set here, unlike the bonus calls, so the caller chooses the thread.
        return API.getApi().createEmoneyTransfer(auth, getMd5Hash(json), timeNowServer, json)
    }

    fun createCardToCardTransfer(sum: String?, target: String?, comment: String? = "-"): Observable<EmoneyResponseData?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()

        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.sum = sum
        emoneyRequestData.card = target
        // This builds only a precheck request; account is always the trimmed payment id.
        emoneyRequestData.precheck = true
        emoneyRequestData.account = Prefs.getPaymentId().trim { it <= ' ' }

        val json = emoneyRequestData.toJson()

        val def = generateAuthHeader("POST", getMd5Hash(json), "payments/card2", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer)
        val auth = def.trim { it <= ' ' }


        if (Prefs.getClientId() != "" && !Prefs.isFirstPrecheckDone()) {
            val params = Bundle()
            params.putString("client_id", Prefs.getClientId())
            App.get().getFirebaseAnalytics().logEvent("payment_precheck", params)
            Prefs.isFirstPrecheckDone(true)
        }

        return API.getApi().createCardToCard(auth, getMd5Hash(json), timeNowServer, json)
    }

    fun createToAnyBankTransfer(sum: String?, target: String?, receiver: String?, purpose: String?): Observable<EmoneyResponseData?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()

        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.sum = sum
        emoneyRequestData.precheck = true
        emoneyRequestData.account = Prefs.getPaymentId().trim { it <= ' ' }
        emoneyRequestData.creditAccountNumber = target
        emoneyRequestData.receiverName = receiver
        emoneyRequestData.purpose = purpose

        val json = emoneyRequestData.toJson()

        val def = generateAuthHeader("POST", getMd5Hash(json), "payments/bank", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer)
        val auth = def.trim { it <= ' ' }
        if (Prefs.getClientId() != "" && !Prefs.isFirstPrecheckDone()) {
            val params = Bundle()
            params.putString("client_id", Prefs.getClientId())
            App.get().getFirebaseAnalytics().logEvent("payment_precheck", params)
            Prefs.isFirstPrecheckDone(true)
        }

        return API.getApi().createToAnyBankAccount(auth, getMd5Hash(json), timeNowServer, json)
    }


    fun getBonGoodsList(): Single<List<Goods?>> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        // The hash covers this exact string, spacing included, so it must be sent exactly as
        // built.
        val json = "{\"lang\":\"" + getLang() + "\", \"items\":true" + "}"
        val auth = generateAuthHeader("POST", getMd5Hash(json), "bons/promo", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer).trim { it <= ' ' }

        return API.getApi().getBonGoodsList("", auth, getMd5Hash(json), timeNowServer, json)
                .toSingle()
                .map { bonGoodsList -> bonGoodsList?.promo }
                .map { promo -> promo?.goods }
                .map { goods -> goods?.toList() ?: emptyList() }
                .map { goods -> goods.filter { it?.promoItemId != null } }
    }

    fun getBonBalance(): Observable<BonBalance?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        // Balance has no parameters: the literal "{}" is both hashed and sent.
        val auth = generateAuthHeader("POST", getMd5Hash("{}"), "bons/balance", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer).trim { it <= ' ' }

        return API.getApi().getBonBalance(auth, getMd5Hash("{}"), timeNowServer, "{}")
                .subscribeOn(Schedulers.io())
                .map { response -> response.dataResponse }
    }

    fun bonPrecheck(id: String): Observable<BonTransactionPrecheck?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        // id is inserted unquoted, so it must be a bare JSON value such as 42.
        val json = "{\"lang\":\"" + getLang() + "\", \"precheck\":true, " + "\"promoItem\": " + id + "}"
        val auth = generateAuthHeader("POST", getMd5Hash(json), "bons/purchase", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer).trim { it <= ' ' }

        return API.getApi().bonPrecheck(auth, getMd5Hash(json), timeNowServer, json)
                .subscribeOn(Schedulers.io())
                .map { response -> response.dataResponse }
    }

    /**
     * Shares the bons/purchase path with bonPrecheck and confirms using the trans_code it
     * returned.
     */
    fun bonConfirm(transCode: String): Observable<BonTransactionConfirm?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        val json = "{\"confirm\":true, " + "\"trans_code\": \"" + transCode + "\"" + "}"
        val auth = generateAuthHeader("POST", getMd5Hash(json), "bons/purchase", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer).trim { it <= ' ' }

        return API.getApi().bonConfirm(auth, getMd5Hash(json), timeNowServer, json)
                .subscribeOn(Schedulers.io())
                .map { response -> response.dataResponse }
    }

    fun bonPurseConfirm(transCode: String?): Observable<BonPurseConfirmResponse?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        // A null transCode is concatenated as the text null, giving "trans_code": "null".
        val json = "{\"confirm\":true, " + "\"trans_code\": \"" + transCode + "\"" + "}"
        val auth = generateAuthHeader("POST", getMd5Hash(json), "bons/purse", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer).trim { it <= ' ' }

        return API.getApi().bonPurseConfirm(auth, getMd5Hash(json), timeNowServer, json)
                .subscribeOn(Schedulers.io())
                .map { response -> response.dataResponse }
    }
}
