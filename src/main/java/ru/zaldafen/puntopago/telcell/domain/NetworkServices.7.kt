package ru.zaldafen.puntopago.telcell.domain

import java.util.Locale
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.aswa.FirstPropsData
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Single

// Functions that build and send signed custom service requests for ARPI, bazaar, insurance
// and vehicle lookups. They rely on these members of the class declared elsewhere:
//   fun getLang(): String
//   fun <T> getSafetyObservable(sourceObservable: Observable<T>, isErrorShowing: Boolean = ...): Observable<T>
//   fun getMd5Hash(input: String): String
//   fun generateAuthHeader(method: String, md5Hash: String, path: String, key: String, accessKeyId: String?, currentTime: String, extra: String? = null): String
class NetworkServices {

    fun getArpiNetContracts(serviceId: Long?, accountNumber: String, api: String, method: String, identifie: String): Single<ArpiNetPropsResponse> {
        val dbHelper = DbHelper.getInstance()
        // The !! throws if DbHelper has no instance. accountData itself may be null, which leaves
        // accessKeyId null.
        val accountData = dbHelper!!.accountData

        // The body is built by hand, so every string value, including identifie used as a key
        // name, goes through escapeJson to keep the JSON valid. A null serviceId is rendered by %s
        // as the bare token null, giving "id": null.
        val jsonBody = String.format(Locale.ENGLISH, "{\"search\": true, \"id\": %s, \"%s\": \"%s\", \"customApiName\": \"%s\", \"customApiMethodName\": \"%s\"}", serviceId, escapeJson(identifie), escapeJson(accountNumber), escapeJson(api), escapeJson(method))

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        // The signature covers this exact body string, so the body must not change after hashing.
        // The same string is hashed again for the request, so both hashes match.
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId ?: ""
        // The currentTime passed here is also sent with the request, so the signed time and the
        // sent time stay the same.
        val authHash = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getArpinetProps(authHash, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()
    }


    fun getVarksInvoices(serviceId: Long, api: String, method: String, identifieName: String, identifie: String): Single<ArpiNetPropsResponse> {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

        val jsonBody = String.format(Locale.ENGLISH, "{\"search\": true, \"id\": %s, \"%s\": \"%s\", \"customApiName\": \"%s\", \"customApiMethodName\": \"%s\"}", serviceId, escapeJson(identifieName), escapeJson(identifie), escapeJson(api), escapeJson(method))

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId
        val authHash = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getArpinetProps(authHash, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()
    }

    fun getBazarBlotChipCurrency(serviceId: Long?): Single<PropsResponse> {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

        // The API and method names are fixed here. Only the id varies, and a null id becomes JSON
        // null.
        val jsonBody = String.format(Locale.ENGLISH, "{\"search\": true, \"id\": %s, \"customApiName\": \"BlotClub\", \"customApiMethodName\": \"GetChipsRate\"}", serviceId)

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId
        val authHash = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getCustomServiceProps(authHash, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()
    }

    fun getBazarBlotUserData(serviceId: Long?, userId: String): Single<PropsResponse> {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

        // lang is taken from the current language at call time and escaped like UserId.
        val jsonBody = String.format(Locale.ENGLISH, "{\"search\": true, \"id\": %s, \"UserId\": \"%s\", \"customApiName\": \"BlotClub\", \"customApiMethodName\": \"GetClientInfo\", \"lang\": \"%s\" }", serviceId, escapeJson(userId), escapeJson(getLang()))

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId
        val authHashService = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getCustomServiceProps(authHashService, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()
    }

    fun confirmContract(): Single<PropsResponse> {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

        // Reads the id, token and company id from the shared DataToShow state, so that state must
        // already be filled before this call.
        val jsonBody = String.format(Locale.ENGLISH, "{\"search\": true, \"id\": %s, \"customApiName\": \"ASWA\", \"customApiMethodName\": \"InsuranceContractPrepare\", \"Token\": \"%s\", \"CompanyId\": \"%s\"}", DataToShow.id, escapeJson(DataToShow.token.toString()), escapeJson(DataToShow.icId.toString()))

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId
        val authHashService = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getCustomServiceProps(authHashService, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()
    }

    fun customApiUpdateDataByToken(): Single<PropsResponse> {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

        // convert() runs before toJson() so the serialized body reflects the converted DataToShow
        // state.
        DataToShow.convert()

        val jsonBody = DataToShow.toJson()

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId
        val authHashService = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getCustomServiceProps(authHashService, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()

    }

    fun checkVehicle(firstPropsData: FirstPropsData): Single<PropsResponse> {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

        // This sets lang on the caller's object before it is serialized, so the caller sees the
        // changed value afterwards.
        firstPropsData.lang = getLang()

        val jsonBody = firstPropsData.toJson()

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId
        val authHashService = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getCustomServiceProps(authHashService, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()
    }

    fun getInsuranceCompanies(id: Long?): Single<PropsResponse> {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

        val jsonBody = String.format(Locale.ENGLISH, "{\"search\": true, \"id\": %s, \"customApiName\": \"ASWA\", \"customApiMethodName\": \"GetInsuranceCompanies\"}", id)

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId
        val authHashService = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getCustomServiceProps(authHashService, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()
    }

    private fun escapeJson(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when {
                c == '"' -> sb.append("\\\"")
                c == '\\' -> sb.append("\\\\")
                c == '\n' -> sb.append("\\n")
                c == '\r' -> sb.append("\\r")
                c == '\t' -> sb.append("\\t")
                c < ' ' -> sb.append(String.format(Locale.ENGLISH, "\\u%04x", c.toInt()))
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }
}
