package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBanner
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod
import ru.zaldafen.puntopago.telcell.models.bon.BonActiveCouponsResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonWeekRating
import ru.zaldafen.puntopago.telcell.models.bon.BonWheelOfFortuneItemsResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonWheelOfFortuneWinning
import ru.zaldafen.puntopago.telcell.models.bon.BonYearRating
import ru.zaldafen.puntopago.telcell.models.bon.CheckUserWinnerOfWeekResponse
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

// Bonus program, banner and client configuration requests. Each signed request carries
// an auth header built from the method, the MD5 of the JSON body, the endpoint path,
// the session key, the account's access key id and the RFC 1123 request time.
object NetworkServices {

    /**
     * Requests page `pageNumber` of the yearly rating, 30 entries per page, and caches each
     * received page in MemoryCache.
     */
    fun getBonMinersOfYearPage(pageNumber: Int): Observable<BonYearRating> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        // The body is hashed and sent as the very same string; any change in spacing changes the
        // MD5 and therefore the signed header. For pageNumber 2 the body is {"pageNumber": 2,
        // "pageSize":30}.
        val body = "{\"pageNumber\": $pageNumber, \"pageSize\":30}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/rating", MemoryCache.getKey(), accountData.getAccessKeyId(), date)
        // The same `date` goes into both the signature and the request, so the time the server
        // checks matches the time that was signed.
        return API.getApi().getBonMinersOfYearList(stringToSign.trim(), getMd5Hash(body), date, body)
                .subscribeOn(Schedulers.io())
                .map { data -> data.dataResponse }
                .doOnNext { rating -> MemoryCache.setBonYearRating(rating) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getBonMinersOfWeekPage(pageNumber: Int): Observable<BonWeekRating> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        // This uses the same "bons/rating" path as the yearly list. Only the excludeWeekWinners
        // flag in the body distinguishes the call.
        val body = "{\"excludeWeekWinners\": true, \"pageNumber\": $pageNumber, \"pageSize\":30}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/rating", MemoryCache.getKey(), accountData?.getAccessKeyId(), date)
        return API.getApi().getBonMinersOfWeekList(stringToSign.trim(), getMd5Hash(body), date, body)
                .subscribeOn(Schedulers.io())
                .map { data -> data.dataResponse }
                .doOnNext { rating -> MemoryCache.setBonWeekRating(rating) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getBonMiningMethodsList(): Observable<List<BonMiningMethod>> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val body = "{\"lang\":\"" + getLang() + "\"}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/mining", MemoryCache.getKey(), accountData.getAccessKeyId(), date)
        // The stored mining methods hash is sent along with the request. The returned list is
        // saved to the database on the io thread, before results switch to the main thread.
        return API.getApi().getBonMiningMethodsList(Prefs.getMiningMethodsHash(), stringToSign.trim(), getMd5Hash(body), date, body)
                .map { data -> data.dataResponse }
                .subscribeOn(Schedulers.io())
                .doOnNext { bonMiningMethods -> DbHelper.getInstance().saveSmsMiningMethods(bonMiningMethods) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is the only call here without a signed header. It goes through the encrypted API with
     * an empty JSON object as the body.
     */
    fun getScreenBannerList(): Observable<List<ScreenBanner>> {
        val body = "{}"
        return API.getEncryptedApi().getBannerList(Prefs.getBannerMethodsHash(), body)
                .map { data -> data.dataResponse }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getIsWheelPlayingAvailable(): Observable<Boolean> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val body = "{\"check\":true}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/wof", MemoryCache.getKey(), accountData?.getAccessKeyId() ?: "", date)
        // The hash and the body are rebuilt from a literal here, so that literal must stay
        // identical to `body`, or the signature no longer matches.
        val responseObservable = API.getApi().getIsWheelPlayingAvailable(stringToSign.trim(), getMd5Hash("{\"check\":true}"), date, "{\"check\":true}")
                .map { data -> data.dataResponse.result == 0 }

        return getSafetyObservable(responseObservable)
    }

    fun getWheelOfFortuneItems(): Observable<BonWheelOfFortuneItemsResponse> {
        val accountData = DbHelper.getInstance().getAccountData()
        val body = "{\"list\":true, \"lang\":\"" + getLang() + "\"}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/wof", MemoryCache.getKey(), accountData.getAccessKeyId(), date)
        val responseObservable = API.getApi().getWheelOfFortuneItems(stringToSign.trim(), getMd5Hash(body), date, body)
                .map { data -> data.dataResponse }
        return getSafetyObservable(responseObservable)
    }

    fun getWheelOfFortuneWinning(paymentSum: String?): Observable<BonWheelOfFortuneWinning> {
        val accountData = DbHelper.getInstance().getAccountData()
        // A Kotlin template renders a null paymentSum as the text null, so the body then carries
        // "sum":"null".
        val body = "{\"play\":true,\"sum\":\"$paymentSum\",\"lang\":\"" + getLang() + "\"}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/wof", MemoryCache.getKey(), accountData.getAccessKeyId(), date)
        val responseObservable = API.getApi().getWheelOfFortuneWinning(stringToSign.trim(), getMd5Hash(body), date, body)
                .map { data -> data.dataResponse }
        return getSafetyObservable(responseObservable)
    }

    fun checkIfUserIsWinnerOfWeek(): Observable<CheckUserWinnerOfWeekResponse> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val body = "{}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/weekWinner", MemoryCache.getKey(), accountData?.getAccessKeyId() ?: "", date)
        // The literal "{}" repeats `body`, and both must stay equal for the body hash to match.
        val responseObservable = API.getApi().checkIfUserIsWinnerOfWeek(stringToSign.trim(), getMd5Hash("{}"), date, "{}")
        // Unlike the other wheel calls, this one sets its schedulers after getSafetyObservable is
        // applied.
        return getSafetyObservable(responseObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendWeekWinnerDecision(bonsWeekRatingId: Int, decision: Boolean): Observable<Boolean> {
        val accountData = DbHelper.getInstance().getAccountData()
        // `decision` is written as a bare true or false, so it reaches the server as a JSON
        // boolean.
        val body = "{\"bonsWeekRatingId\": " + bonsWeekRatingId + ", \"decision\":" + decision + "}"

        val date = DateTimeUtils.getCurrentRFC1123Time()
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/weekWinnerDecision", MemoryCache.getKey(), accountData.getAccessKeyId(), date)
        val responseObservable = API.getApi().sendWeekWinnerDecision(stringToSign.trim(), getMd5Hash(body), date, body)
                .map { response -> response.result == 0 }
        return getSafetyObservable(responseObservable)
    }

    fun getActiveBonCoupons(): Observable<BonActiveCouponsResponse> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val body = "{\"lang\":\"" + getLang() + "\"}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/stat", MemoryCache.getKey(), accountData.getAccessKeyId(), date)
        return API.getApi().getActiveBonCoupons(stringToSign.trim(), getMd5Hash(body), date, body)
                .subscribeOn(Schedulers.io())
                .map { data -> data.dataResponse }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getWithdrawalCommission(): Observable<String> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        // The space before the closing brace is part of the signed body. The literals used for the
        // hash and the body further down must keep that space too.
        val body = "{\"get\":\"*\" }"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "clients/vars", MemoryCache.getKey(), accountData?.getAccessKeyId(), date)
        return API.getApi().getConfiguration(stringToSign.trim(), getMd5Hash("{\"get\":\"*\" }"), date, "{\"get\":\"*\" }")
                .subscribeOn(Schedulers.io())
                .map { data -> data.dataResponse.withdrawalCommission }
                .observeOn(AndroidSchedulers.mainThread())
    }

}
