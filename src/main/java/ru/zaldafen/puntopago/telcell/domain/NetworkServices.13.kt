package ru.zaldafen.puntopago.telcell.domain

import com.google.gson.Gson
import java.util.HashMap
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.RemindSmsResponse
import ru.zaldafen.puntopago.telcell.models.ShopLocation
import ru.zaldafen.puntopago.telcell.models.car.AddDataToProfileResponse
import ru.zaldafen.puntopago.telcell.models.car.Car
import ru.zaldafen.puntopago.telcell.models.car.CarDeletedResponse
import ru.zaldafen.puntopago.telcell.models.car.CarParkingEndTimeResponse
import ru.zaldafen.puntopago.telcell.models.ident.IdentResponse
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneData
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse
import ru.zaldafen.puntopago.telcell.models.ident.step_2.AppDocsData
import ru.zaldafen.puntopago.telcell.models.ident.step_2.AppDocsResponse
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsRequest
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsResponse
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.StringUtils
import rx.Observable
import rx.Single

// Builders of signed requests for profile, car, identification, payment and reminder calls.
// Each builder takes its payload, signs it with an auth header and sends it through the API.
// Members used here that are declared elsewhere in the class:
//   fun getLang(): String
//   fun <T> getSafetyObservable(sourceObservable: Observable<T>, isErrorShowing: Boolean): Observable<T>
//   fun <T> getSafetyObservable(sourceObservable: Observable<T>): Observable<T>
//   fun getMd5Hash(input: String): String
//   fun generateAuthHeader(s: String, s1: String, s2: String, s3: String, s4: String?, s5: String, s6: String? = null): String
class NetworkServices {

    fun addDataToProfile(car : Car, vararg carId  : Int): Single<AddDataToProfileResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        // Only the first vararg value is used; any further ids are ignored. With no id given, -1
        // is passed to toJson.
        var data = if(carId.isEmpty())
            car.toJson(-1)
            else car.toJson(carId[0])
        var date = DateTimeUtils.getCurrentRFC1123Time()
        // The hash covers the exact string sent below; any later edit to data would break the
        // signature.
        var hexString = getMd5Hash(data)
        var url = "clients/profile"
        var key = MemoryCache.getKey()
        var token = accountData?.accessKeyId

        // The header signs the method, body hash, path and date. The same date and hash are then
        // passed alongside it, so none of them may change between signing and sending.
        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        return getSafetyObservable(API.getApi().addAdditionalDataToProfile(authKey, hexString, date, data)).toSingle()
    }


    fun deleteCar(id : Int): Single<CarDeletedResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        // The id is sent quoted, as a JSON string, and "active":false marks the vehicle for
        // removal through the profile endpoint.
        var data = "{\"vehicle\":true, \"vehicleId\":\"$id\", \"active\":false}"
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(data)
        var url = "clients/profile"
        var key = MemoryCache.getKey()
        var token = accountData?.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        return getSafetyObservable(API.getApi().deleteCar(authKey, hexString, date, data)).toSingle()
    }

    fun getCarParkingEndTime(id : Int): Observable<CarParkingEndTimeResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        val data = "{\"vehicle\":true, \"vehicleId\":\"$id\", \"checkParking\":false, \"lang\":\"${getLang()}\"}"
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(data)
        var url = "clients/profile"
        var key = MemoryCache.getKey()
        var token = accountData?.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        // This returns an Observable, not a Single like the other car calls.
        return getSafetyObservable(API.getApi().getCarParkingEndTime(authKey, hexString, date, data))
    }



    fun addAppDocs(appDocsData: AppDocsData): Observable<AppDocsResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        // This rewrites the caller's AppDocsData in place before serializing. A null img throws
        // here, before any request is built.
        appDocsData.data.img = StringUtils.removeInvalidCharFromBase64(appDocsData.data.img!!)

        var data = appDocsData.data.toJson()
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(data)
        var url = "clients/appident"
        var key = MemoryCache.getKey()
        var token = accountData?.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        // Unlike the other builders, this is not wrapped in getSafetyObservable, so errors reach
        // the subscriber unchanged.
        return API.getApi().sendAppDocs(authKey, hexString, date, data)
    }

    fun getMogoCreditData(requestData: MogoUserCreditsRequest): Single<MogoUserCreditsResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        var data = requestData.toJson()
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(data)
        var url = "payments/service"
        var key = MemoryCache.getKey()
        var token = accountData?.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        return getSafetyObservable(API.getApi().getUserMogoCreditData(authKey, hexString, date, data)).toSingle()
    }

    fun getGpsPusheds(): Single<List<ShopLocation>>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash("{\"push\":true}")
        var url = "clients/lfilials"
        var key = MemoryCache.getKey()
        var token = accountData?.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        // The body literal is hashed above and sent here as a separate copy. Both copies must stay
        // identical, or the hash in the header no longer matches the sent body.
        return getSafetyObservable(API.getApi().getGpsPushes(authKey, hexString, date, "{\"push\":true}")).toSingle().map { it.dataResponse }
    }

    fun identRequest(identId : Int): Single<IdentResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        // The language comes from the stored app setting here, while getCarParkingEndTime uses
        // getLang().
        var lang: String = Langs.getLang(Prefs.getAppLang())
        var data = "{\"lang\":\"$lang\", \"confirm\":true, \"identId\":\"$identId\"}"
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(data)
        var url = "clients/appident"
        var key = MemoryCache.getKey()
        // The !! throws a NullPointerException when no account data is stored. The builders that
        // use ?. pass a null token to generateAuthHeader instead.
        var token = accountData!!.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        return getSafetyObservable(API.getApi().identRequest(authKey, hexString, date, data)).toSingle()
    }

    fun passUserIdent(stepOneData: StepOneData.Data): Single<StepOneInfoResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"


        var js = stepOneData.toJson()
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(js)
        var url = "clients/appident"
        var key = MemoryCache.getKey()
        var token = accountData!!.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        return getSafetyObservable(API.getApi().identUserInApp(authKey, hexString, date, js)).toSingle()
    }

    fun personificationRequestStatus() : Single<StepOneInfoResponse>
    {
        // This sends no auth header, date or hash, and is not wrapped in getSafetyObservable.
        return API.getApi().identUserInApp("{}")
    }

    fun requestRemindSms(requestMap : HashMap<String, String>): Single<RemindSmsResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"


        // Gson writes the map in HashMap iteration order. The hash is taken from this same string,
        // so the signed and sent bodies match whatever the order.
        var js = Gson().toJson(requestMap)
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(js)
        var url = "payments/service"
        var key = MemoryCache.getKey()
        var token = accountData!!.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        return getSafetyObservable(API.getApi().requestRemindSms(authKey, hexString, date, js)).toSingle()
    }
}
