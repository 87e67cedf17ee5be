package ru.zaldafen.puntopago.telcell.domain

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.CardRequest
import ru.zaldafen.puntopago.telcell.models.CustomAPIRequest
import ru.zaldafen.puntopago.telcell.models.CustomScenarioResponse
import ru.zaldafen.puntopago.telcell.models.DataResponseWithErrors
import ru.zaldafen.puntopago.telcell.models.ResultResponse
import ru.zaldafen.puntopago.telcell.models.RoadPoliceResponse
import ru.zaldafen.puntopago.telcell.models.armenian_mobile.ArmenianMobileRequest
import ru.zaldafen.puntopago.telcell.models.autopayment.AutoPaymentBody
import ru.zaldafen.puntopago.telcell.models.autopayment.AutoPaymentResponse
import ru.zaldafen.puntopago.telcell.models.cards.response.CardInfoResponse
import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationResponse
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Observable
import rx.Single

// Builds signed requests to the backend. Each public function serialises its payload,
// hashes it, assembles the authorization header from the stored account and submits
// the request, returning a reactive result.
object NetworkServices {
    fun <T : AutoPaymentBody> autoPaymentRequest(body: T): Observable<AutoPaymentResponse> {
        val jsonStr = body.toJson()
        val hash = getMd5Hash(jsonStr)
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val apiInterface = API.getApi()
        val header = autoPaymentHeader(hash, currentTime)
        // The same jsonStr, hash and currentTime go into both the signature and the request.
        // Changing the body after hashing, or reading the clock a second time, would make the
        // header disagree with what is sent.
        return apiInterface.autoPayment(header, hash, currentTime, jsonStr)
    }

    private fun autoPaymentHeader(hash: String, currentTime: String): String {
        val accountData = DbHelper.getInstance().getAccountData()
        // trim removes leading and trailing characters up to the space code, line breaks included,
        // so the header value never carries them.
        return generateAuthHeader(
            "POST",
            hash,
            "clients/autopayments2",
            MemoryCache.getKey(),
            accountData.accessKeyId,
            currentTime
        ).trim { it <= ' ' }
    }

    fun customRoadPolice(requset: Map<String, String>): Observable<RoadPoliceResponse> {
        val body = Gson().toJson(requset)

        val accountData = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(body)
        val header = generateAuthHeader(
            "POST",
            hash,
            "payments/service",
            MemoryCache.getKey(),
            accountData.accessKeyId,
            currentTime
        ).trim { it <= ' ' }
        // Both hash arguments are computed from the same body, so they are equal.
        return API.getApi()
            .customApiParking(header, getMd5Hash(body), currentTime, body)
    }

    fun getConfiguration(): Observable<ConfigurationResponse> {
        val accountData = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        // The body is the fixed literal {"get":"*"}, and the hashed and the sent copies must stay
        // identical.
        val hash = getMd5Hash("{\"get\":\"*\"}")
        // Unlike the other calls, a null account here passes a null key id to generateAuthHeader
        // instead of throwing at this line.
        val header = generateAuthHeader(
            "POST",
            hash,
            "clients/vars",
            MemoryCache.getKey(),
            accountData?.accessKeyId,
            currentTime
        ).trim { it <= ' ' }
        return API.getApi()
            .getConfiguration(header, getMd5Hash("{\"get\":\"*\"}"), currentTime, "{\"get\":\"*\"}")
    }

    fun customArmParking(serviceId: Long): Observable<RoadPoliceResponse> {
        // serviceId is a Long, so plain concatenation needs no escaping. For example, 42 gives
        // {"search":true, "id":42}.
        val body = "{\"search\":true, \"id\":" + serviceId + "}"
        val accountData = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(body)
        val authHeader = generateAuthHeader(
            "POST", hash, "payments/service",
            MemoryCache.getKey(), accountData.accessKeyId, currentTime
        ).trim { it <= ' ' }

        return API.getApi()
            .customApiParking(authHeader,
                getMd5Hash(body),
                currentTime,
                body)
    }

    fun customArmenianMobile(armenianMobileRequest: ArmenianMobileRequest): Observable<CustomScenarioResponse> {
        val bodyString: String = armenianMobileRequest.toJson()
        val accountData = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(bodyString)
        val header = generateAuthHeader("POST",
            hash, "payments/service",
            MemoryCache.getKey(), accountData.accessKeyId, currentTime).trim { it <= ' ' }
        return API.getApi().customArmenianMobile(header,
            getMd5Hash(bodyString),
            currentTime,
            bodyString)
            .map { response -> response.dataResponse }
    }

    fun customShantTV(shantTVRequest: CustomAPIRequest): Observable<DataResponseWithErrors<CustomScenarioResponse>> {
        // This overwrites lang on the caller's own object, and it has to run before serialisation
        // so the language is part of the hashed body.
        shantTVRequest.lang = getLang()
        val body = Gson().toJson(shantTVRequest)

        val accountData = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(body)
        val header = generateAuthHeader(
            "POST",
            hash,
            "payments/service",
            MemoryCache.getKey(),
            accountData.accessKeyId,
            currentTime
        ).trim { it <= ' ' }
        return API.getApi()
            .customShantTV(header, getMd5Hash(body), currentTime, body)
    }

    fun addFavoriteByPaymentId(paymentId: Long): Observable<ResultResponse> {
        val accountData = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        // For example, paymentId 17 gives {"history": true, "payment": 17}. The spacing is part of
        // the hashed text.
        val body = "{\"history\": true, \"payment\": " + paymentId + "}"
        val hash = getMd5Hash(body)
        val header = generateAuthHeader("POST",
            hash, "clients/favorites",
            MemoryCache.getKey(), accountData.accessKeyId, currentTime).trim { it <= ' ' }
        return getSafetyObservable(API.getApi().addFavoriteByPaymentId(header,
            getMd5Hash(body),
            currentTime,
            body))
    }

    fun renameCreditCard(cardId: Int, nameCard: String): Observable<Boolean> {
        val accountData = DbHelper.getInstance().getAccountData()
        // the title is JSON-encoded so quotes or backslashes in it cannot break the body
        val body = "{\"card\":" + cardId + ",\"title\":" +
                GsonBuilder().disableHtmlEscaping().create().toJson(nameCard) +
                "}"
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(body)
        val header = generateAuthHeader(
            "POST",
            hash,
            "deposit/cardchange",
            MemoryCache.getKey(),
            accountData.accessKeyId,
            currentTime
        ).trim { it <= ' ' }
        return getSafetyObservable(
            API.getApi()
                .renameCreditCard(
                    header,
                    getMd5Hash(body),
                    currentTime,
                    body
                )
                .map { response -> response.result == 0 }
        )
    }

    fun unlinkCreditCard(cardId: Int): Observable<Boolean> {
        val accountData = DbHelper.getInstance().getAccountData()
        val body = "{\"card\":" + cardId + "}"
        val currentTime: String = DateTimeUtils.getCurrentRFC1123Time()
        val hash: String = getMd5Hash(body)

        val header = generateAuthHeader(
            "POST",
            hash,
            "deposit/cardunlink",
            MemoryCache.getKey(),
            accountData.accessKeyId,
            currentTime
        ).trim { it <= ' ' }
        return getSafetyObservable(
            API.getApi()
                .unlinkCreditCard(
                    header,
                    getMd5Hash(body),
                    currentTime,
                    body
                )
                .map { response -> response.result == 0 }
        )
    }

    fun replenishFromCreditCard(
        cardId: Int,
        amount: String,
        auth: Boolean? = null
    ): Single<CardInfoResponse> {
        val accountData = DbHelper.getInstance().getAccountData()

        val body = CardRequest(true, cardId, amount.toDouble(), true, getLang(), auth).toString()
        val currentTime: String = DateTimeUtils.getCurrentRFC1123Time()
        val hash: String = getMd5Hash(body)

        val header = generateAuthHeader(
            "POST",
            hash,
            "deposit/card",
            MemoryCache.getKey(),
            accountData.accessKeyId,
            currentTime
        ).trim { it <= ' ' }

        return getSafetyObservable(
            API.getApi()
                .replenishFromCreditCard(header, getMd5Hash(body), currentTime, body)
        ).toSingle()
    }
}
