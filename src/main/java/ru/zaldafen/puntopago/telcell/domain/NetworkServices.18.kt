package ru.zaldafen.puntopago.telcell.domain

import java.util.HashMap

import retrofit2.Response

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.events.AnalyticsManager
import ru.zaldafen.puntopago.telcell.events.AnalyticsType
import ru.zaldafen.puntopago.telcell.fragments.global_credit.GlobalCreditResponse
import ru.zaldafen.puntopago.telcell.models.Content
import ru.zaldafen.puntopago.telcell.models.CouponsRequest
import ru.zaldafen.puntopago.telcell.models.GlobalCreditNetworkRequest
import ru.zaldafen.puntopago.telcell.models.LangRequest
import ru.zaldafen.puntopago.telcell.models.banner.BannerStoryRequest
import ru.zaldafen.puntopago.telcell.models.checkResponse.Result
import ru.zaldafen.puntopago.telcell.models.merchant.CreateMerchantBillResponse
import ru.zaldafen.puntopago.telcell.models.my_costs.CostsStatistic
import ru.zaldafen.puntopago.telcell.models.transfer.confirm.EmoneyConfirmResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

import rx.Completable
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

// Excerpt of NetworkServices: the API request methods for bons and clients,
// the short overloads of the transfer methods, plus the analytics and ETag helpers.
// Members used here but declared elsewhere in the class:
//   fun getLang(): String
//   fun confirmBillPayment(s: String, b: Boolean?): Observable<EmoneyConfirmResponseData>
//   fun confirmEmoneyTransfer(s: String, l: Long?, b: Boolean?): Observable<EmoneyConfirmResponseData>
//   fun createTelcellTransfer(s: String, s1: String, s2: String?): Observable<EmoneyResponseData>
//   fun <T> getSafetyObservable(sourceObservable: Observable<T>, isErrorShowing: Boolean): Observable<T>
//   fun <T> getSafetyObservable(sourceObservable: Observable<T>): Observable<T>
//   fun getMd5Hash(input: String): String
//   fun generateAuthHeader(s: String, s1: String, s2: String, s3: String, s4: String?, s5: String, s6 (has a default)): String
class NetworkServices {

    fun acceptReferral(buyerId: String): Observable<Response<Any>> {
        val body = "{\"buyerId\":\"${buyerId}\"}"
        val dateHeader = DateTimeUtils.getCurrentRFC1123Time()
        val accessKey = DbHelper.getInstance().getAccountData()?.accessKeyId
        val amzHeaderAuthorization = generateAuthHeader(
            "POST", getMd5Hash(body),
            "bons/referralAccpet", MemoryCache.getKey(), accessKey, dateHeader).trim { it <= ' ' }

        return API.getApi().acceptReferral(amzHeaderAuthorization,
            getMd5Hash(body), dateHeader, body)
            .subscribeOn(Schedulers.io())
    }

  fun likeStory(bannerStoryId: Int): Observable<Int> {
    return API.getEncryptedApi().likeStory(BannerStoryRequest(bannerStoryId))
      .map { response ->
        response.dataResponse
      }
  }

  fun globalCredit(sum: String): Observable<GlobalCreditResponse> {
    val params = GlobalCreditNetworkRequest(sum)
    return API.getEncryptedApi().globalCredit(params)
      .map { response ->
        response.dataResponse
      }
  }

  fun sendRefusePlayWOF(): Observable<Result> {
    val body = "{\"skip\":true}"

    val dateHeader = DateTimeUtils.getCurrentRFC1123Time()
    val accessKey = DbHelper.getInstance().getAccountData()?.accessKeyId
    // Leading and trailing characters up to ' ' are stripped from the signed header
    val amzHeaderAuthorization = generateAuthHeader("POST", getMd5Hash(body),
      "bons/wof", MemoryCache.getKey(), accessKey, dateHeader).trim { it <= ' ' }

    return API.getApi().sendRefusePlayWOF(amzHeaderAuthorization,
      getMd5Hash(body), dateHeader, body)
      .subscribeOn(Schedulers.io())
      .map { response -> response.dataResponse }
      .observeOn(AndroidSchedulers.mainThread())
  }

  fun updateLang(): Completable {
    return API.getEncryptedApi().updateLang(LangRequest(getLang()))
      .observeOn(Schedulers.io())
      .toCompletable()
  }

  fun getGiftCoupons(pageNumber: Int, filter: Int): Observable<List<GiftCoupon>> {
    val body = CouponsRequest(pageNumber, 100, filter, getLang())
    return API.getEncryptedApi().getGiftCoupons(body).map { result -> result.dataResponse }
  }

  fun requestCreateBillFromMerchant(billIssuer: String,
                                    checksum: String,
                                    description: String,
                                    sum: String): Observable<CreateMerchantBillResponse> {

    val body = "{\"shopCustomQrCode\":\"true\",\"bill_customqr:issuer\":\"${billIssuer}\",\"checksum\":\"${checksum}\",\"description\":\"${description}\",\"lang\":\"${getLang()}\",\"sum\":${sum}}"

    val dateHeader = DateTimeUtils.getCurrentRFC1123Time()
    val accessKey = DbHelper.getInstance().getAccountData()?.accessKeyId
    val amzHeaderAuthorization = generateAuthHeader("POST", getMd5Hash(body),
      "clients/invoices", MemoryCache.getKey(), accessKey, dateHeader).trim { it <= ' ' }

    val observable = API.getApi().requestCreateBillFromMerchant(amzHeaderAuthorization,
      getMd5Hash(body), dateHeader, body)
    return getSafetyObservable(observable)
  }

  fun getBonBingOffer(content: String): Observable<Content> {
    val body = "{\"name\":\"${content}\",\"lang\":\"${getLang()}\"}"

    val dateHeader = DateTimeUtils.getCurrentRFC1123Time()
    val accessKey = DbHelper.getInstance().getAccountData()?.accessKeyId
    val amzHeaderAuthorization = generateAuthHeader("POST", getMd5Hash(body),
      "clients/content", MemoryCache.getKey(), accessKey, dateHeader).trim { it <= ' ' }

    val observable = API.getApi().getOffer(amzHeaderAuthorization,
      getMd5Hash(body), dateHeader, body)
    return getSafetyObservable(observable)
      .map { it.dataResponse }
  }

  fun getCostsForDirection(from: String, to: String, costDirection: Int): Observable<CostsStatistic> {
    val body = "{\"statistics\":\"true\",\"direction\":\"" + costDirection + "\",\"lang\":\"" + getLang() +
      "\",\"from\":\"" + from + "\",\"to\":\"" + to + "\"}"

    val dateHeader = DateTimeUtils.getCurrentRFC1123Time()
    val accessKey = DbHelper.getInstance().getAccountData()?.accessKeyId
    val amzHeaderAuthorization = generateAuthHeader("POST", getMd5Hash(body),
      "clients/history", MemoryCache.getKey(), accessKey, dateHeader).trim { it <= ' ' }

    val observable = API.getApi().getCostsForDirection(amzHeaderAuthorization,
      getMd5Hash(body), dateHeader, body)
    return getSafetyObservable(observable)
      .map { it.dataResponse }
  }

  fun getCreditInfo(creditOrganizationTag: String): Observable<Content> {
    val body = "{\"name\":\"${creditOrganizationTag}\",\"lang\":\"${getLang()}\"}"
    val dateHeader = DateTimeUtils.getCurrentRFC1123Time()
    val accessKey = DbHelper.getInstance().getAccountData()?.accessKeyId
    val amzHeaderAuthorization = generateAuthHeader("POST", getMd5Hash(body),
      "clients/content", MemoryCache.getKey(), accessKey, dateHeader).trim { it <= ' ' }

    val observable = API.getApi().getCreditInfo(amzHeaderAuthorization,
      getMd5Hash(body), dateHeader, body)
    return getSafetyObservable(observable)
      .map { it.dataResponse }
  }

  fun getContent(contentName: String): Observable<Content> {
    val body = "{\"name\":\"${contentName}\",\"lang\":\"${getLang()}\"}"
    val dateHeader = DateTimeUtils.getCurrentRFC1123Time()
    val accessKey = DbHelper.getInstance().getAccountData()?.accessKeyId
    val amzHeaderAuthorization = generateAuthHeader("POST", getMd5Hash(body),
      "clients/content", MemoryCache.getKey(), accessKey, dateHeader).trim { it <= ' ' }

    val observable = API.getApi().getContent(amzHeaderAuthorization,
      getMd5Hash(body), dateHeader, body)
    return getSafetyObservable(observable)
      .map { it.dataResponse }
  }

  fun sendAnalytics(analyticsType: AnalyticsType, eventName: String, eventValues: HashMap<String, Any>?) {
    AnalyticsManager.getInstance(App.get()).trackEvent(analyticsType, eventName, null)
  }

  @Throws(RuntimeException::class)
  internal fun <T> setEtagHash(response: Response<T>, key: String): T {

    if (response.code() == 304) {
      throw RuntimeException("304")
    }
    val etag = response.headers()["ETag"]
    if (etag != null) {
      Prefs.setHashByKey(key, etag)
    }

    return response.body()!!
  }

  fun confirmBillPayment(s: String): Observable<EmoneyConfirmResponseData> {
    return confirmBillPayment(s, null)
  }

  fun confirmEmoneyTransfer(s: String, l: Long?): Observable<EmoneyConfirmResponseData> {
    return confirmEmoneyTransfer(s, l, null)
  }

  fun createTelcellTransfer(s: String, s1: String): Observable<EmoneyResponseData> {
    return createTelcellTransfer(s, s1, null)
  }

}
