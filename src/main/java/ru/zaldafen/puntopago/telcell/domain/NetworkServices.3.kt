package ru.zaldafen.puntopago.telcell.domain

import com.google.gson.Gson
import java.util.HashMap
import retrofit2.Response
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener
import ru.zaldafen.puntopago.telcell.models.ArmCustomRequestBody
import ru.zaldafen.puntopago.telcell.models.CitizenInfo
import ru.zaldafen.puntopago.telcell.models.CouponViewed
import ru.zaldafen.puntopago.telcell.models.EvocoWithdrawalRequest
import ru.zaldafen.puntopago.telcell.models.EvocoWithdrawalResponse
import ru.zaldafen.puntopago.telcell.models.JsonAvailable
import ru.zaldafen.puntopago.telcell.models.PaymentHistoryItemData
import ru.zaldafen.puntopago.telcell.models.RegTokenData
import ru.zaldafen.puntopago.telcell.models.YerevanMunicipalityCustomJson
import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmReceiptRes
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.models.contact.ContactRequisiteResponse
import ru.zaldafen.puntopago.telcell.models.customApi.RequestBody
import ru.zaldafen.puntopago.telcell.models.ineco.InecoSelectorCustomApiResponse
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityResponse
import ru.zaldafen.puntopago.telcell.models.payment.SelectorDetailsData
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryRequestData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Observable
import rx.Single
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * Signed calls share one recipe: MD5 of the exact body, an RFC 1123 date, and an auth header built
 * from both plus the method, path, cache key and access key id. The same hash and date are then
 * sent again beside the header.
 */
class NetworkServices {

    fun productDataObservable(): Observable<Response<ProductsData>> = API.getEncryptedApi().getOperators("{}")

    fun evocoWithdrawal(request: EvocoWithdrawalRequest): Single<EvocoWithdrawalResponse> {
        // toSingle fails if the call completes without an item or emits more than one.
        return API.getEncryptedApi().evocoWithdrawal(request)
                .subscribeOn(Schedulers.io()).toSingle().map { it.dataResponse }
    }

    fun putGcmTokenObservable(token: String?): Observable<retrofit.client.Response> {
        var accessKeyId: String?  = null
        var deviceId: String?  = null

        // With no stored account, deviceId and accessKeyId both stay null. The key id then falls
        // back to an empty string in the header.
        DbHelper.getInstance().accountData?.let {
            accessKeyId = it.accessKeyId
            deviceId = it.deviceId
        }

        val rfcDate = DateTimeUtils.getCurrentRFC1123Time()
        val data = RegTokenData(deviceId, token)
        val json = data.toString()
        // The hash covers the exact string later sent as the body, so the body must not be rebuilt
        // or reformatted after this point, or the hash and signed header no longer match it.
        val md5Hash = getMd5Hash(json)
        val authHeader = with(MemoryCache) {
            generateAuthHeader("POST", md5Hash, "clients/token", this.getKey(), accessKeyId
                    ?: "", rfcDate).trim()
        }

        return API.getApi().putGCMToken(authHeader, md5Hash, rfcDate, json)
    }

    fun getCitizenInfo(userIdentifier: String?): Single<CitizenInfo> {
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()

        // The string template writes a null userIdentifier as the text "null" inside the quotes,
        // not as JSON null.
        val json = """{"document":"$userIdentifier", "lang":"$lang", "nomerOvir":"$userIdentifier"}"""
        val authHeader = generateAuthHeader("POST", getMd5Hash(json), "clients/ovir", MemoryCache.getKey(), accountData?.accessKeyId, currentDate).trim()
        val md5Hash = getMd5Hash(json)

        return getSafetyObservable(API.getApi().getCitizenInfo(authHeader, md5Hash, currentDate, json))
                .toSingle()
                .map { it.dataResponse }
    }

    fun setCouponViewed(couponId: Int?) = API.getEncryptedApi().setCouponsViewed(CouponViewed(couponId))

    fun getPaymentHistoryObservable(requestData: PaymentHistoryRequestData) : Observable<PaymentHistoryItemData>{
        // This writes lang into the caller's object, so the change stays visible to the caller
        // after the call.
        requestData.lang = lang
        return API.getEncryptedApi().paymentHistory(requestData)
    }



    /**
     * apply also changes the caller's request in place before it is sent.
     */
    fun getTerminalPaymentsHistory(requestData: PaymentHistoryRequestData) =
        API.getEncryptedApi().getTerminalPaymentsHistory(requestData.apply { lang = this@NetworkServices.lang })


    fun checkIfPartnerIssueExists(partner: Int?, loan: String?): Single<ContactRequisiteResponse> {

        val accountData = DbHelper.getInstance().accountData
        // A null partner becomes an unquoted JSON null, but a null loan becomes the quoted string
        // "null".
        val json = """{"precheck": true, "partner": $partner, "loan": "$loan", "lang": "$lang"}"""
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(json)
        val authHeader = generateAuthHeader("POST", md5Hash, "deposit/partners", MemoryCache.getKey(), accountData?.accessKeyId, currentDate).trim()

        return getSafetyObservable(API.getApi().contactRequest(authHeader, md5Hash, currentDate, json))
                .toSingle()
    }

    fun customApi(productData: ProductData, requisiteValue: String): Observable<SelectorDetailsData> {
        val requestBody = productData.getRequsiteBody(requisiteValue)
        return customApi(requestBody)
    }

    fun customApi(requestBody: RequestBody): Observable<SelectorDetailsData> {
        val postData = requestBody.toJson()
        return API.getEncryptedApi().customApi(postData)
    }

    fun customApiGeneral(requestBody: HashMap<String, Any?>): Observable<MunicipalityResponse> =
            API.getEncryptedApi().customApiMunicipality2021(requestBody).map { it.dataResponse }

    fun customApiMunucipality(request: YerevanMunicipalityCustomJson): Observable<MunicipalityResponse> {
        val postData = Gson().toJson(request)
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(postData)
        val authHeader = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accountData?.accessKeyId, currentDate).trim()

        return API.getApi().customApiMunucipality(authHeader, md5Hash, currentDate, postData)
                .subscribeOn(Schedulers.io())
                .map { it.dataResponse }
    }

    fun customApiForArm(requestBody: ArmCustomRequestBody): Observable<ArmReceiptRes> {
        requestBody.lang = lang
        val postData = requestBody.toJson()
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(postData)
        val authHeader = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accountData?.accessKeyId ?: "", currentDate).trim()

        return API.getApi().customApiForArm(authHeader, md5Hash, currentDate, postData)
                .map({ it.getData() })
    }

    fun customApiRequest(requestBody: JsonAvailable): Observable<InecoSelectorCustomApiResponse> {
        val postData = requestBody.toJson()
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(postData)
        val authHeader = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accountData?.accessKeyId ?: "", currentDate).trim()

        return API.getApi().customApiRequest(authHeader, md5Hash, currentDate, postData)
                .map { it.dataResponse }
    }

    /**
     * A failed request is turned into null, so errors never reach onEventListener. onSuccess runs
     * only when the list has at least one balance, and it gets only the first one.
     */
    fun getBalanceData(onEventListener: OnEventListener<BalanceData>): Subscription {
        return getSafetyObservable(balancesObservable())
                .onErrorReturn { null }
                .subscribe({ balances ->
                    balances?.firstOrNull()?.let { onEventListener.onSuccess(it) }
                }, { it.printStackTrace() })
    }

    /**
     * Errors and null results both become an empty BalanceData, so subscribers always get a value
     * instead of an error.
     */
    fun getBalanceData(): Observable<BalanceData> {
        return balancesObservableShort()
                .onErrorReturn { null }
                .map { it ?: BalanceData() }
    }
}
