package ru.zaldafen.puntopago.telcell.domain

import com.google.gson.Gson
import org.json.JSONObject
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.AccountData
import ru.zaldafen.puntopago.telcell.models.CancelPaymentBillRequest
import ru.zaldafen.puntopago.telcell.models.CancelPaymentBillResponse
import ru.zaldafen.puntopago.telcell.models.PayoutResult
import ru.zaldafen.puntopago.telcell.models.RefreshBillSubscriptionResponse
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse
import ru.zaldafen.puntopago.telcell.models.bon.MinerWinner
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

// Builds signed requests to the payments, clients and bons endpoints and returns them as observables.
// Members of this class declared elsewhere and used here:
//   fun getLang(): String
//   fun <T> getSafetyObservable(sourceObservable: Observable<T>, isErrorShowing: Boolean): Observable<T>
//   fun <T> getSafetyObservable(sourceObservable: Observable<T>): Observable<T>
//   fun getMd5Hash(input: String): String
//   fun generateAuthHeader(method: String, md5Hash: String, path: String, key: String, accessKeyId: String?, time: String, extra: String?): String
//     (the last parameter has a default value)
object NetworkServices {

    fun getUserEDB(serviceId: String, policyHolderId: String): Single<PropsResponse> {
        val accountData: AccountData? = DbHelper.getInstance().accountData

        // serviceId is written unquoted, so it must be numeric text for the body to stay valid
        // JSON.
        val getter = String
            .format(
                "{\"search\": true, \"id\": %s, \"customApiName\": \"ASWA\", \"customApiMethodName\": \"GetBonusMalus\", \"PolicyHolderId\": \"%s\"}",
                serviceId,
                policyHolderId
            )


        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        // The signature covers this exact body string, so the body sent must match the hashed text
        // character for character. A null accessKeyId is passed through when no account is stored.
        val auth = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

        // toSingle fails the Single if the source completes without emitting or emits more than
        // once. The header is trimmed of leading and trailing spaces and control characters.
        return getSafetyObservable(API.getApi().getCustomServiceProps(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter)).toSingle()
    }

    fun getVehicleTypes(serviceId: String, customApiMethodName: String): Single<PropsResponse> {
        val accountData: AccountData? = DbHelper.getInstance().accountData

        val getter = String
            .format(
                "{\"search\": true, \"id\": %s, \"customApiName\": \"ASWA\", \"customApiMethodName\": \"%s\"}",
                serviceId,
                customApiMethodName
            )


        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

        return getSafetyObservable(API.getApi().getCustomServiceProps(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter)).toSingle()
    }

    fun getInsurancePrice(serviceId: String, customApiMethodName: String): Single<PropsResponse> {
        val accountData: AccountData? = DbHelper.getInstance().accountData

        // DataToShow.token is read when the call is made. If it is null, the body carries the text
        // "null".
        val getter = String
            .format(
                "{\"search\": true, \"id\": %s, \"customApiName\": \"ASWA\", \"customApiMethodName\": \"%s\", \"Token\": \"%s\"}",
                serviceId,
                customApiMethodName,
                DataToShow.token
            )


        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

        return getSafetyObservable(API.getApi().getCustomServiceProps(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter)).toSingle()
    }

    fun gaiFineRequest (requset: Map<String, String>): Observable<EmoneyResponseData> {
        val getter = Gson().toJson(requset)
        val accountData: AccountData? = DbHelper.getInstance().accountData

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

        // This is not wrapped by getSafetyObservable, so errors reach the subscriber unchanged.
        return API.getApi().customApiGai(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter)
    }

    fun checkBonVisibility(): Observable<Boolean> {
        val accountData: AccountData? = DbHelper.getInstance().accountData

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash("""{"get":"*"}""")
        val auth = generateAuthHeader("POST", md5Hash, "clients/vars", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

        return API.getApi().getConfiguration(auth.trim { it <= ' ' }, getMd5Hash("""{"get":"*"}"""), time, """{"get":"*"}""").map { map ->
            if (map == null || (map as MutableMap).isEmpty())
                false
            else {
                // The map is turned back into JSON text so that JSONObject can look up the flag by
                // its key.
                val vars = Gson().toJson(map)

                // A missing or non-numeric flag hides the bons
                val feature = try {
                    // The flag is shifted by one so that any value of 0 or more shows the bons:
                    // "0" gives 1 and shows them, while "-1" gives 0 and hides them.
                    JSONObject(vars).getString("feature_bons_showBons_enabled").toInt() + 1
                } catch (ignored: Exception) {
                    0
                }

                feature > 0
            }
        }
    }

    /**
     * This getter runs on every read, so each access builds a new timestamp and signature and
     * returns a new observable.
     */
    val minerOfWeekWinnersList: Observable<List<MinerWinner>>
        get() {
            val accountData: AccountData? = DbHelper.getInstance().accountData

            val time = DateTimeUtils.getCurrentRFC1123Time()
            val md5Hash = getMd5Hash("""{}""")
            val auth = generateAuthHeader("POST", md5Hash, "bons/weekRating", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

            return API.getApi().getMinerOfWeekWinnersList(auth.trim { it <= ' ' }, getMd5Hash("""{}"""), time, """{}""")
        }

    fun refreshBillSubscription(subscriptionId: Int?): Observable<RefreshBillSubscriptionResponse> {
        val accountData: AccountData? = DbHelper.getInstance().accountData
        val accessId = accountData?.accessKeyId

        val time = DateTimeUtils.getCurrentRFC1123Time()
        // A null subscriptionId is written as JSON null.
        val getter = """{"refresh": true, "subscription": $subscriptionId}"""
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "clients/subscriptions", MemoryCache.getKey(), accessKeyId = accessId, time = time)

        return getSafetyObservable(API.getApi().refreshBIllSubscription(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter), false)
    }

    fun checkPhoneNumber(phone: String?): Observable<PayoutResult> {
        val accountData: AccountData? = DbHelper.getInstance().accountData
        val accessId = accountData?.accessKeyId

        // A null phone becomes the string "null" in the target field.
        val getter = """{"find":true, "target":"$phone", "lang": "${getLang()}"}"""
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "payments/purse", MemoryCache.getKey(), accessKeyId = accessId, time = time)
        // Schedulers.newThread gives each subscription its own new thread.
        return API.getApi().checkPhoneNumber(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter).subscribeOn(Schedulers.newThread(), false)
    }

    fun cancelPaymentBill(invoice: String?): Observable<Boolean> {
        val getter = CancelPaymentBillRequest(invoice).toJson()
        // Unlike the other methods, this is typed non-null, so a missing account fails here
        // instead of signing with a null accessKeyId.
        val accountData: AccountData = DbHelper.getInstance().accountData
        val accessId = accountData.accessKeyId

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "payments/invoice", MemoryCache.getKey(), accessKeyId = accessId, time = time)
        return API.getApi()
            .cancelPaymentBill(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter)
            .let { getSafetyObservable(it) }
            .map { it.isSuccess }
    }

    fun deleteAllNotifications(): Observable<CancelPaymentBillResponse> {
        val getter = """{"lang":"${getLang()}","hideAll": true }"""
        val accountData: AccountData? = DbHelper.getInstance().accountData
        val accessId = accountData?.accessKeyId
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "clients/pushhistory", MemoryCache.getKey(), accessKeyId = accessId, time = time)
        return getSafetyObservable(API.getApi().deleteAllNotifications(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter))
    }
}
