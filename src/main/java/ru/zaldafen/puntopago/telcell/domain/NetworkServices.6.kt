package ru.zaldafen.puntopago.telcell.domain

import com.google.gson.Gson
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.Notification
import ru.zaldafen.puntopago.telcell.models.NotificationRequest
import ru.zaldafen.puntopago.telcell.models.OnlineCreditResponse
import ru.zaldafen.puntopago.telcell.models.PayoutResult
import ru.zaldafen.puntopago.telcell.models.bills.TipConfirmResponseData
import ru.zaldafen.puntopago.telcell.models.iiko.IikoRequest
import ru.zaldafen.puntopago.telcell.models.iiko.IikoResponse
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem
import ru.zaldafen.puntopago.telcell.models.transfer.confirm.EmoneyConfirmResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Observable

class NetworkServices {

    /**
     * Read from MemoryCache on every access, so a replaced key takes effect on the next request.
     */
    private val key: String
        get() = MemoryCache.getKey()


    /**
     * Оплата quick bank/transfer
     */
    fun confirmToAnyBankAccountTransfer(transferCode: String?): Observable<EmoneyConfirmResponseData> {
        // Values are inserted without escaping, and a null transferCode is sent as the quoted text
        // "null".
        val json = "{\"confirm\":true,\"trans_code\":\"$transferCode\",\"lang\":\"$lang\"}"
        val accountData = DbHelper.getInstance().accountData
        val path = "payments/bank"
        // This one timestamp feeds both the signature and the time argument of the call; taking a
        // second timestamp could make them differ.
        val time = DateTimeUtils.getCurrentRFC1123Time()
        // The hash is taken over this exact string, and the same string is sent as the body, so it
        // must not be rebuilt or reformatted after hashing or the signature will not match.
        val contentMD5 = getMd5Hash(json)
        // If no account data is stored, a null access key id is passed on to the signer.
        var authorizationToken = generateAuthHeader("POST", contentMD5, path, key, accountData?.accessKeyId, time)
        // Trimming drops leading and trailing whitespace and control characters (every char up to
        // ' '), so the header value carries none.
        authorizationToken = authorizationToken.trim { it <= ' ' }

        // The response is unwrapped to its data field.
        return API.getApi().confirmToAnyBankAccountTransfer(authorizationToken, getMd5Hash(json), time, json).map { it.data }
    }



    /**
     * Создать онлайн-кредит (goodcredit)
     */
    fun createOnlineCredit(requestMap: Map<String, String>): Observable<DataResponse<OnlineCreditResponse>> {
        val gson = Gson()
        val json = gson.toJson(requestMap)
        val accountData = DbHelper.getInstance().accountData
        val path = "clients/goodcredit"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }
        return getSafetyObservable(API.getApi().createOnlineCredit(authorizationToken, getMd5Hash(json), time, json))
    }

    /**
     * Получение информации по платежу
     */
    fun getArmServicesCheckInfo(paymentId: String?): Observable<PaymentHistoryItem> {
        // The receipt is inserted unquoted as a JSON number, so paymentId must be numeric; null
        // yields a literal null.
        val json = "{\"receipt\": $paymentId }"
        val accountData = DbHelper.getInstance().accountData
        val path = "clients/history"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }
        return API.getApi().getArmServicesCheckInfo(authorizationToken, getMd5Hash(json), time, json).map { it.dataResponse }
    }



    /**
     * Подтвердить оплату счета
     */
    @JvmOverloads
    fun confirmBillPayment(transCode: String?, isGroup: Boolean? = null): Observable<EmoneyConfirmResponseData> {
        val accountData = DbHelper.getInstance().accountData
        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.confirm = true
        // With the default null, anyDeposit keeps its null value.
        emoneyRequestData.anyDeposit = isGroup
        emoneyRequestData.transCode = transCode
        emoneyRequestData.lang = lang
        val json = emoneyRequestData.toJson()
        // Both bill confirmation and tip payment post to this path; this call sets confirm, while
        // the tip call sets precheck.
        val path = "payments/invoice"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }

        return getSafetyObservable(API.getApi().confirmPaymentBill(authorizationToken, getMd5Hash(json), time, json).map { it.data })
    }

    /**
     * Подтвердить оплату официанту
     */
    fun confirmTipPayment(tipToWaiter: String?, invoiceId: String?): Observable<TipConfirmResponseData> {
        val accountData = DbHelper.getInstance().accountData
        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.precheck = true
        // The stored payment id is trimmed in the same way as the auth header.
        emoneyRequestData.account = Prefs.getPaymentId().trim { it <= ' ' }
        emoneyRequestData.tipToWaiter = tipToWaiter
        emoneyRequestData.invoiceId = invoiceId
        val json = emoneyRequestData.toJson()
        val path = "payments/invoice"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }

        return getSafetyObservable(API.getApi().confirmPaymentTip(authorizationToken, getMd5Hash(json), time, json).map { it.data })
    }


    /**
     * Получение данных перевода
     */
    @JvmOverloads
    fun getPayoutInfo(partnerId: Int?, loan: String, passport: String?, sum: String? = null): Observable<PayoutResult> {
        val accountData = DbHelper.getInstance().accountData
        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.precheck = true
        emoneyRequestData.passport = passport
        emoneyRequestData.sum = sum
        emoneyRequestData.partner = partnerId
        emoneyRequestData.lang = lang
        emoneyRequestData.loan = loan

        val json = emoneyRequestData.toJson()
        val path = "deposit/partners"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }
        return API.getApi().getPayoutInfo(authorizationToken, getMd5Hash(json), time, json)
    }

    /**
     * Получить страницу истории нотификаций
     */
    fun getNotificationHistoryPage(pageNumber: Int?): Observable<List<Notification>> {
        val accountData = DbHelper.getInstance().accountData
        // A null pageNumber throws here, before any request is built. Pages hold 10 items.
        val requestJson = NotificationRequest(10, pageNumber!!, false, lang).toJson()

        val path = "clients/pushhistory"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(requestJson), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }
        return API.getApi().getNotificationHistoryPage(authorizationToken, getMd5Hash(requestJson), time, requestJson).map { it.data }
    }



    /**
     *  Запрос счетов iiko
     */
    fun getIiko(iikoRequest: IikoRequest): Observable<IikoResponse> {
        val accountData = DbHelper.getInstance().accountData
        // This changes the caller's request object, so lang stays set on it after the call.
        iikoRequest.lang = lang

        val json = iikoRequest.toJson()
        val path = "clients/invoices"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }

        return getSafetyObservable(API.getApi().IikoPayment(authorizationToken, getMd5Hash(json), time, json))
    }

    /**
     * Завершение перевода
     */
    fun confirmPayout(partnerId: Int?, loan: String?, passport: String?, sum: String?): Observable<PayoutResult> {
        val accountData = DbHelper.getInstance().accountData
        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.confirm = true
        emoneyRequestData.partner = partnerId
        emoneyRequestData.loan = loan
        // The code is always sent as an empty string.
        emoneyRequestData.code = ""
        // With a null sum the field keeps whatever EmoneyRequestData starts with.
        if (sum != null) {
            emoneyRequestData.sum = sum
        }
        emoneyRequestData.passport = passport
        emoneyRequestData.process = true
        emoneyRequestData.lang = lang

        val json = emoneyRequestData.toJson()
        val path = "deposit/partners"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }
        return API.getApi().confirmPayout(authorizationToken, getMd5Hash(json), time, json)
    }

}
