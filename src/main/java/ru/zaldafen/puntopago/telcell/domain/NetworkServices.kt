package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.models.AdditionalData
import ru.zaldafen.puntopago.telcell.models.CarFinesElement
import ru.zaldafen.puntopago.telcell.models.EanCodeResponse
import ru.zaldafen.puntopago.telcell.models.ExpressPayment
import ru.zaldafen.puntopago.telcell.models.ExpressPaymentRequest
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.NewCouponsCount
import ru.zaldafen.puntopago.telcell.models.NewCouponsCountReq
import ru.zaldafen.puntopago.telcell.models.NewNotificationsCount
import ru.zaldafen.puntopago.telcell.models.NotificationSetting
import ru.zaldafen.puntopago.telcell.models.PersonalData
import ru.zaldafen.puntopago.telcell.models.PersonalDataRequest
import ru.zaldafen.puntopago.telcell.models.UserPersonificationRequest
import ru.zaldafen.puntopago.telcell.models.car.CarModels
import ru.zaldafen.puntopago.telcell.models.confirmform.res.status.CurrentPersonificationStatus
import ru.zaldafen.puntopago.telcell.models.history.MonthlyInfo
import ru.zaldafen.puntopago.telcell.models.personification.PersonificationStatusRequest
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

object NetworkServices {

   const val REQUEST_TIMEOUT = 120
   private val TAG: String = this::class.java.simpleName

   fun getNewCouponsCount(): Observable<NewCouponsCount> {
        return API.getEncryptedApi().getNewCouponsCount(NewCouponsCountReq())
    }

   fun getMonthlyInfo(): Single<MonthlyInfo> {
      val accountData = DbHelper.getInstance().accountData
      // The timestamp is read once because the same value goes into the signature and is sent as
      // its own parameter. Reading the clock twice could give two different seconds and a
      // mismatched pair.
      val currentTime = DateTimeUtils.getCurrentRFC1123Time()
      val authHeader =
          with(accountData) {
             // The hashed body literal, the path and the sent body must match character for
             // character, spacing included. Changing one copy of {"saldo": true} without the
             // others gives a signature that does not cover what is sent.
             generateAuthHeader("POST", getMd5Hash("""{"saldo": true}"""), "clients/history",
                 MemoryCache.getKey(), accessKeyId, currentTime)
          }.trim()
      return getSafetyObservable(API.getApi()
          .getMonthlyInfo(authHeader, getMd5Hash("""{"saldo": true}"""), currentTime, """{"saldo": true}"""))
          .toSingle()
   }

    fun getCurrentPersonificationStatus(): Single<CurrentPersonificationStatus> {
        return API.getEncryptedApi().getCurrentPersonificationState(PersonificationStatusRequest())
                .map(currentPersonificationStatusMapper)
                .subscribeOn(Schedulers.newThread())
    }

    fun getExpressPaymentList(serviceId: String): Single<List<ExpressPayment>> {
        return API.getEncryptedApi().getExpressPayments(ExpressPaymentRequest(serviceId = serviceId, lang = getLang()))
            .map(expressPaymentListMapper)
            .map(expressPaymentListItemsMapper)
    }

    fun getEanCode(): Observable<EanCodeResponse> {
        val accountData = DbHelper.getInstance().accountData
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val authHeader =
                with(accountData) {
                    generateAuthHeader("POST", getMd5Hash("""{"ean13":true}"""), "clients/invoices",
                            MemoryCache.getKey(), accessKeyId, currentTime)
                }.trim()
        return getSafetyObservable(API.getApi()
                .getEanCode(authHeader, getMd5Hash("""{"ean13":true}"""), currentTime, """{"ean13":true}"""))
    }

    fun getEanCodePhone(): Observable<EanCodeResponse> {
        val accountData = DbHelper.getInstance().accountData
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val authHeader =
                with(accountData) {
                    generateAuthHeader("POST", getMd5Hash("""{"ean13":true, "phone":true}"""), "clients/invoices",
                            MemoryCache.getKey(), accessKeyId, currentTime)
                }.trim()
        // Differs from getEanCode only in the added "phone" flag and the false argument to
        // getSafetyObservable.
        return getSafetyObservable(API.getApi()
                .getEanCode(authHeader, getMd5Hash("""{"ean13":true, "phone":true}"""),
                        currentTime, """{"ean13":true, "phone":true}"""), false)
    }

    fun getAdditionalData(): Observable<AdditionalData> {
        val accountData = DbHelper.getInstance().accountData
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val authHeader =
                with(accountData) {
                    // The signed body is the empty object, so getMd5Hash("{}") must stay paired
                    // with the "{}" that is sent.
                    generateAuthHeader("POST", getMd5Hash("""{}"""), "clients/profile",
                            MemoryCache.getKey(), accountData?.accessKeyId, currentTime)
                }.trim()
        return getSafetyErrorObservable(API.getApi()
            .getAdditionalData(authHeader, getMd5Hash("""{}"""), currentTime, """{}""")
            .map(additionalDataMapper))
    }

    fun getAdditionalDataShort(): Single<AdditionalData> {
        // Unlike getAdditionalData, this goes through the encrypted API with no locally built auth
        // header.
        return API.getEncryptedApi().getAdditionalData("""{}""")
            .map(additionalDataShortMapper)
    }

   fun getPersonalData(): Single<PersonalData> {
      return API.getEncryptedApi().getPersonalData(PersonalDataRequest(true))
          .map(personalDataMapper)
   }

    fun getNotificationSettings(): Observable<List<NotificationSetting>> {
        return getSafetyObservable(API.getEncryptedApi().getNotificationSettings("{}"))
                .map(notificationSettingListMapper)
    }

    fun getNotificationViewCount(): Single<NewNotificationsCount> {
        val accountData = DbHelper.getInstance().accountData
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val authHeader =
                with(accountData) {
                    generateAuthHeader("POST", getMd5Hash("""{"stat": true}"""), "clients/pushhistory",
                            MemoryCache.getKey(), accountData?.accessKeyId ?: "", currentTime)
                }.trim()
        // This request is not wrapped in getSafetyObservable, so its errors reach the subscriber
        // as the API emits them.
        return API.getApi()
                .getNotificationViewCount(authHeader, getMd5Hash("""{"stat": true}"""), currentTime,
                        """{"stat": true}""").toSingle()
    }

    fun getFavoriteGroupList(): Observable<List<FavoriteGroup>> {
        val accountData = DbHelper.getInstance().accountData
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val authHeader =
                with(accountData) {
                    generateAuthHeader("POST", getMd5Hash("""{"groups":true}"""), "clients/favorites",
                            MemoryCache.getKey(), accessKeyId, currentTime)
                }.trim()
        // The stored "fav_group_hash" is sent beside the body but is not part of the signed input.
        return getSafetyObservable(API.getApi()
                .getFavoriteGroupList(authHeader, getMd5Hash("""{"groups":true}"""), currentTime,
                        Prefs.getHashByKey("fav_group_hash"), """{"groups":true}"""))
                .map(favoriteGroupResponseMapper)
                .map(favoriteGroupListMapper)
    }

    fun getUserPersonification(): Single<UserPersonificationRequest> {
        return API.getEncryptedApi().getUserPersonification("{}")
                .map { it.dataResponse }
                .toSingle()
    }

   fun getCarData(): Single<CarModels> {
      val accountData = DbHelper.getInstance().accountData
      val currentTime = DateTimeUtils.getCurrentRFC1123Time()
      val authHeader =
              with(accountData) {
                 generateAuthHeader("POST", getMd5Hash("""{"vehicle":true}"""), "clients/profile",
                     MemoryCache.getKey(), accountData?.accessKeyId, currentTime)
              }.trim()
      return getSafetyObservable(API.getApi()
          .getCars(authHeader, getMd5Hash("""{"vehicle":true}"""), currentTime, """{"vehicle":true}"""))
          .toSingle()
   }

   fun getCarFines(vehicleId: Int): Observable<CarFinesElement> {
      val accountData = DbHelper.getInstance().accountData
      // The body is built once and reused for both the hash and the request, so the two cannot
      // drift. vehicleId is written as a bare JSON number, for example 42 gives {"vehicle":true,
      // "checkFines":true, "vehicleId": 42}.
      val body = """{"vehicle":true, "checkFines":true, "vehicleId": $vehicleId}"""
      val currentTime = DateTimeUtils.getCurrentRFC1123Time()
      val authHeader =
              with(accountData) {
                 generateAuthHeader(
                     "POST",
                     getMd5Hash(
                         body
                     ),
                     "clients/profile",
                     MemoryCache.getKey(),
                     accountData?.accessKeyId,
                     currentTime
                 )
              }.trim()
      return getSafetyObservable(
          API.getApi()
              .getCarFinesElement(
                  authHeader,
                  getMd5Hash(
                      body
                  ),
                  currentTime,
                  body
              )
      )
   }
}
