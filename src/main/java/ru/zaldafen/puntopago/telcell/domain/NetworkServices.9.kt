package ru.zaldafen.puntopago.telcell.domain

import android.util.Base64
import android.util.Log
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.spec.KeySpec
import java.util.concurrent.TimeUnit
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import org.greenrobot.eventbus.EventBus
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.events.ProblemEvent
import ru.zaldafen.puntopago.telcell.models.ActivatePostponedInvoiceResponse
import ru.zaldafen.puntopago.telcell.models.BillsRequset
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.ClientBillsResponseData
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.CouponsRequest
import ru.zaldafen.puntopago.telcell.models.PayoutResult
import ru.zaldafen.puntopago.telcell.models.PersonalDataRequest
import ru.zaldafen.puntopago.telcell.models.PostConfirmAccountData
import ru.zaldafen.puntopago.telcell.models.TelcellBillRequest
import ru.zaldafen.puntopago.telcell.models.confirmform.res.FormResponse
import ru.zaldafen.puntopago.telcell.models.payment.cancel.CancelGroupBillsResponseItem
import ru.zaldafen.puntopago.telcell.models.payment.cancel.CancelGroupPaymentBillsRequest
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object NetworkServices {

    public fun cancelGroupPaymentBills(billsToCancel: ArrayList<ClientBill>) : Observable<List<CancelGroupBillsResponseItem>> {
        val jsonData = CancelGroupPaymentBillsRequest(billsToCancel).toJson()

        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val md5 = getMd5Hash(jsonData)

        val apiMethod = "batch/request"
        val key = MemoryCache.getKey()
        val id = accountData?.getAccessKeyId()

        val signature = generateAuthHeader("POST", md5, apiMethod, key, id, date, "7.1").trim()

        return getSafetyObservable(API.getApi().cancelGroupPaymentBill(
                signature,
                getMd5Hash(jsonData),
                date,
                jsonData
        )).map { it }
    }

    fun hideNotification(pushId: String) : Observable<Any> {
        val jsonData = "{" + "\"hide\":true, \"pushId\":" + pushId.toString() + "}"
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val md5 = getMd5Hash(jsonData)

        val apiMethod = "clients/pushhistory"
        val key = MemoryCache.getKey()
        val id = accountData?.getAccessKeyId()

        val signature = generateAuthHeader("POST", md5, apiMethod, key, id, date, "7.1").trim()

        return getSafetyObservable(API.getApi().hideNotification(
                signature,
                getMd5Hash(jsonData),
                date,
                jsonData
        ))
    }



    fun sentFormInfo(body: PersonalDataRequest): Observable<FormResponse> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val md5 = getMd5Hash(body.toString())

        val apiMethod = "clients/profile"
        val key = MemoryCache.getKey()
        val id = accountData?.getAccessKeyId()

        val signature = generateAuthHeader("POST", md5, apiMethod, key, id, date, "7.1").trim()

        val api = API.getApi()
        return getSafetyErrorObservable(api.sendAdditionalData(
                signature,
                md5,
                date,
                body.toString()
        ))
    }


    public fun getClientBills(paycode: String?, status: Int?, type: Int?, period: Int?, cashdesk: Boolean? = null): Observable<ClientBillsResponseData> {
        val requestData = BillsRequset().apply {
            this.paycode = paycode
            this.status = status
            this.type = type
            this.period = period
            this.lang = getLang()
            this.cashdesk = cashdesk
        }

        return API.getEncryptedApi().getClientBills(requestData)

    }

    public fun getClientBillsWithInvoice(invoice: String?): Observable<ClientBill> {
        val accountData = DbHelper.getInstance().getAccountData()

        val requestData = "{" + "\"invoice\" : \"" + invoice + "\"}"

        val date = DateTimeUtils.getCurrentRFC1123Time()
        val md5 = getMd5Hash(requestData)

        val apiMethod = "clients/invoices"
        val key = MemoryCache.getKey()
        val id = accountData?.getAccessKeyId()

        val signature = generateAuthHeader("POST", md5, apiMethod, key, id, date, "7.1").trim()

        return getSafetyObservable(API.getApi().getClientBill(signature, getMd5Hash(requestData), date, requestData)
                .map { it.dataResponse })

    }

    public fun activatePostponedInvoice(invoice: String): Observable<ActivatePostponedInvoiceResponse> {
        val accountData = DbHelper.getInstance().getAccountData()

        val requestData = "{" + "\"activatePostponedInvoice\":true, \"invoice\": " + invoice + "}"

        val date = DateTimeUtils.getCurrentRFC1123Time()
        val md5 = getMd5Hash(requestData)

        val apiMethod = "clients/invoices"
        val key = MemoryCache.getKey()
        val id = accountData?.getAccessKeyId()

        val signature = generateAuthHeader("POST", md5, apiMethod, key, id, date, "7.1").trim()

        return API.getApi().activatePostponedInvoice(signature, getMd5Hash(requestData), date, requestData)
                .map { it.dataResponse }
    }


    fun createQrTelcellBill(paycode: String?, phoneNumber: String?, sum: Double?, comment: String?): Observable<PayoutResult> {
        val accountData = DbHelper.getInstance().getAccountData()

        val jsonData = TelcellBillRequest(paycode, sum!!, phoneNumber, getLang(), comment).toJson()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val md5 = getMd5Hash(jsonData)

        val apiMethod = "clients/invoices"
        val key = MemoryCache.getKey()
        val id = accountData?.getAccessKeyId()

        val signature = generateAuthHeader("POST", md5, apiMethod, key, id, date, "7.1").trim()

        return getSafetyObservable(API.getApi().createQrTelcellBill(
                signature,
                getMd5Hash(jsonData),
                date,
                jsonData
        ))
    }

    fun getCoupons(pageNumber: Int, filter: Int): Observable<List<Coupon>> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()

        val requestData = CouponsRequest(pageNumber, 20, filter, getLang())
        val jsonData = requestData.toJson()
        val md5 = getMd5Hash(requestData.toJson())

        val apiMethod = "clients/coupons"
        val key = MemoryCache.getKey()
        val id = accountData?.accessKeyId ?: ""

        val signature = generateAuthHeader("POST", md5, apiMethod, key, id, date, "7.1").trim()

        return getSafetyObservable(API.getApi().getCoupons(signature, md5, date, jsonData)).map { it.data }
    }


    @JvmOverloads
    fun <T> getSafetyObservable(sourceObservable: Observable<T>, isErrorShowing: Boolean = true): Observable<T> {
        if (!Utils.isNetworkOn(App.get())) {
            if (isErrorShowing) EventBus.getDefault().post(ProblemEvent(0))

            val asObservable = Observable
                    .just<T>(null)

            return asObservable
        }

        return sourceObservable
                .timeout(120, TimeUnit.SECONDS)
                .doOnError { it.printStackTrace() }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .asObservable()
    }

    @JvmOverloads
    fun <T> getSafetyErrorObservable(sourceObservable: Observable<T>, isErrorShowing: Boolean = true): Observable<T> {
        if (!Utils.isNetworkOn(App.get())) {
            if (isErrorShowing) EventBus.getDefault().post(ProblemEvent(0))

            return Observable
                    .error<T>(Throwable())
        }

        return sourceObservable
                .timeout(120, TimeUnit.SECONDS)
                .doOnError { it.printStackTrace() }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .asObservable()
    }


    fun getMd5Hash(input: String) : String {
        try {
            Log.d(TAG, "getMd5Hash: $input");
            val md = MessageDigest.getInstance("MD5")
            val messageDigest = md.digest(input.toByteArray())
            val no = BigInteger(1, messageDigest)
            var hashtext = no.toString(16)
            while (hashtext.length < 32) {
                hashtext = "0$hashtext"
            }
            return hashtext
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun getConfirmedMD5Hash(confirmAccountData: PostConfirmAccountData): String {
        try {
            return getMd5Hash(confirmAccountData.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    // Derives a key from the password with PBKDF2, salted with the decoded access secret.
    fun generateKey(password: String, accessSecret: String, iterations:Int, keyLength: Int): String? {
        try {
            val svalue = Base64.decode(accessSecret, Base64.DEFAULT)

            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            val spec: KeySpec = PBEKeySpec(password.toCharArray(), svalue, iterations, keyLength * 8)
            val key: SecretKey = factory.generateSecret(spec)

            val result = Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
            return result


        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
