package ru.zaldafen.puntopago.telcell.domain

import android.util.Base64
import com.google.gson.Gson
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import retrofit2.Response
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.AddFavoriteResponse
import ru.zaldafen.puntopago.telcell.models.DeleteFavoriteRequest
import ru.zaldafen.puntopago.telcell.models.FavDebtResult
import ru.zaldafen.puntopago.telcell.models.FavoriteDebtRequestBody
import ru.zaldafen.puntopago.telcell.models.FoundFavoriteResponse
import ru.zaldafen.puntopago.telcell.models.LicenseRequest
import ru.zaldafen.puntopago.telcell.models.LicenseResponse
import ru.zaldafen.puntopago.telcell.models.PushPermissionRequest
import ru.zaldafen.puntopago.telcell.models.ResultResponse
import ru.zaldafen.puntopago.telcell.models.autopayment.AutoPaymentsResponse
import ru.zaldafen.puntopago.telcell.models.products.favorite.req.AddFavoriteBody
import ru.zaldafen.puntopago.telcell.models.products.favorite.req.EditFavoriteBody
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoriteProduct
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.GetFavoriteBody
import ru.zaldafen.puntopago.telcell.models.statics.StaticRefsResponse
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Completable
import rx.Observable
import rx.Single

// Authorized request helpers for favorites, notifications, licensing and
// auto payments.
class NetworkServices {

    // Builds the "PWS <accessKeyId>:<signature>" header, signing the request
    // description with HMAC-SHA1 under the Base64-decoded client key.
    private fun generateAuthHeader(verb: String, md5String: String, urlPath: String, key: String?, accessKeyId: String?, currentTime: String, apiVersion: String? = null): String {
        // A null key falls back to the App key, which is also stored in MemoryCache so later calls
        // pass it directly.
        var mKey = key
        if (mKey == null) {
            val app = App.get()

            mKey = app.key
            MemoryCache.setKey(mKey)

        }
        try {
            // The signed text for a favorites call is
            // "POST\n<md5>\napplication/x-www-form-urlencoded\n<date>\n\nclients/favorites". The
            // blank line between date and path is part of the format, so the server must rebuild
            // the same text.
            val temp = (verb + "\n" + md5String + "\n" + "application/x-www-form-urlencoded"
                    + "\n" + currentTime + "\n" + "\n" + urlPath)

            val sha1_HMAC = Mac.getInstance("HmacSHA1")
            // The client key is stored Base64-encoded, and the raw decoded bytes are the HMAC key.
            val cred = Base64.decode(mKey, Base64.DEFAULT)
            val secretKey = SecretKeySpec(cred, sha1_HMAC.algorithm)

            sha1_HMAC.init(secretKey)

            // The 20-byte SHA-1 digest encodes to 28 Base64 characters. Base64.DEFAULT adds a
            // trailing newline, which the trim below removes.
            val hmacData = Base64.encode(sha1_HMAC.doFinal(temp.toByteArray()), Base64.DEFAULT)
            val result = "PWS $accessKeyId:${String(hmacData)}".trim()
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any failure, such as a key that is not valid Base64, yields an empty header instead of
        // an exception.
        return ""
    }

    fun deleteFavoriteProductObs(favoriteId: Long): Observable<ResultResponse> {
        val accountData = DbHelper.getInstance().accountData

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        // The MD5 and the signature must cover exactly this string, since the same string is sent
        // as the body.
        val body = DeleteFavoriteRequest(true, favoriteId).toString()

        val hash = getMd5Hash(body)
        // The same currentTime goes into both the signature and the request, so the two always
        // agree.
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().deleteFavorite(auth, getMd5Hash(body), currentTime, body))
    }


    fun editFavoriteProduct(body: EditFavoriteBody): Observable<ResultResponse> {
        val accountData = DbHelper.getInstance().accountData

        val json = body.toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(json)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().editFavorite(auth, getMd5Hash(json), currentTime, json))
    }

    fun getFavoriteById(favoriteId: String): Observable<FavoritePayment> {
        val accountData = DbHelper.getInstance().accountData

        // The JSON is built by hand, so the hashed text and the sent text are the same string.
        val request = "{\"favoriteId\": " + favoriteId + "}"
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(request)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getFavoriteById(auth, getMd5Hash(request), currentTime, request))
    }

    fun setNotificationView(): Observable<StaticRefsResponse> {
        val accountData = DbHelper.getInstance().accountData

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        // This literal appears three times: in the hash, in the header value and as the body. All
        // three must stay identical, or the signature no longer matches.
        val hash = getMd5Hash("{\"view\":true, \"all\":true}")
        val auth = generateAuthHeader("POST", hash, "clients/pushhistory", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().setNotivicationView(auth, getMd5Hash("{\"view\":true, \"all\":true}"), currentTime, "{\"view\":true, \"all\":true}"))

    }


    fun setNotificationsSettings(pushPermissionRequest: PushPermissionRequest): Completable {
        val accountData = DbHelper.getInstance().accountData

        val mainBody = Gson().toJson(pushPermissionRequest)
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        val hash = getMd5Hash(mainBody)
        val auth = generateAuthHeader("POST", hash, "clients/pushtypes", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().setNotificationSettings(auth, getMd5Hash(mainBody), currentTime, mainBody)).toCompletable()

    }

    fun checkLicense(ssn: String): Single<LicenseResponse> {
        // This call goes through the encrypted API with no PWS header. It returns only the
        // dataResponse part of the reply.
        return API.getEncryptedApi().checkLicense(LicenseRequest(ssn, lang)
        ).map { it.dataResponse }
    }

    fun addFavoriteProduct(body: AddFavoriteBody): Observable<AddFavoriteResponse> {
        val accountData = DbHelper.getInstance().accountData

        val json = body.toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(json)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().addFavorite(auth, getMd5Hash(json), currentTime, json))
    }

    fun checkFavorite(body: AddFavoriteBody): Observable<FoundFavoriteResponse> {
        val accountData = DbHelper.getInstance().accountData

        val json = body.toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(json)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().checkFavorite(auth, getMd5Hash(json), currentTime, json))
    }


    fun getFavoriteDebt(favoriteId: Long): Observable<FavDebtResult> {
        val accountData = DbHelper.getInstance().accountData

        val json = FavoriteDebtRequestBody(favoriteId = favoriteId).toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(json)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        // Errors are not shown to the user for this lookup.
        return getSafetyObservable(API.getApi().getFavDebt(auth, getMd5Hash(json), currentTime, json), isErrorShowing = false)
    }

    fun getFavoriteProductObservable(): Observable<Response<FavoriteProduct>> {

        val accountData = DbHelper.getInstance().accountData

        val json = GetFavoriteBody(index = 1, lang = lang).toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(json)

        // The !! throws NullPointerException when no account is stored. The other calls pass a
        // null accessKeyId instead.
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData!!.accessKeyId, currentTime).trim()

        // The stored favorites hash is sent with the request, and errors are not shown to the
        // user.
        return getSafetyObservable(API.getApi().getFavorites(auth, getMd5Hash(json), currentTime, Prefs.getFavoritesHash(), json), isErrorShowing = false)

    }

    fun getAutoPayments(): Observable<AutoPaymentsResponse> {
        val req = "{}"
        val hash = getMd5Hash(req)
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        // This request is returned without getSafetyObservable and uses autoPaymentHeader in place
        // of generateAuthHeader.
        return API.getApi().getAutoPayments(autoPaymentHeader(hash, currentTime), hash, currentTime, req)
    }
}
