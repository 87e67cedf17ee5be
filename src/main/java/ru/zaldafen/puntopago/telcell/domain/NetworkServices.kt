/*
 * Signs and sends the app's backend calls and returns them as RxJava Observable, Single or
 * Completable values. Most methods follow one recipe: read the stored account from DbHelper, build
 * a JSON body, take one RFC 1123 timestamp, and hash the body with getMd5Hash. They then pass
 * verb, hash, endpoint path, the MemoryCache key, the access key id and the timestamp to
 * generateAuthHeader, and call API.getApi() with header, hash, timestamp and body. Other methods
 * hand a request object to API.getEncryptedApi() and sign nothing here. getSafetyObservable and
 * getSafetyErrorObservable add an offline check, a 120-second timeout, a new-thread subscription
 * and main-thread delivery, and shared state comes from MemoryCache, Prefs, DbHelper and the
 * DataToShow object.
 */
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
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers
import android.provider.Settings
import com.google.firebase.iid.FirebaseInstanceId
import java.util.ArrayList
import retrofit2.Response
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.AccountData
import ru.zaldafen.puntopago.telcell.models.PhoneNumberData
import ru.zaldafen.puntopago.telcell.models.PostConfirmAccountData
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardListResponse
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardMerch
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardsMerchResponse
import ru.zaldafen.puntopago.telcell.models.office.BranchOfficeRes
import com.google.gson.Gson
import java.util.HashMap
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
import ru.zaldafen.puntopago.telcell.models.contact.ContactRequisiteResponse
import ru.zaldafen.puntopago.telcell.models.customApi.RequestBody
import ru.zaldafen.puntopago.telcell.models.ineco.InecoSelectorCustomApiResponse
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityResponse
import ru.zaldafen.puntopago.telcell.models.payment.SelectorDetailsData
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryRequestData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import rx.Subscription
import android.os.Bundle
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.bon.BonBalance
import ru.zaldafen.puntopago.telcell.models.bon.BonPurseConfirmResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonTransactionConfirm
import ru.zaldafen.puntopago.telcell.models.bon.BonTransactionPrecheck
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod
import ru.zaldafen.puntopago.telcell.models.CreatePaymentBillRequest
import ru.zaldafen.puntopago.telcell.models.GoodsHistory
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount
import ru.zaldafen.puntopago.telcell.models.transfer.confirm.EmoneyConfirmResponseData
import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.Notification
import ru.zaldafen.puntopago.telcell.models.NotificationRequest
import ru.zaldafen.puntopago.telcell.models.OnlineCreditResponse
import ru.zaldafen.puntopago.telcell.models.PayoutResult
import ru.zaldafen.puntopago.telcell.models.bills.TipConfirmResponseData
import ru.zaldafen.puntopago.telcell.models.iiko.IikoRequest
import ru.zaldafen.puntopago.telcell.models.iiko.IikoResponse
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem
import java.util.Locale
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.aswa.FirstPropsData
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse
import org.json.JSONObject
import ru.zaldafen.puntopago.telcell.models.CancelPaymentBillRequest
import ru.zaldafen.puntopago.telcell.models.CancelPaymentBillResponse
import ru.zaldafen.puntopago.telcell.models.RefreshBillSubscriptionResponse
import ru.zaldafen.puntopago.telcell.models.bon.MinerWinner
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
import ru.zaldafen.puntopago.telcell.events.ProblemEvent
import ru.zaldafen.puntopago.telcell.models.ActivatePostponedInvoiceResponse
import ru.zaldafen.puntopago.telcell.models.BillsRequset
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.ClientBillsResponseData
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.CouponsRequest
import ru.zaldafen.puntopago.telcell.models.TelcellBillRequest
import ru.zaldafen.puntopago.telcell.models.confirmform.res.FormResponse
import ru.zaldafen.puntopago.telcell.models.payment.cancel.CancelGroupBillsResponseItem
import ru.zaldafen.puntopago.telcell.models.payment.cancel.CancelGroupPaymentBillsRequest
import ru.zaldafen.puntopago.telcell.utils.Utils
import rx.android.schedulers.AndroidSchedulers
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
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
import rx.Completable
import com.google.gson.GsonBuilder
import ru.zaldafen.puntopago.telcell.models.CardRequest
import ru.zaldafen.puntopago.telcell.models.CustomAPIRequest
import ru.zaldafen.puntopago.telcell.models.CustomScenarioResponse
import ru.zaldafen.puntopago.telcell.models.DataResponseWithErrors
import ru.zaldafen.puntopago.telcell.models.RoadPoliceResponse
import ru.zaldafen.puntopago.telcell.models.armenian_mobile.ArmenianMobileRequest
import ru.zaldafen.puntopago.telcell.models.autopayment.AutoPaymentBody
import ru.zaldafen.puntopago.telcell.models.autopayment.AutoPaymentResponse
import ru.zaldafen.puntopago.telcell.models.cards.response.CardInfoResponse
import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationResponse
import ru.zaldafen.puntopago.telcell.models.BonusCardConfirmRequest
import ru.zaldafen.puntopago.telcell.models.BonusCardPrecheckRequest
import ru.zaldafen.puntopago.telcell.models.EmoneyConfirmResponse
import ru.zaldafen.puntopago.telcell.models.OvirResponse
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
import ru.zaldafen.puntopago.telcell.utils.StringUtils
import ru.zaldafen.puntopago.telcell.models.Content
import ru.zaldafen.puntopago.telcell.models.GiftCardCreateRequest
import ru.zaldafen.puntopago.telcell.models.GiftCardResponse
import ru.zaldafen.puntopago.telcell.models.checkResponse.Result
import ru.zaldafen.puntopago.telcell.models.email.EmailData
import ru.zaldafen.puntopago.telcell.models.email.EmailResponse
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmData
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmEmailResponse
import ru.zaldafen.puntopago.telcell.models.AcceptBonusCardRequest
import ru.zaldafen.puntopago.telcell.models.ShareBonusCardRequest
import ru.zaldafen.puntopago.telcell.models.ShareBonusCardResponse
import ru.zaldafen.puntopago.telcell.models.referral.DeleteReferralRequest
import ru.zaldafen.puntopago.telcell.models.referral.DeleteReferralResponse
import ru.zaldafen.puntopago.telcell.models.referral.InviteReferralFriendRequest
import ru.zaldafen.puntopago.telcell.models.referral.InviteReferralFriendResponse
import ru.zaldafen.puntopago.telcell.models.referral.ReferralFriend
import ru.zaldafen.puntopago.telcell.models.referral.ReferralListRequest
import ru.zaldafen.puntopago.telcell.models.referral.ReferralListResponse
import ru.zaldafen.puntopago.telcell.db.BonGroup
import ru.zaldafen.puntopago.telcell.db.BonShop
import ru.zaldafen.puntopago.telcell.models.BonPursePrecheck
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods
import ru.zaldafen.puntopago.telcell.models.bonus_cards.CreateNewBonusCardResponse
import ru.zaldafen.puntopago.telcell.models.nfc.SendCashCodeResponse
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBanner
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod
import ru.zaldafen.puntopago.telcell.models.bon.BonActiveCouponsResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonWeekRating
import ru.zaldafen.puntopago.telcell.models.bon.BonWheelOfFortuneItemsResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonWheelOfFortuneWinning
import ru.zaldafen.puntopago.telcell.models.bon.BonYearRating
import ru.zaldafen.puntopago.telcell.models.bon.CheckUserWinnerOfWeekResponse
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.events.AnalyticsManager
import ru.zaldafen.puntopago.telcell.events.AnalyticsType
import ru.zaldafen.puntopago.telcell.fragments.global_credit.GlobalCreditResponse
import ru.zaldafen.puntopago.telcell.models.GlobalCreditNetworkRequest
import ru.zaldafen.puntopago.telcell.models.LangRequest
import ru.zaldafen.puntopago.telcell.models.banner.BannerStoryRequest
import ru.zaldafen.puntopago.telcell.models.merchant.CreateMerchantBillResponse
import ru.zaldafen.puntopago.telcell.models.my_costs.CostsStatistic

/**
 * A Kotlin object, so there is a single JVM-wide instance. It declares no var fields of its own;
 * requests read the account, signing key and language when they are called, not when the object is
 * created.
 */
object NetworkServices {

   /**
    * Equals the 120 seconds that the two safety wrappers pass literally to their timeout calls.
    */
   const val REQUEST_TIMEOUT = 120
   /**
    * Resolves to the object's simple class name and tags the debug log written by getMd5Hash.
    */
   val TAG: String = this::class.java.simpleName

   /**
    * Goes through the encrypted API with a fresh NewCouponsCountReq. No auth header is built here,
    * and no offline check, timeout or thread switch is added, so the caller chooses the
    * schedulers.
    */
   fun getNewCouponsCount(): Observable<NewCouponsCount> {
        return API.getEncryptedApi().getNewCouponsCount(NewCouponsCountReq())
    }

   /**
    * Signs the literal body {"saldo": true} for the clients/history path. The same literal is
    * written three times: for the header hash, the Content-MD5 argument and the body. Editing one
    * copy without the others makes the signed hash differ from what is sent.
    */
   fun getMonthlyInfo(): Single<MonthlyInfo> {
      val accountData = DbHelper.getInstance().accountData
      // One timestamp feeds both the signature and the date argument. Reading the clock twice
      // could let the two values straddle a second boundary and disagree.
      val currentTime = DateTimeUtils.getCurrentRFC1123Time()
      // with(accountData) makes the bare accessKeyId inside the block read the stored account's
      // field.
      val authHeader =
          with(accountData) {
             generateAuthHeader("POST", getMd5Hash("""{"saldo": true}"""), "clients/history",
                 MemoryCache.getKey(), accessKeyId, currentTime)
          }.trim()
      // getSafetyObservable supplies the offline check, timeout and threading. toSingle then
      // expects exactly one item; when offline, that item is the null emitted by the wrapper, so
      // the Single succeeds with null.
      return getSafetyObservable(API.getApi()
          .getMonthlyInfo(authHeader, getMd5Hash("""{"saldo": true}"""), currentTime, """{"saldo": true}"""))
          .toSingle()
   }

    /**
     * Maps the encrypted response through CurrentPersonificationStatusExtractor and subscribes on
     * a new thread. Delivery stays on that thread unless the caller adds observeOn.
     */
    fun getCurrentPersonificationStatus(): Single<CurrentPersonificationStatus> {
        return API.getEncryptedApi().getCurrentPersonificationState(PersonificationStatusRequest())
                .map(currentPersonificationStatusMapper)
                .subscribeOn(Schedulers.newThread())
    }

    /**
     * Sends the service id together with the current language, then applies two mappers in order:
     * ExpressPaymentResponseExtractor first, then ExpressPaymentListMapper on its output.
     */
    fun getExpressPaymentList(serviceId: String): Single<List<ExpressPayment>> {
        return API.getEncryptedApi().getExpressPayments(ExpressPaymentRequest(serviceId = serviceId, lang = getLang()))
            .map(expressPaymentListMapper)
            .map(expressPaymentListItemsMapper)
    }

    /**
     * Requests the EAN-13 payload from clients/invoices. It differs from getEanCodePhone only in
     * the body literal and in showing the offline ProblemEvent; both sign exactly the string they
     * send.
     */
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

    /**
     * Adds "phone":true to the body. Passing false as isErrorShowing means that without a network
     * the caller just receives null, and no ProblemEvent is posted.
     */
    fun getEanCodePhone(): Observable<EanCodeResponse> {
        val accountData = DbHelper.getInstance().accountData
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val authHeader =
                with(accountData) {
                    generateAuthHeader("POST", getMd5Hash("""{"ean13":true, "phone":true}"""), "clients/invoices",
                            MemoryCache.getKey(), accessKeyId, currentTime)
                }.trim()
        return getSafetyObservable(API.getApi()
                .getEanCode(authHeader, getMd5Hash("""{"ean13":true, "phone":true}"""),
                        currentTime, """{"ean13":true, "phone":true}"""), false)
    }

    /**
     * Signs the empty object {} for clients/profile. getSafetyErrorObservable turns the offline
     * case into onError rather than a null item, before GetAdditionalDataFunc ever sees a
     * response.
     */
    fun getAdditionalData(): Observable<AdditionalData?> {
        val accountData = DbHelper.getInstance().accountData
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val authHeader =
                with(accountData) {
                    // Inside the with block, the explicit accountData?.accessKeyId tolerates a
                    // null account and passes null on to generateAuthHeader.
                    generateAuthHeader("POST", getMd5Hash("""{}"""), "clients/profile",
                            MemoryCache.getKey(), accountData?.accessKeyId, currentTime)
                }.trim()
        return getSafetyErrorObservable(API.getApi()
            .getAdditionalData(authHeader, getMd5Hash("""{}"""), currentTime, """{}""")
            .map(additionalDataMapper))
    }

    /**
     * Short variant over the encrypted API. It sends the same {} body, maps it with
     * GetAdditionalDataShortFunc, and adds no signing, offline check or threading.
     */
    fun getAdditionalDataShort(): Single<AdditionalData> {
        return API.getEncryptedApi().getAdditionalData("""{}""")
            .map(additionalDataShortMapper)
    }

   /**
    * Sends PersonalDataRequest(true) through the encrypted API and maps the result with
    * PersonalDataMapper; scheduling is left to the caller.
    */
   fun getPersonalData(): Single<PersonalData> {
      return API.getEncryptedApi().getPersonalData(PersonalDataRequest(true))
          .map(personalDataMapper)
   }

    /**
     * The encrypted call is still wrapped by getSafetyObservable, so when offline the wrapper's
     * null item reaches NotificationSettingsMapper.
     */
    fun getNotificationSettings(): Observable<List<NotificationSetting>> {
        return getSafetyObservable(API.getEncryptedApi().getNotificationSettings("{}"))
                .map(notificationSettingListMapper)
    }

    /**
     * Signs {"stat": true} for clients/pushhistory, using an empty access key id when no account
     * is stored. The call is not wrapped, so it has no offline check or timeout, and toSingle
     * fails unless the source emits exactly one item.
     */
    fun getNotificationViewCount(): Single<NewNotificationsCount> {
        val accountData = DbHelper.getInstance().accountData
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val authHeader =
                with(accountData) {
                    generateAuthHeader("POST", getMd5Hash("""{"stat": true}"""), "clients/pushhistory",
                            MemoryCache.getKey(), accountData?.accessKeyId ?: "", currentTime)
                }.trim()
        return API.getApi()
                .getNotificationViewCount(authHeader, getMd5Hash("""{"stat": true}"""), currentTime,
                        """{"stat": true}""").toSingle()
    }

    /**
     * Sends the hash stored under the "fav_group_hash" key alongside the signed {"groups":true}
     * body. The response passes FavoriteGroupDataEtagMapper and then FavoriteGroupListExtractor,
     * in that order.
     */
    fun getFavoriteGroupList(): Observable<List<FavoriteGroup>> {
        val accountData = DbHelper.getInstance().accountData
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val authHeader =
                with(accountData) {
                    generateAuthHeader("POST", getMd5Hash("""{"groups":true}"""), "clients/favorites",
                            MemoryCache.getKey(), accessKeyId, currentTime)
                }.trim()
        return getSafetyObservable(API.getApi()
                .getFavoriteGroupList(authHeader, getMd5Hash("""{"groups":true}"""), currentTime,
                        Prefs.getHashByKey("fav_group_hash"), """{"groups":true}"""))
                .map(favoriteGroupResponseMapper)
                .map(favoriteGroupListMapper)
    }

    /**
     * The force unwrap inside map turns a missing userPersonificationRequest into a
     * NullPointerException, so the Single fails instead of emitting null.
     */
    fun getUserPersonification(): Single<UserPersonificationRequest> {
        return API.getEncryptedApi().getUserPersonification("{}")
                .map { it.dataResponse.userPersonificationRequest!! }
                .toSingle()
    }

   /**
    * Signs {"vehicle":true} for clients/profile and returns the parsed CarModels. When offline,
    * the Single succeeds with the wrapper's null.
    */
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
      // The vehicle id is spliced in as a bare number: 42 gives {"vehicle":true,
      // "checkFines":true, "vehicleId": 42}. This one variable is hashed, signed and sent, so the
      // three cannot drift apart.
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

    // Builds the signed network requests for banners, bonus cards, branch offices,
    // balances and account changes.
    // ---------- Banners ----------
    fun getBanners(): Observable<List<Banner>> {
        // With no stored account the access key id becomes an empty string. The body carries only
        // the current language, in the form {"lang":"<lang>"}.
        val client = DbHelper.getInstance().accountData
        val paramData = "{\"lang\":\"${getLang()}\"}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5 = getMd5Hash(paramData)
        val key = MemoryCache.getKey()
        val accessKeyId = client?.accessKeyId ?: ""
        // md5 goes into the signature while getMd5Hash(paramData) is computed again for the
        // Content-MD5 argument. Both come from the same string, so they match.
        val auth = generateAuthHeader("POST", md5, "clients/banners", key, accessKeyId, time)

        return getSafetyObservable(
            API.getApi().getBanners(
                auth.trim(),
                getMd5Hash(paramData),
                time,
                paramData
            )
        )
    }

    // ---------- Bonus cards: MERCH ----------
    fun getBonusCardsMerch(): Observable<List<BonusCardMerch>> {
        val client = DbHelper.getInstance().accountData
        val time = DateTimeUtils.getCurrentRFC1123Time()

        // The value is the string "true", not a JSON boolean, and the signature covers that exact
        // spelling.
        val data = "{\"partners\":\"true\"}"

        val md5 = getMd5Hash(data)
        val key = MemoryCache.getKey()
        val accessKeyId = client?.accessKeyId
        val auth = generateAuthHeader("POST", md5, "clients/bonuscards", key, accessKeyId, time)

        // The stored merch-list hash is passed as the first argument. A response whose body or
        // list is null becomes a NullPointerException with a message, so subscribers get onError
        // rather than an empty list.
        return getSafetyObservable(
            API.getApi().getBonusCardsMerch(
                Prefs.getBonusCardMerchListHash(),
                auth.trim(),
                getMd5Hash(data),
                time,
                data
            )
        )
            .map { response: Response<BonusCardsMerchResponse> -> response.body() }
            .map { body: BonusCardsMerchResponse? ->
                body?.list ?: throw NullPointerException("Bonus card merch list is null")
            }
    }

    // ---------- Bonus cards: LIST ----------
    fun getBonusCardList(): Observable<List<BonusCard>> {
        val client = DbHelper.getInstance().accountData
        val time = DateTimeUtils.getCurrentRFC1123Time()
        // Requests the cards of partner "1"; both flag and partner are JSON strings, not numbers,
        // and the stored card-list hash travels with the request.
        val data = "{\"cards\":\"true\", \"partner\":\"1\"}"
        val md5 = getMd5Hash(data)
        val key = MemoryCache.getKey()
        val accessKeyId = client?.accessKeyId
        val auth = generateAuthHeader("POST", md5, "clients/bonuscards", key, accessKeyId, time)

        // The two maps are attached after getSafetyObservable, so they run on the main thread
        // where the wrapper delivers items.
        return getSafetyObservable(
            API.getApi().getBonusCardList(
                Prefs.getBonusCardListHash(),
                auth.trim(),
                getMd5Hash(data),
                time,
                data
            )
        )
            .map { response: Response<BonusCardListResponse> -> response.body() }
            .map { body: BonusCardListResponse? ->
                body?.bonusCardList ?: throw NullPointerException("Bonus card list is null")
            }
    }

    // ---------- Branch offices ----------
    fun getBranchOffice(): Observable<BranchOfficeRes> =
            API.getApi().getBranchOffice(
                Prefs.getBranchesHash(),
                Langs.getLang(Prefs.getAppLang())
            ).map { response -> response.body() ?: throw NullPointerException() }

    // ---------- Balances (history) ----------
    internal fun getLang(): String = Langs.getLang(Prefs.getAppLang())

    /**
     * Signs a body holding the language and the same timestamp that goes in the date header, in
     * the form {"lang":"<lang>","time": "<time>"}, for clients/accounts. The stored phone number
     * is sent with "+374" prepended. With no stored account the access key id stays null and the
     * phone part is empty, so only "+374" is sent.
     */
    fun balancesObservable(): Observable<ArrayList<BalanceData>> {
        val time = DateTimeUtils.getCurrentRFC1123Time()

        var accessKeyId: String? = null
        var phoneNumber = ""
        if (DbHelper.getInstance().accountData != null) {
            accessKeyId = DbHelper.getInstance().accountData?.accessKeyId
            // Once an account exists, the double force unwrap requires it to carry a phone number;
            // otherwise a NullPointerException is thrown before any Observable is built.
            phoneNumber = DbHelper.getInstance().accountData!!.phoneNumber!!
        }

        val paramData = "{\"lang\":\"${Langs.getLang(Prefs.getAppLang())}\",\"time\": \"$time\"}"
        val md5 = getMd5Hash(paramData)
        val key = MemoryCache.getKey()
        val auth = generateAuthHeader("POST", md5, "clients/accounts", key, accessKeyId, time)

        // Not wrapped in getSafetyObservable. The raw response is flattened by
        // BalancesObservableFunc, and no schedulers are applied, which leaves threading to callers
        // such as getBalanceData(listener).
        return API.getApi()
            .getMyBalance(
                auth.trim(),
                getMd5Hash(paramData),
                time,
                ("+374$phoneNumber"),
                paramData
            )
            .flatMap(BalancesObservableFunc)
    }

    // ---------- Balances (current/short) ----------
    fun balancesObservableShort(): Observable<BalanceData> {
        // Builds the same signed clients/accounts request as balancesObservable, but maps the
        // response with BalancesObservableShortFunc into a single BalanceData.
        val time = DateTimeUtils.getCurrentRFC1123Time()

        var accessKeyId: String? = null
        var phoneNumber = ""
        if (DbHelper.getInstance().accountData != null) {
            accessKeyId = DbHelper.getInstance().accountData?.accessKeyId
            phoneNumber = DbHelper.getInstance().accountData!!.phoneNumber!!
        }

        val paramData = "{\"lang\":\"${Langs.getLang(Prefs.getAppLang())}\",\"time\": \"$time\"}"
        val md5 = getMd5Hash(paramData)
        val key = MemoryCache.getKey()
        val auth = generateAuthHeader(
            "POST",
            md5,
            "clients/accounts",
            key,
            accessKeyId,
            time
        )

        // Unlike balancesObservable, this one subscribes on the IO scheduler itself.
        return API.getApi()
            .getMyBalance(
                auth.trim(),
                getMd5Hash(paramData),
                time,
                ("+374$phoneNumber"),
                paramData
            )
            .map(BalancesObservableShortFunc)
            .subscribeOn(Schedulers.io())
    }

    // ---------- Confirm account ----------
    fun confirmAccountObservable(smsText: String, reverseCode: String?): Observable<AccountData> {
        // ANDROID_ID from Settings.Secure is read as the device identifier placed in the
        // activation body.
        val imei =
            Settings.Secure.getString(App.get()!!.contentResolver, Settings.Secure.ANDROID_ID)
        // Declared as non-null AccountData, so this flow expects a stored account. Its
        // accessSecret salts the key derivation and its accessKeyId identifies the caller in the
        // header.
        val accountData: AccountData = DbHelper.getInstance().accountData
        val secretAccessKey = accountData.accessSecret
        // The request is signed with a key derived from the SMS code and the access secret
        val reserveSecretAccess = generateKey(smsText, secretAccessKey, 1000, 20)
        val time = DateTimeUtils.getCurrentRFC1123Time()
        // A missing Firebase token becomes an empty string, so the body can still be built.
        val fToken = FirebaseInstanceId.getInstance().token ?: ""
        // setLang runs inside also, before any hashing, so the language is part of the signed
        // string.
        val confirmAccountData = PostConfirmAccountData(
            accountData.phoneNumber,
            imei,
            fToken,
            accountData.accessKeyId,
            reverseCode
        ).also { it.setLang(getLang()) }

        // The body sent is confirmAccountData.toString(), and getConfirmedMD5Hash hashes that same
        // string. Any change to PostConfirmAccountData's toString output therefore changes the
        // signature too.
        val md5 = getConfirmedMD5Hash(confirmAccountData)
        val accessKeyId = accountData.accessKeyId
        // The SMS-derived key replaces the MemoryCache key for this call only. If generateKey
        // returned null, generateAuthHeader falls back to the application key instead.
        val auth =
            generateAuthHeader("POST", md5, "clients/activate", reserveSecretAccess, accessKeyId, time)

        return API.getApi().confirmAccount(
            auth.trim(),
            getConfirmedMD5Hash(confirmAccountData),
            time,
            confirmAccountData.toString()
        )
    }

    // ---------- Change number / SMS ----------
    fun changePhoneSms(
        smsText: String,
        reverseCode: String?,
        accountDataFromResponse: AccountData
    ): Observable<AccountData> {
        // Same derivation and signing as confirmAccountObservable, with three differences. The
        // secret and ids come from the account returned by the change-number response rather than
        // the stored one, an extra true is passed to PostConfirmAccountData, and the path is
        // clients/changePhone.
        val imei =
            Settings.Secure.getString(App.get()!!.contentResolver, Settings.Secure.ANDROID_ID)
        val secretAccessKey = accountDataFromResponse.accessSecret
        val reserveSecretAccess = generateKey(smsText, secretAccessKey, 1000, 20)
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val fToken = FirebaseInstanceId.getInstance().token ?: ""
        val confirmAccountData = PostConfirmAccountData(
            accountDataFromResponse.phoneNumber,
            imei,
            fToken,
            accountDataFromResponse.accessKeyId,
            reverseCode,
            true
        ).also { it.setLang(getLang()) }

        val md5 = getConfirmedMD5Hash(confirmAccountData)
        val path = "clients/changePhone"
        val accessKeyId = accountDataFromResponse.accessKeyId
        val auth = generateAuthHeader("POST", md5, path, reserveSecretAccess, accessKeyId, time)

        return API.getApi().changeNumberSms(
            auth.trim(),
            getConfirmedMD5Hash(confirmAccountData),
            time,
            confirmAccountData.toString()
        )
    }

    // ---------- Register ----------
    fun registerObservable(phoneData: String): Observable<AccountData> {
        // Registration carries only the body hash, the timestamp and the phone data string; no
        // auth header is built. The string is sent exactly as received, and its MD5 is the hash
        // argument.
        return API.getApi().register(
            getMd5Hash(phoneData),
            DateTimeUtils.getCurrentRFC1123Time(),
            phoneData,
        )
    }

    // ---------- Change phone (by PhoneNumberData) ----------
    fun changeNumber(phoneNumberData: PhoneNumberData): Observable<AccountData> {
        // Writes the stored access key id (or null) and the language into the caller's
        // PhoneNumberData before serializing, so the passed object is modified. Its toString
        // output is the signed body.
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var accessKeyId: String? = null
        if (DbHelper.getInstance().accountData != null) {
            accessKeyId = DbHelper.getInstance().accountData?.accessKeyId
        }
        phoneNumberData.setAccessKeyId(accessKeyId)
        phoneNumberData.setLang(getLang())
        val json = phoneNumberData.toString()

        val md5 = getMd5Hash(json)
        val key = MemoryCache.getKey()
        val auth = generateAuthHeader("POST", md5, "clients/changePhone", key, accessKeyId, time)

        // Signed with the MemoryCache key. changePhoneSms signs the same clients/changePhone path
        // with the SMS-derived key instead.
        return getSafetyObservable(
            API.getApi().changePhone(
                auth.trim(),
                getMd5Hash(json),
                time,
                json,
            )
        )
    }

    /**
     * Returns the raw Retrofit Response from the encrypted operators call, leaving status and body
     * checks to the caller.
     */
    fun productDataObservable(): Observable<Response<ProductsData>> = API.getEncryptedApi().getOperators("{}")

    /**
     * Subscribes on the IO scheduler, converts to a Single and unwraps dataResponse from the
     * response wrapper.
     */
    fun evocoWithdrawal(request: EvocoWithdrawalRequest): Single<EvocoWithdrawalResponse> {
        return API.getEncryptedApi().evocoWithdrawal(request)
                .subscribeOn(Schedulers.io()).toSingle().map { it.dataResponse }
    }

    /**
     * Registers the push token with clients/token. Both ids start null and are filled only when an
     * account is stored. A null access key id becomes "" in the header, while a null device id
     * goes into RegTokenData as is.
     */
    fun putGcmTokenObservable(token: String?): Observable<retrofit.client.Response> {
        var accessKeyId: String?  = null
        var deviceId: String?  = null

        DbHelper.getInstance().accountData?.let {
            accessKeyId = it.accessKeyId
            deviceId = it.deviceId
        }

        val rfcDate = DateTimeUtils.getCurrentRFC1123Time()
        val data = RegTokenData(deviceId, token)
        val json = data.toString()
        val md5Hash = getMd5Hash(json)
        // with(MemoryCache) lets this.getKey() read the cached key. The result type is the older
        // retrofit.client.Response, not retrofit2's Response.
        val authHeader = with(MemoryCache) {
            generateAuthHeader("POST", md5Hash, "clients/token", this.getKey(), accessKeyId
                    ?: "", rfcDate).trim()
        }

        return API.getApi().putGCMToken(authHeader, md5Hash, rfcDate, json)
    }

    /**
     * The identifier fills both "document" and "nomerOvir" in the body, next to the current
     * language, and the request goes to clients/ovir.
     */
    fun getCitizenInfo(userIdentifier: String?): Single<CitizenInfo> {
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()

        val json = """{"document":"$userIdentifier", "lang":"$lang", "nomerOvir":"$userIdentifier"}"""
        // The header hash and md5Hash are computed separately from the same json string, so they
        // agree.
        val authHeader = generateAuthHeader("POST", getMd5Hash(json), "clients/ovir", MemoryCache.getKey(), accountData?.accessKeyId, currentDate).trim()
        val md5Hash = getMd5Hash(json)

        return getSafetyObservable(API.getApi().getCitizenInfo(authHeader, md5Hash, currentDate, json))
                .toSingle()
                .map { it.dataResponse }
    }

    fun setCouponViewed(couponId: Int?) = API.getEncryptedApi().setCouponsViewed(CouponViewed(couponId))

    /**
     * Overwrites requestData.lang with the current language before sending, so the caller's object
     * is changed.
     */
    fun getPaymentHistoryObservable(requestData: PaymentHistoryRequestData) : Observable<PaymentHistoryItemData>{
        requestData.lang = lang
        return API.getEncryptedApi().paymentHistory(requestData)
    }



    fun getTerminalPaymentsHistory(requestData: PaymentHistoryRequestData) =
        API.getEncryptedApi().getTerminalPaymentsHistory(requestData.apply { lang = this@NetworkServices.lang })


    fun checkIfPartnerIssueExists(partner: Int?, loan: String?): Single<ContactRequisiteResponse> {

        val accountData = DbHelper.getInstance().accountData
        // partner is written unquoted and loan quoted. Partner 3 and loan A1 give {"precheck":
        // true, "partner": 3, "loan": "A1", "lang": "<lang>"}; a null partner writes null.
        val json = """{"precheck": true, "partner": $partner, "loan": "$loan", "lang": "$lang"}"""
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(json)
        val authHeader = generateAuthHeader("POST", md5Hash, "deposit/partners", MemoryCache.getKey(), accountData?.accessKeyId, currentDate).trim()

        return getSafetyObservable(API.getApi().contactRequest(authHeader, md5Hash, currentDate, json))
                .toSingle()
    }

    /**
     * Asks ProductData for the body built from the entered requisite value and sends it through
     * the RequestBody overload.
     */
    fun customApi(productData: ProductData, requisiteValue: String): Observable<SelectorDetailsData> {
        val requestBody = productData.getRequsiteBody(requisiteValue)
        return customApi(requestBody)
    }

    /**
     * Serializes the body with its own toJson and posts it through the encrypted API; no mapping
     * or scheduling is added.
     */
    fun customApi(requestBody: RequestBody): Observable<SelectorDetailsData> {
        val postData = requestBody.toJson()
        return API.getEncryptedApi().customApi(postData)
    }

    /**
     * Hands the map to the encrypted endpoint as is and returns the wrapper's dataResponse.
     */
    fun customApiGeneral(requestBody: HashMap<String, Any?>): Observable<MunicipalityResponse> =
            API.getEncryptedApi().customApiMunicipality2021(requestBody).map { it.dataResponse }

    /**
     * Gson serializes the request, and that one postData string is hashed for both the signature
     * and the Content-MD5. The call subscribes on IO but does not move delivery to the main
     * thread.
     */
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

    /**
     * Sets the request's language before toJson, so the language is covered by the signature. A
     * missing account signs with an empty access key id. The receipt is taken from getData() on
     * the response.
     */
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

    /**
     * Accepts any JsonAvailable body. Its toJson output is what gets hashed, signed for
     * payments/service and sent.
     */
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
     * onErrorReturn turns any upstream failure into null, and firstOrNull then skips the callback
     * for a null or empty list. Only the first BalanceData is delivered, on the main thread chosen
     * by getSafetyObservable. When offline, the wrapper's null also ends in no callback.
     * Unsubscribing the returned Subscription drops the listener.
     */
    fun getBalanceData(onEventListener: OnEventListener<BalanceData>): Subscription {
        return getSafetyObservable(balancesObservable())
                .onErrorReturn { null }
                .subscribe({ balances ->
                    balances?.firstOrNull()?.let { onEventListener.onEvent(it) }
                }, { it.printStackTrace() })
    }

    /**
     * A fresh balance is stored; on an error the stored one is read. With neither, an empty
     * BalanceData, so subscribers always get a value instead of an error.
     */
    fun getBalanceData(): Observable<BalanceData> {
        // balancesObservableShort subscribes on IO itself. No observeOn follows, so the persister
        // and the fallback map run on the thread that emits.
        return balancesObservableShort()
                .onErrorReturn { null }
                .map(BalanceDataPersister)
                .map { it ?: BalanceData() }
    }

    // Builds signed requests for payments, card and bank transfers and bonus operations.
    fun createEmoneyTransfer(emoneyRequestData: EmoneyRequestData, vararg args: Boolean): Observable<EmoneyResponseData> {
        // args is an optional flag list. args[0] true marks the transfer as credit, while false
        // leaves the field untouched; args[1] selects the default account. For example,
        // createEmoneyTransfer(data, false, true) keeps credit unchanged and uses the default
        // e-money account if one is set.
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        // The caller's request object is modified here: lang, and below account, are overwritten
        // before serialization.
        emoneyRequestData.lang = getLang()
        if (args.isNotEmpty() && args[0]) {
            emoneyRequestData.credit = args[0]
        }
        // Pay from the default e-money account if requested and available, otherwise from the payment id
        if (args.size > 1 && args[1] && DefaultPaymentMethod.getInstance().emoneyData != null) {
            emoneyRequestData.account = DefaultPaymentMethod.getInstance().emoneyData!!.account.trim { it <= ' ' }
        } else {
            emoneyRequestData.account = Prefs.getPaymentId().trim { it <= ' ' }
        }

        val json = emoneyRequestData.toJson()

        // The header signs payments/service over the exact json that is sent. If signing fails,
        // generateAuthHeader yields an empty string, which is still trimmed and sent.
        val def = generateAuthHeader("POST", getMd5Hash(json), "payments/service", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer)
        val auth = def.trim { it <= ' ' }

        // The payment_precheck analytics event needs a non-empty client id and an unset flag, and
        // the flag is set right after logging, so the event fires once until the flag is cleared.
        // It is logged before the request is sent, so a failed transfer still counts.
        if (Prefs.getClientId() != "" && !Prefs.isFirstPrecheckDone()) {
            val params = Bundle()
            params.putString("client_id", Prefs.getClientId())
            App.get().getFirebaseAnalytics().logEvent("payment_precheck", params)
            Prefs.isFirstPrecheckDone(true)
        }

        // Not wrapped in getSafetyObservable, so no offline check, timeout or threading is added
        // here.
        return API.getApi().createEmoneyTransfer(auth, getMd5Hash(json), timeNowServer, json)
    }

    /**
     * Builds a fresh precheck request for payments/card2. It sets the sum, the target card and the
     * trimmed payment id as the source account; no language field is set.
     */
    fun createCardToCardTransfer(sum: String?, target: String?, comment: String? = "-"): Observable<EmoneyResponseData> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()

        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.sum = sum
        emoneyRequestData.card = target
        emoneyRequestData.precheck = true
        emoneyRequestData.account = Prefs.getPaymentId().trim { it <= ' ' }

        val json = emoneyRequestData.toJson()

        // The signature and the hash argument are both computed from the json string that is sent.
        val def = generateAuthHeader("POST", getMd5Hash(json), "payments/card2", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer)
        val auth = def.trim { it <= ' ' }


        // The same one-time payment_precheck logging as in createEmoneyTransfer, keyed on the same
        // stored flag, so whichever transfer type runs first logs it.
        if (Prefs.getClientId() != "" && !Prefs.isFirstPrecheckDone()) {
            val params = Bundle()
            params.putString("client_id", Prefs.getClientId())
            App.get().getFirebaseAnalytics().logEvent("payment_precheck", params)
            Prefs.isFirstPrecheckDone(true)
        }

        return API.getApi().createCardToCard(auth, getMd5Hash(json), timeNowServer, json)
    }

    /**
     * Precheck for a transfer to any bank account. creditAccountNumber, receiverName and purpose
     * go into the body alongside the sum and the payment-id account, signed for payments/bank.
     */
    fun createToAnyBankTransfer(sum: String?, target: String?, receiver: String?, purpose: String?): Observable<EmoneyResponseData> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()

        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.sum = sum
        emoneyRequestData.precheck = true
        emoneyRequestData.account = Prefs.getPaymentId().trim { it <= ' ' }
        emoneyRequestData.creditAccountNumber = target
        emoneyRequestData.receiverName = receiver
        emoneyRequestData.purpose = purpose

        val json = emoneyRequestData.toJson()

        val def = generateAuthHeader("POST", getMd5Hash(json), "payments/bank", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer)
        val auth = def.trim { it <= ' ' }
        if (Prefs.getClientId() != "" && !Prefs.isFirstPrecheckDone()) {
            val params = Bundle()
            params.putString("client_id", Prefs.getClientId())
            App.get().getFirebaseAnalytics().logEvent("payment_precheck", params)
            Prefs.isFirstPrecheckDone(true)
        }

        return API.getApi().createToAnyBankAccount(auth, getMd5Hash(json), timeNowServer, json)
    }


    /**
     * Asks bons/promo for the promo items in the current language, in the form {"lang":"<lang>",
     * "items":true}, with an empty string as the first argument. BonGoodsListResponseHandler runs
     * first, a null result becomes an empty list, and items without a promoItemId are dropped.
     */
    fun getBonGoodsList(): Single<List<Goods?>> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        val json = "{\"lang\":\"" + getLang() + "\", \"items\":true" + "}"
        val auth = generateAuthHeader("POST", getMd5Hash(json), "bons/promo", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer).trim { it <= ' ' }

        return API.getApi().getBonGoodsList("", auth, getMd5Hash(json), timeNowServer, json)
                .toSingle()
                .map(BonGoodsListResponseHandler)
                .map { goods -> goods?.dataResponse ?: emptyList() }
                .map { goods -> goods.filter { it?.promoItemId != null } }
    }

    /**
     * Signs {} for bons/balance, subscribes on IO and unwraps dataResponse, which the return type
     * allows to be null.
     */
    fun getBonBalance(): Observable<BonBalance?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        val auth = generateAuthHeader("POST", getMd5Hash("{}"), "bons/balance", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer).trim { it <= ' ' }

        return API.getApi().getBonBalance(auth, getMd5Hash("{}"), timeNowServer, "{}")
                .subscribeOn(Schedulers.io())
                .map { response -> response.dataResponse }
    }

    /**
     * The promo item id is spliced in unquoted, so id "17" gives "promoItem": 17. The caller
     * therefore passes numeric text.
     */
    fun bonPrecheck(id: String): Observable<BonTransactionPrecheck?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        val json = "{\"lang\":\"" + getLang() + "\", \"precheck\":true, " + "\"promoItem\": " + id + "}"
        val auth = generateAuthHeader("POST", getMd5Hash(json), "bons/purchase", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer).trim { it <= ' ' }

        return API.getApi().bonPrecheck(auth, getMd5Hash(json), timeNowServer, json)
                .subscribeOn(Schedulers.io())
                .map { response -> response.dataResponse }
    }

    /**
     * Pairs with bonPrecheck on the same bons/purchase path. Only the quoted transaction code is
     * sent, with confirm true and no language.
     */
    fun bonConfirm(transCode: String): Observable<BonTransactionConfirm?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        val json = "{\"confirm\":true, " + "\"trans_code\": \"" + transCode + "\"" + "}"
        val auth = generateAuthHeader("POST", getMd5Hash(json), "bons/purchase", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer).trim { it <= ' ' }

        return API.getApi().bonConfirm(auth, getMd5Hash(json), timeNowServer, json)
                .subscribeOn(Schedulers.io())
                .map { response -> response.dataResponse }
    }

    /**
     * Confirms on bons/purse the same way bonConfirm does on bons/purchase. A null transCode is
     * concatenated as the text null inside the quotes.
     */
    fun bonPurseConfirm(transCode: String?): Observable<BonPurseConfirmResponse?> {
        val accountData: AccountData? = DbHelper.getInstance().getAccountData()

        val timeNowServer = DateTimeUtils.getCurrentRFC1123Time()
        val json = "{\"confirm\":true, " + "\"trans_code\": \"" + transCode + "\"" + "}"
        val auth = generateAuthHeader("POST", getMd5Hash(json), "bons/purse", MemoryCache.getKey(), accountData?.getAccessKeyId(), timeNowServer).trim { it <= ' ' }

        return API.getApi().bonPurseConfirm(auth, getMd5Hash(json), timeNowServer, json)
                .subscribeOn(Schedulers.io())
                .map { response -> response.dataResponse }
    }

    /**
     * These three mappers are applied in order by getGoodsPurchasedCountList. The first unwraps
     * dataResponse or falls back to an empty list. The second drops null elements that
     * deserialization can leave in a list typed as non-null. The third drops entries without an
     * id.
     */
    private val goodsPurchasedCountMapper1 = fun(goods: DataResponse<List<GoodsPurchasedCount>>?): List<GoodsPurchasedCount> {
        return goods?.dataResponse ?: emptyList()
    }
    private val goodsPurchasedCountMapper2 = fun(goods: List<GoodsPurchasedCount>): List<GoodsPurchasedCount> {
        return goods.filterNotNull()
    }
    private val goodsPurchasedCountMapper3 = fun(goods: List<GoodsPurchasedCount>): List<GoodsPurchasedCount> {
        return goods.filter { it.id != null }
    }

    /**
     * The same three-stage shape for getBonGoodsHistory: unwrap or empty, drop nulls, then keep
     * only entries that have a bonTransId.
     */
    private val bonGoodsHistoryMapper1 = fun(goodsHistoryList: DataResponse<List<GoodsHistory>>?): List<GoodsHistory> {
        return goodsHistoryList?.dataResponse ?: emptyList()
    }
    private val bonGoodsHistoryMapper2 = fun(goodsHistoryList: List<GoodsHistory>): List<GoodsHistory> {
        return goodsHistoryList.filterNotNull()
    }
    private val bonGoodsHistoryMapper3 = fun(goodsHistoryList: List<GoodsHistory>): List<GoodsHistory> {
        return goodsHistoryList.filter { it.bonTransId != null }
    }

    /**
     * The three confirm mappers are identical, each returning response.data; each confirm method
     * below applies its own.
     */
    private val confirmEmoneyTransferMapper = fun(response: EmoneyConfirmResponse): EmoneyConfirmResponseData {
        return response.data
    }
    private val confirmTelcellTransferMapper = fun(response: EmoneyConfirmResponse): EmoneyConfirmResponseData {
        return response.data
    }
    private val confirmCardToCardTransferMapper = fun(response: EmoneyConfirmResponse): EmoneyConfirmResponseData {
        return response.data
    }

    /**
     * Signs {"sales": true} for bons/promo, subscribes on IO and runs the three
     * goodsPurchasedCount mappers. No observeOn is applied, so delivery stays on the IO thread.
     */
    fun getGoodsPurchasedCountList(): Observable<List<GoodsPurchasedCount>> {
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val json = "{\"sales\": true}"
        val authHeader = generateAuthHeader("POST", getMd5Hash(json), "bons/promo", MemoryCache.getKey(),
                account?.getAccessKeyId(), currentTime).trim { it <= ' ' }

        return API.getApi()
                .getGoodsPurchasedCountList(authHeader, getMd5Hash(json), currentTime, json)
                .subscribeOn(Schedulers.io())
                .map(goodsPurchasedCountMapper1)
                .map(goodsPurchasedCountMapper2)
                .map(goodsPurchasedCountMapper3)
    }

    fun getBonGoodsHistory(isActive: Boolean? = null, pageNumber: Int? = null): Observable<List<GoodsHistory>> {
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val json = StringBuilder()
        // isActive null with pageNumber 2 gives {"lang": "<lang>", "pageNumber": 2 ,
        // "pageSize":100}, and both null give only the language. The builder is turned into a
        // string separately for the signature, the hash and the body, and all three strings are
        // equal.
        json.append("{\"lang\": \"${getLang()}\"")
        // The active filter takes precedence over paging
        if (isActive != null) {
            json.append(", \"active\": $isActive")
        } else if (pageNumber != null) {
            json.append(", \"pageNumber\": $pageNumber , \"pageSize\":100")
        }
        json.append("}")
        val authHeader = generateAuthHeader("POST", getMd5Hash(json.toString()), "bons/history", MemoryCache.getKey(),
                account?.getAccessKeyId(), currentTime).trim { it <= ' ' }

        return API.getApi()
                .getBonGoodsHistory(authHeader, getMd5Hash(json.toString()), currentTime, json.toString())
                .subscribeOn(Schedulers.io())
                .map(bonGoodsHistoryMapper1)
                .map(bonGoodsHistoryMapper2)
                .map(bonGoodsHistoryMapper3)
    }

    /**
     * Precheck on payments/purse carrying sum, target, description and language, paid from the
     * trimmed payment id.
     */
    fun createTelcellTransfer(sum: String?, target: String?,
                                comment: String? = ""): Observable<EmoneyResponseData> {
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val emoneyRequest = EmoneyRequestData()
        emoneyRequest.setSum(sum)
        emoneyRequest.setTarget(target)
        emoneyRequest.setPrecheck(true)
        emoneyRequest.setLang(getLang())
        emoneyRequest.setDesc(comment)
        emoneyRequest.setAccount(Prefs.getPaymentId().trim { it <= ' ' })
        val json = emoneyRequest.toJson()

        val authHeader = generateAuthHeader("POST", getMd5Hash(json), "payments/purse", MemoryCache.getKey(),
                account?.getAccessKeyId(), currentTime).trim { it <= ' ' }

        if (Prefs.getClientId() != "" && !Prefs.isFirstPrecheckDone()) {
            // Send first precheck event to Firebase Analytics
            val bundle = Bundle()
            bundle.putString("client_id", Prefs.getClientId())

            val firebaseAnalytics = App.get().getFirebaseAnalytics()
            firebaseAnalytics.logEvent("payment_precheck", bundle)

            Prefs.isFirstPrecheckDone(true)
        }

        return API.getApi()
                .createTelcellTransfer(authHeader, getMd5Hash(json), currentTime, json)
    }

    // Without a flag the default payment method is used
    fun payForPaymentBill(invoice: String?, vararg isDef: Boolean?): Observable<EmoneyResponseData> {
        // payForPaymentBill("123") resolves to isDef true. payForPaymentBill("123", false) or a
        // null first flag resolves to false and pays from the payment id. Both branches pass a
        // null credit flag.
        return if (isDef.isEmpty()) {
            this.payForPaymentBill(invoice, null, true)
        } else {
            val isDefault = isDef[0] == true
            this.payForPaymentBill(invoice, null, isDefault)
        }
    }

    fun payForPaymentBill(invoice: String?, isCredit: Boolean?,
                            isDef: Boolean?): Observable<EmoneyResponseData> {
        // isDef is force-unwrapped below, so a null throws before any request is built. A null
        // isCredit is passed into CreatePaymentBillRequest as is.
        val account = DbHelper.getInstance().getAccountData()
        // Pay from the default e-money account when requested and available, otherwise from the payment id
        val paymentAccount = if (isDef!! && DefaultPaymentMethod.getInstance().emoneyData != null) {
            val emoneyData = DefaultPaymentMethod.getInstance().emoneyData!!
            emoneyData.account.trim { it <= ' ' }
        } else {
            Prefs.getPaymentId().trim { it <= ' ' }
        }
        // The request object carries the chosen account, the language, the invoice and the credit
        // flag; its toJson output is the signed body for payments/invoice.
        val createPaymentBillRequest = CreatePaymentBillRequest(paymentAccount, getLang(), invoice, isCredit)
        val json = createPaymentBillRequest.toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        // The header is generated inline in the call. Its hash and the hash argument are both
        // computed from json, and the wrapper adds the offline check and threading.
        return getSafetyObservable<EmoneyResponseData>(API.getApi()
                .payForPaymentBill(generateAuthHeader("POST", getMd5Hash(json),
                        "payments/invoice", MemoryCache.getKey(), account?.getAccessKeyId(),
                        currentTime).trim { it <= ' ' },
                        getMd5Hash(json),
                        currentTime, json))
    }

    fun confirmEmoneyTransfer(transferCode: String?, serviceId: Long?,
                              isGroup: Boolean? = null): Observable<EmoneyConfirmResponseData> {
        // The body shape depends on which arguments are null. With isGroup null it contains id and
        // no any_deposit; with isGroup set and serviceId null it drops id; with both set it adds
        // any_deposit. For example, serviceId 7 and isGroup false yield "id": "7" plus
        // "any_deposit": false. Here confirm is the string "true", not a boolean.
        val json = if (isGroup == null) {
            "{\"confirm\":\"true\",\"id\": \"$serviceId\",\"trans_code\":\"$transferCode\",\"lang\":\"${getLang()}\"}"
        } else if (serviceId == null) {
            "{\"confirm\":\"true\",\"trans_code\":\"$transferCode\",\"lang\":\"${getLang()}\"}"
        } else {
            "{\"confirm\":\"true\",\"id\": \"$serviceId\",\"trans_code\":\"$transferCode\",\"lang\":\"${getLang()}\", \"any_deposit\": $isGroup}"
        }
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        // Not wrapped by getSafetyObservable. The response passes through
        // confirmEmoneyTransferMapper, which extracts data.
        return API.getApi()
                .confirmEmoneyTransfer(generateAuthHeader("POST", getMd5Hash(json),
                        "payments/service", MemoryCache.getKey(),
                        account?.getAccessKeyId(), currentTime).trim { it <= ' ' }, getMd5Hash(json), currentTime, json)
                .map(confirmEmoneyTransferMapper)
    }

    /**
     * confirm is a JSON boolean here, unlike in confirmEmoneyTransfer; the body is signed for
     * payments/purse.
     */
    fun confirmTelcellTransfer(transferCode: String?): Observable<EmoneyConfirmResponseData> {
        val json = "{\"confirm\":true,\"trans_code\":\"$transferCode\",\"lang\":\"${getLang()}\"}"
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        return API.getApi()
                .confirmTelcellTransfer(generateAuthHeader("POST", getMd5Hash(json),
                        "payments/purse", MemoryCache.getKey(),
                        account?.getAccessKeyId(), currentTime).trim { it <= ' ' }, getMd5Hash(json), currentTime, json)
                .map(confirmTelcellTransferMapper)
    }

    /**
     * Uses the same body shape as the payments/purse confirm above and differs only in the card2
     * path and the API method called.
     */
    fun confirmCardToCardTransfer(transferCode: String?): Observable<EmoneyConfirmResponseData> {
        val json = "{\"confirm\":true,\"trans_code\":\"$transferCode\",\"lang\":\"${getLang()}\"}"
        val account = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        return API.getApi()
                .confirmCardToCardTransfer(generateAuthHeader("POST", getMd5Hash(json),
                        "payments/card2", MemoryCache.getKey(),
                        account?.getAccessKeyId(), currentTime).trim { it <= ' ' }, getMd5Hash(json), currentTime, json)
                .map(confirmCardToCardTransferMapper)
    }

    /**
     * Reads MemoryCache on every access, so a key stored after the object was created is picked
     * up.
     */
    private val key: String?
        get() = MemoryCache.getKey()

    private val lang: String
        @JvmName("langValue") get() = getLang()

    /**
     * Aliases for the mapper objects referenced by the methods above. As object properties they
     * are initialized with the object, before any of those methods can run.
     */
    private val currentPersonificationStatusMapper = CurrentPersonificationStatusExtractor
    private val expressPaymentListMapper = ExpressPaymentResponseExtractor
    private val expressPaymentListItemsMapper = ExpressPaymentListMapper
    private val additionalDataMapper = GetAdditionalDataFunc
    private val additionalDataShortMapper = GetAdditionalDataShortFunc
    private val personalDataMapper = PersonalDataMapper
    private val notificationSettingListMapper = NotificationSettingsMapper
    private val favoriteGroupResponseMapper = FavoriteGroupDataEtagMapper
    private val favoriteGroupListMapper = FavoriteGroupListExtractor


    /**
     * Оплата quick bank/transfer
     */
    fun confirmToAnyBankAccountTransfer(transferCode: String?): Observable<EmoneyConfirmResponseData> {
        // Confirms a payments/bank transfer with the trans code and the language from the private
        // lang property; the response's data field is returned.
        val json = "{\"confirm\":true,\"trans_code\":\"$transferCode\",\"lang\":\"$lang\"}"
        val accountData = DbHelper.getInstance().accountData
        val path = "payments/bank"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val contentMD5 = getMd5Hash(json)
        var authorizationToken = generateAuthHeader("POST", contentMD5, path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }

        return API.getApi().confirmToAnyBankAccountTransfer(authorizationToken, getMd5Hash(json), time, json).map { it.data }
    }



    /**
     * Создать онлайн-кредит (goodcredit)
     */
    fun createOnlineCredit(requestMap: Map<String, String>): Observable<DataResponse<OnlineCreditResponse>> {
        // Gson turns the string map into a JSON object, so a single entry sum=1000 becomes
        // {"sum":"1000"}. The map's iteration order decides the key order, and the hash covers
        // that exact output.
        val gson = Gson()
        val json = gson.toJson(requestMap)
        val accountData = DbHelper.getInstance().accountData
        val path = "clients/goodcredit"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }
        return getSafetyObservable(API.getApi().createOnlineCredit(authorizationToken, getMd5Hash(json), time, json))
    }

    /**
     * Получение информации по платежу
     */
    fun getArmServicesCheckInfo(paymentId: String?): Observable<PaymentHistoryItem> {
        // paymentId is inserted as a bare number; a null produces {"receipt": null }.
        val json = "{\"receipt\": $paymentId }"
        val accountData = DbHelper.getInstance().accountData
        val path = "clients/history"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }
        return API.getApi().getArmServicesCheckInfo(authorizationToken, getMd5Hash(json), time, json).map { it.dataResponse }
    }



    /**
     * Подтвердить оплату счета
     */
    @JvmOverloads
    fun confirmBillPayment(transCode: String?, isGroup: Boolean? = null): Observable<EmoneyConfirmResponseData> {
        // @JvmOverloads gives Java a one-argument form. The body sets confirm, anyDeposit from
        // isGroup, the trans code and the language. The data map is applied inside the wrapper, so
        // it runs on the new thread.
        val accountData = DbHelper.getInstance().accountData
        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.confirm = true
        emoneyRequestData.anyDeposit = isGroup
        emoneyRequestData.transCode = transCode
        emoneyRequestData.lang = lang
        val json = emoneyRequestData.toJson()
        val path = "payments/invoice"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }

        return getSafetyObservable(API.getApi().confirmPaymentBill(authorizationToken, getMd5Hash(json), time, json).map { it.data })
    }

    /**
     * Подтвердить оплату официанту
     */
    fun confirmTipPayment(tipToWaiter: String?, invoiceId: String?): Observable<TipConfirmResponseData> {
        // The body sets precheck rather than confirm, with the payment-id account, the tip amount
        // and the invoice id, and is sent to payments/invoice.
        val accountData = DbHelper.getInstance().accountData
        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.precheck = true
        emoneyRequestData.account = Prefs.getPaymentId().trim { it <= ' ' }
        emoneyRequestData.tipToWaiter = tipToWaiter
        emoneyRequestData.invoiceId = invoiceId
        val json = emoneyRequestData.toJson()
        val path = "payments/invoice"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }

        return getSafetyObservable(API.getApi().confirmPaymentTip(authorizationToken, getMd5Hash(json), time, json).map { it.data })
    }


    /**
     * Получение данных перевода
     */
    @JvmOverloads
    fun getPayoutInfo(partnerId: Int?, loan: String, passport: String?, sum: String? = null): Observable<PayoutResult> {
        // Precheck on deposit/partners with passport, optional sum, partner id, language and loan.
        // @JvmOverloads adds a Java form without sum, which leaves sum null.
        val accountData = DbHelper.getInstance().accountData
        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.precheck = true
        emoneyRequestData.passport = passport
        emoneyRequestData.sum = sum
        emoneyRequestData.partner = partnerId
        emoneyRequestData.lang = lang
        emoneyRequestData.loan = loan

        val json = emoneyRequestData.toJson()
        val path = "deposit/partners"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }
        return API.getApi().getPayoutInfo(authorizationToken, getMd5Hash(json), time, json)
    }

    /**
     * Получить страницу истории нотификаций
     */
    fun getNotificationHistoryPage(pageNumber: Int?): Observable<List<Notification>> {
        val accountData = DbHelper.getInstance().accountData
        // Pages hold 10 entries. pageNumber is force-unwrapped, so null throws while the request
        // is built, before any Observable exists.
        val requestJson = NotificationRequest(10, pageNumber!!, false, lang).toJson()

        val path = "clients/pushhistory"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(requestJson), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }
        return API.getApi().getNotificationHistoryPage(authorizationToken, getMd5Hash(requestJson), time, requestJson).map { it.data }
    }



    /**
     *  Запрос счетов iiko
     */
    fun getIiko(iikoRequest: IikoRequest): Observable<IikoResponse> {
        // Sets the request's language in place, then signs its JSON for clients/invoices.
        val accountData = DbHelper.getInstance().accountData
        iikoRequest.lang = lang

        val json = iikoRequest.toJson()
        val path = "clients/invoices"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }

        return getSafetyObservable(API.getApi().IikoPayment(authorizationToken, getMd5Hash(json), time, json))
    }

    /**
     * Завершение перевода
     */
    fun confirmPayout(partnerId: Int?, loan: String?, passport: String?, sum: String?): Observable<PayoutResult> {
        // Confirm step on deposit/partners: confirm and process are set and code is an empty
        // string. sum is copied only when non-null, so a null leaves the request's default.
        val accountData = DbHelper.getInstance().accountData
        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.confirm = true
        emoneyRequestData.partner = partnerId
        emoneyRequestData.loan = loan
        emoneyRequestData.code = ""
        if (sum != null) {
            emoneyRequestData.sum = sum
        }
        emoneyRequestData.passport = passport
        emoneyRequestData.process = true
        emoneyRequestData.lang = lang

        val json = emoneyRequestData.toJson()
        val path = "deposit/partners"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        var authorizationToken = generateAuthHeader("POST", getMd5Hash(json), path, key, accountData?.accessKeyId, time)
        authorizationToken = authorizationToken.trim { it <= ' ' }
        return API.getApi().confirmPayout(authorizationToken, getMd5Hash(json), time, json)
    }

    // Functions that build and send signed custom service requests for ARPI, bazaar, insurance
    // and vehicle lookups.
    fun getArpiNetContracts(serviceId: Long?, accountNumber: String, api: String, method: String, identifie: String): Single<ArpiNetPropsResponse> {
        // dbHelper is force-unwrapped. A missing account then yields an empty access key id rather
        // than null.
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

        // String.format builds the body. Every text argument goes through escapeJson, while
        // serviceId is inserted bare, so a null id becomes null. For example, serviceId 5,
        // identifie account and accountNumber 12 give "id": 5, "account": "12", with identifie
        // used as the key.
        val jsonBody = String.format(Locale.ENGLISH, "{\"search\": true, \"id\": %s, \"%s\": \"%s\", \"customApiName\": \"%s\", \"customApiMethodName\": \"%s\"}", serviceId, escapeJson(identifie), escapeJson(accountNumber), escapeJson(api), escapeJson(method))

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId ?: ""
        val authHash = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getArpinetProps(authHash, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()
    }


    /**
     * Same body shape as getArpiNetContracts, with the field name (identifieName) and value
     * (identifie) passed separately. serviceId is non-null here, and a missing account leaves the
     * access key id null.
     */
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

    /**
     * A fixed GetChipsRate call for the given service id; no caller text enters the body apart
     * from the id.
     */
    fun getBazarBlotChipCurrency(serviceId: Long?): Single<PropsResponse> {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

        val jsonBody = String.format(Locale.ENGLISH, "{\"search\": true, \"id\": %s, \"customApiName\": \"BlotClub\", \"customApiMethodName\": \"GetChipsRate\"}", serviceId)

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId
        val authHash = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getCustomServiceProps(authHash, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()
    }

    /**
     * Adds the escaped UserId and language to a GetClientInfo custom call; both go through
     * escapeJson.
     */
    fun getBazarBlotUserData(serviceId: Long?, userId: String): Single<PropsResponse> {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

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

        // Reads id, token and icId from the shared DataToShow object at call time. Token and icId
        // are converted with toString and escaped; id is inserted bare.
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

        // convert() runs before toJson(), so the signed body reflects whatever convert changes on
        // the shared DataToShow object.
        DataToShow.convert()

        val jsonBody = DataToShow.toJson()

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId
        val authHashService = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getCustomServiceProps(authHashService, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()

    }

    /**
     * Sets the caller's FirstPropsData.lang in place before serializing it as the signed body.
     */
    fun checkVehicle(firstPropsData: FirstPropsData): Single<PropsResponse> {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper!!.accountData

        firstPropsData.lang = getLang()

        val jsonBody = firstPropsData.toJson()

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(jsonBody)
        val accessKeyId = accountData?.accessKeyId
        val authHashService = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getCustomServiceProps(authHashService, getMd5Hash(jsonBody), currentTime, jsonBody)).toSingle()
    }

    /**
     * Lists insurance companies for the service id through the GetInsuranceCompanies method; id is
     * inserted bare.
     */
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

    // Builds signed requests to the payments, clients and bons endpoints and returns them as observables.
    fun getUserEDB(serviceId: String, policyHolderId: String): Single<PropsResponse> {
        // Same custom-API request shape, with method GetBonusMalus and the PolicyHolderId. The
        // named arguments skip apiVersion, which keeps its null default.
        val accountData: AccountData? = DbHelper.getInstance().accountData

        val getter = String
            .format(
                "{\"search\": true, \"id\": %s, \"customApiName\": \"ASWA\", \"customApiMethodName\": \"GetBonusMalus\", \"PolicyHolderId\": \"%s\"}",
                serviceId,
                policyHolderId
            )


        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

        return getSafetyObservable(API.getApi().getCustomServiceProps(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter)).toSingle()
    }

    /**
     * The custom method name comes from the caller and is written into the body as given, next to
     * the service id.
     */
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

    /**
     * Reads the token from DataToShow at call time and escapes it; the method name comes from the
     * caller.
     */
    fun getInsurancePrice(serviceId: String, customApiMethodName: String): Single<PropsResponse> {
        val accountData: AccountData? = DbHelper.getInstance().accountData

        val getter = String
            .format(
                "{\"search\": true, \"id\": %s, \"customApiName\": \"ASWA\", \"customApiMethodName\": \"%s\", \"Token\": \"%s\"}",
                serviceId,
                customApiMethodName,
                escapeJson(DataToShow.token)
            )


        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

        return getSafetyObservable(API.getApi().getCustomServiceProps(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter)).toSingle()
    }

    /**
     * Gson serializes the caller's map. The request is sent through customApiGai without
     * getSafetyObservable, so no offline check or timeout applies.
     */
    fun gaiFineRequest (requset: Map<String, String>): Observable<EmoneyResponseData> {
        val getter = Gson().toJson(requset)
        val accountData: AccountData? = DbHelper.getInstance().accountData

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "payments/service", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

        return API.getApi().customApiGai(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter)
    }

    /**
     * Fetches the whole client configuration with {"get":"*"} and lets CheckBonVisibilityFunc
     * reduce it to a boolean.
     */
    fun checkBonVisibility(): Observable<Boolean> {
        val accountData: AccountData? = DbHelper.getInstance().accountData

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash("""{"get":"*"}""")
        val auth = generateAuthHeader("POST", md5Hash, "clients/vars", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

        return API.getApi().getConfiguration(auth.trim { it <= ' ' }, getMd5Hash("""{"get":"*"}"""), time, """{"get":"*"}""").map(CheckBonVisibilityFunc)
    }

    /**
     * A getter with no backing field. Every read takes a new timestamp, signs again and returns a
     * new request Observable for bons/weekRating.
     */
    val minerOfWeekWinnersList: Observable<List<MinerWinner>>
        get() {
            val accountData: AccountData? = DbHelper.getInstance().accountData

            val time = DateTimeUtils.getCurrentRFC1123Time()
            val md5Hash = getMd5Hash("""{}""")
            val auth = generateAuthHeader("POST", md5Hash, "bons/weekRating", MemoryCache.getKey(), accessKeyId = accountData?.accessKeyId, time = time)

            return API.getApi().getMinerOfWeekWinnersList(auth.trim { it <= ' ' }, getMd5Hash("""{}"""), time, """{}""")
        }

    /**
     * subscriptionId is spliced in bare. isErrorShowing false suppresses the offline ProblemEvent
     * but keeps the null item.
     */
    fun refreshBillSubscription(subscriptionId: Int?): Observable<RefreshBillSubscriptionResponse> {
        val accountData: AccountData? = DbHelper.getInstance().accountData
        val accessId = accountData?.accessKeyId

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val getter = """{"refresh": true, "subscription": $subscriptionId}"""
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "clients/subscriptions", MemoryCache.getKey(), accessKeyId = accessId, time = time)

        return getSafetyObservable(API.getApi().refreshBIllSubscription(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter), false)
    }

    /**
     * Looks up the target phone on payments/purse with find true and the language.
     */
    fun checkPhoneNumber(phone: String?): Observable<PayoutResult> {
        val accountData: AccountData? = DbHelper.getInstance().accountData
        val accessId = accountData?.accessKeyId

        val getter = """{"find":true, "target":"$phone", "lang": "${getLang()}"}"""
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "payments/purse", MemoryCache.getKey(), accessKeyId = accessId, time = time)
        // Bypasses getSafetyObservable and subscribes on a new thread. The false argument is
        // RxJava's requestOn flag, so downstream requests are not routed through that scheduler.
        return API.getApi().checkPhoneNumber(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter).subscribeOn(Schedulers.newThread(), false)
    }

    /**
     * Serializes CancelPaymentBillRequest, wraps the call with getSafetyObservable via let, and
     * reduces the response to isSuccess.
     */
    fun cancelPaymentBill(invoice: String?): Observable<Boolean> {
        val getter = CancelPaymentBillRequest(invoice).toJson()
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

    /**
     * Asks clients/pushhistory to hide all notifications, with {"lang":"<lang>","hideAll": true }
     * as the signed body.
     */
    fun deleteAllNotifications(): Observable<CancelPaymentBillResponse> {
        val getter = """{"lang":"${getLang()}","hideAll": true }"""
        val accountData: AccountData? = DbHelper.getInstance().accountData
        val accessId = accountData?.accessKeyId
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(getter)
        val auth = generateAuthHeader("POST", md5Hash, "clients/pushhistory", MemoryCache.getKey(), accessKeyId = accessId, time = time)
        return getSafetyObservable(API.getApi().deleteAllNotifications(auth.trim { it <= ' ' }, getMd5Hash(getter), time, getter))
    }

    /**
     * Cancels several bills in one batch/request call; CancelGroupPaymentBillsRequest serializes
     * the list. "7.1" is passed as generateAuthHeader's apiVersion argument.
     */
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

    /**
     * pushId is inserted without quotes, so "55" gives {"hide":true, "pushId":55}; the body parses
     * only if pushId is numeric text.
     */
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



    /**
     * The request's toString output is the body, and the single md5 value serves both the
     * signature and the hash argument. getSafetyErrorObservable turns the offline case into an
     * error.
     */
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


    /**
     * Fills BillsRequset through its setters plus the language and sends it through the encrypted
     * API, without signing or scheduling here. cashdesk defaults to null.
     */
    public fun getClientBills(paycode: String?, status: Int?, type: Int?, period: Int?, cashdesk: Boolean? = null): Observable<ClientBillsResponseData> {
        val requestData = BillsRequset().apply {
            setPaycode(paycode)
            setStatus(status)
            setType(type)
            setPeriod(period)
            this.lang = getLang()
            setCashdesk(cashdesk)
        }

        return API.getEncryptedApi().getClientBills(requestData)

    }

    /**
     * The invoice is quoted, so A12 gives {"invoice" : "A12"}. dataResponse is unwrapped before
     * getSafetyObservable applies its threads.
     */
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

    /**
     * Here the invoice is inserted unquoted, so 123 gives {"activatePostponedInvoice":true,
     * "invoice": 123}. The call is not wrapped.
     */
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

        // sum is force-unwrapped while the body is built, so a null sum throws at call time rather
        // than inside the Observable.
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

    /**
     * Requests pages of 20 coupons for the filter. toJson runs twice on the same request object;
     * md5 is reused as both the signature input and the hash argument.
     */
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
        // Offline, it optionally posts ProblemEvent(0) on the default EventBus and returns
        // Observable.just(null). That is one null item followed by completion, so downstream maps
        // and toSingle receive null instead of an error. The source is never subscribed in that
        // case.
        if (!Utils.isNetworkOn(App.get())) {
            if (isErrorShowing) EventBus.getDefault().post(ProblemEvent(0))

            val asObservable = Observable
                    .just<T>(null)

            return asObservable
        }

        // Online, a 120-second timeout fails the stream with TimeoutException, errors are printed
        // and still passed on, subscription happens on a new thread, and items arrive on the
        // Android main thread. Operators that callers add afterwards run on the main thread. A
        // later subscribeOn does not move the source, which stays on this inner scheduler.
        return sourceObservable
                .timeout(120, TimeUnit.SECONDS)
                .doOnError { it.printStackTrace() }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .asObservable()
    }

    /**
     * Identical to getSafetyObservable except offline, where it returns an error carrying a bare
     * Throwable with no message, so subscribers land in onError.
     */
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


    /**
     * Hashes the string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits. BigInteger(1,
     * digest) treats the digest as positive, and toString(16) drops leading zeros, so the loop
     * pads back: a digest whose first byte is 0x0a prints as 31 characters and gets one leading 0.
     * If the platform has no MD5, it returns an empty string.
     */
    fun getMd5Hash(input: String) : String {
        try {
            // Logs the full input at debug level under TAG before hashing.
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

    /**
     * Hashes confirmAccountData.toString(). Any exception, including one thrown by toString, is
     * printed and yields an empty string.
     */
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
            // The access secret is Base64, and its decoded bytes are the salt. keyLength counts
            // bytes, so it is multiplied by 8 to give the bit length PBEKeySpec expects. With the
            // callers' 20, the key is 160 bits, which Base64.DEFAULT turns into 28 characters plus
            // a trailing newline.
            val svalue = Base64.decode(accessSecret, Base64.DEFAULT)

            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            val spec: KeySpec = PBEKeySpec(password.toCharArray(), svalue, iterations, keyLength * 8)
            val key: SecretKey = factory.generateSecret(spec)

            return Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);


        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any failure, such as a malformed secret, returns null. generateAuthHeader then treats
        // that as no key and uses the application key.
        return null
    }

    // Authorized request helpers for favorites, notifications, licensing and
    // auto payments.
    // Builds the "PWS <accessKeyId>:<signature>" header, signing the request
    // description with HMAC-SHA1 under the Base64-decoded client key.
    private fun generateAuthHeader(verb: String, md5String: String, urlPath: String, key: String?, accessKeyId: String?, time: String, apiVersion: String? = null): String {
        // A null key falls back to App.get().key. That key is also stored in MemoryCache, so later
        // calls find it without this lookup.
        var mKey = key
        if (mKey == null) {
            val app = App.get()

            mKey = app.key
            MemoryCache.setKey(mKey)

        }
        try {
            // The string to sign has six newline-separated parts: verb, body MD5, the fixed form
            // content type, the timestamp, an empty line and the path. For example, POST with hash
            // h, time t and clients/token gives
            // POST\nh\napplication/x-www-form-urlencoded\nt\n\nclients/token.
            val temp = (verb + "\n" + md5String + "\n" + "application/x-www-form-urlencoded"
                    + "\n" + time + "\n" + "\n" + urlPath)

            val sha1_HMAC = Mac.getInstance("HmacSHA1")
            // The key is Base64-decoded before use, so the MemoryCache key, the app key and
            // generateKey's output are all expected to be Base64 text.
            val cred = Base64.decode(mKey, Base64.DEFAULT)
            val secretKey = SecretKeySpec(cred, sha1_HMAC.algorithm)

            sha1_HMAC.init(secretKey)

            // Base64.DEFAULT ends the 28-character encoding of the 20-byte HMAC with a newline,
            // and the trim on the assembled header removes it. A null accessKeyId is written into
            // the header as the text null.
            val hmacData = Base64.encode(sha1_HMAC.doFinal(temp.toByteArray()), Base64.DEFAULT)
            return "PWS $accessKeyId:${String(hmacData)}".trim()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any exception yields an empty header, which callers still trim and send.
        return ""
    }

    /**
     * DeleteFavoriteRequest(true, favoriteId).toString() is the body, signed for clients/favorites
     * and wrapped with the offline check.
     */
    fun deleteFavoriteProductObs(favoriteId: Long): Observable<ResultResponse> {
        val accountData = DbHelper.getInstance().accountData

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val body = DeleteFavoriteRequest(true, favoriteId).toString()

        val hash = getMd5Hash(body)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().deleteFavorite(auth, getMd5Hash(body), currentTime, body))
    }


    /**
     * The edit body's toJson output is signed for clients/favorites, and the same string is hashed
     * again for the Content-MD5 argument.
     */
    fun editFavoriteProduct(body: EditFavoriteBody): Observable<ResultResponse> {
        val accountData = DbHelper.getInstance().accountData

        val json = body.toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(json)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().editFavorite(auth, getMd5Hash(json), currentTime, json))
    }

    /**
     * favoriteId is a String but is inserted bare, so "9" gives {"favoriteId": 9}.
     */
    fun getFavoriteById(favoriteId: String): Observable<FavoritePayment> {
        val accountData = DbHelper.getInstance().accountData

        val request = "{\"favoriteId\": " + favoriteId + "}"
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(request)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getFavoriteById(auth, getMd5Hash(request), currentTime, request))
    }

    /**
     * Marks every notification viewed with {"view":true, "all":true}. That literal appears three
     * times, and the copies have to stay identical for the hash to match the body.
     */
    fun setNotificationView(): Observable<StaticRefsResponse> {
        val accountData = DbHelper.getInstance().accountData

        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        val hash = getMd5Hash("{\"view\":true, \"all\":true}")
        val auth = generateAuthHeader("POST", hash, "clients/pushhistory", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().setNotivicationView(auth, getMd5Hash("{\"view\":true, \"all\":true}"), currentTime, "{\"view\":true, \"all\":true}"))

    }


    /**
     * Gson serializes the permission request for clients/pushtypes. toCompletable drops the
     * response and keeps only completion or error, and when offline it completes normally because
     * the null item is ignored.
     */
    fun setNotificationsSettings(pushPermissionRequest: PushPermissionRequest): Completable {
        val accountData = DbHelper.getInstance().accountData

        val mainBody = Gson().toJson(pushPermissionRequest)
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        val hash = getMd5Hash(mainBody)
        val auth = generateAuthHeader("POST", hash, "clients/pushtypes", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().setNotificationSettings(auth, getMd5Hash(mainBody), currentTime, mainBody)).toCompletable()

    }

    /**
     * Sends the SSN and the language through the encrypted API and unwraps dataResponse.
     */
    fun checkLicense(ssn: String): Single<LicenseResponse> {
        return API.getEncryptedApi().checkLicense(LicenseRequest(ssn, lang)
        ).map { it.dataResponse }
    }

    /**
     * Serializes AddFavoriteBody, signs it for clients/favorites and returns the
     * AddFavoriteResponse through the offline wrapper.
     */
    fun addFavoriteProduct(body: AddFavoriteBody): Observable<AddFavoriteResponse> {
        val accountData = DbHelper.getInstance().accountData

        val json = body.toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(json)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().addFavorite(auth, getMd5Hash(json), currentTime, json))
    }

    /**
     * Sends the same AddFavoriteBody to the same path as addFavoriteProduct, but through the
     * checkFavorite method, returning FoundFavoriteResponse.
     */
    fun checkFavorite(body: AddFavoriteBody): Observable<FoundFavoriteResponse> {
        val accountData = DbHelper.getInstance().accountData

        val json = body.toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(json)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().checkFavorite(auth, getMd5Hash(json), currentTime, json))
    }


    /**
     * isErrorShowing false keeps this call silent when offline; the caller receives the null item
     * and no ProblemEvent is posted.
     */
    fun getFavoriteDebt(favoriteId: Long): Observable<FavDebtResult> {
        val accountData = DbHelper.getInstance().accountData

        val json = FavoriteDebtRequestBody(favoriteId).toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(json)
        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData?.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getFavDebt(auth, getMd5Hash(json), currentTime, json), isErrorShowing = false)
    }

    /**
     * The account is force-unwrapped, so this call needs a stored account. GetFavoriteBody gets 1
     * and the language, and the stored favorites hash is sent as an extra argument. The raw
     * Response is returned for the caller to inspect.
     */
    fun getFavoriteProductObservable(): Observable<Response<FavoriteProduct>> {

        val accountData = DbHelper.getInstance().accountData

        val json = GetFavoriteBody(1, lang).toJson()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash(json)

        val auth = generateAuthHeader("POST", hash, "clients/favorites", MemoryCache.getKey(), accountData!!.accessKeyId, currentTime).trim()

        return getSafetyObservable(API.getApi().getFavorites(auth, getMd5Hash(json), currentTime, Prefs.getFavoritesHash(), json), isErrorShowing = false)

    }

    /**
     * The hash is computed once and shared by the header and the argument; autoPaymentHeader signs
     * it for clients/autopayments2.
     */
    fun getAutoPayments(): Observable<AutoPaymentsResponse> {
        val req = "{}"
        val hash = getMd5Hash(req)
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        return API.getApi().getAutoPayments(autoPaymentHeader(hash, currentTime), hash, currentTime, req)
    }

    // Builds signed requests to the backend. Each public function serialises its payload,
    // hashes it, assembles the authorization header from the stored account and submits
    // the request, returning a reactive result.
    fun <T : AutoPaymentBody> autoPaymentRequest(body: T): Observable<AutoPaymentResponse> {
        // Any AutoPaymentBody subtype serializes itself through toJson, and the response type is
        // the same for every subtype. The call is not wrapped.
        val jsonStr = body.toJson()
        val hash = getMd5Hash(jsonStr)
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val apiInterface = API.getApi()
        val header = autoPaymentHeader(hash, currentTime)
        return apiInterface.autoPayment(header, hash, currentTime, jsonStr)
    }

    /**
     * Shared by both auto-payment calls, so both sign the clients/autopayments2 path with the
     * stored account's access key id.
     */
    private fun autoPaymentHeader(hash: String, currentTime: String): String {
        val accountData = DbHelper.getInstance().getAccountData()
        return generateAuthHeader(
            "POST",
            hash,
            "clients/autopayments2",
            MemoryCache.getKey(),
            accountData.accessKeyId,
            currentTime
        ).trim { it <= ' ' }
    }

    /**
     * The Gson-serialized map is sent through customApiParking, the same API method
     * customArmParking uses, and the response is typed as RoadPoliceResponse.
     */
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
        return API.getApi()
            .customApiParking(header, getMd5Hash(body), currentTime, body)
    }

    /**
     * Uses the same {"get":"*"} body as checkBonVisibility, without the space used in
     * getWithdrawalCommission, and returns the ConfigurationResponse without mapping.
     */
    fun getConfiguration(): Observable<ConfigurationResponse> {
        val accountData = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
        val hash = getMd5Hash("{\"get\":\"*\"}")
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

    /**
     * serviceId is inserted bare, so 12 gives {"search":true, "id":12}.
     */
    fun customArmParking(serviceId: Long): Observable<RoadPoliceResponse> {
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

    /**
     * The request object is serialized by toJson, signed for payments/service, and its
     * dataResponse is unwrapped.
     */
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

    /**
     * Sets the request's language in place, then Gson serializes it; the response keeps its
     * wrapper that carries errors.
     */
    fun customShantTV(shantTVRequest: CustomAPIRequest): Observable<DataResponseWithErrors<CustomScenarioResponse>> {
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

    /**
     * paymentId goes in bare with history true, so 88 gives {"history": true, "payment": 88}.
     */
    fun addFavoriteByPaymentId(paymentId: Long): Observable<ResultResponse> {
        val accountData = DbHelper.getInstance().getAccountData()
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()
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

    /**
     * Follows the same result convention as renameCreditCard: a result of 0 means true.
     */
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

        // The CardRequest's toString output is the body signed for deposit/card.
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

    // Request builders that sign and send API calls for static refs, OVIR lookups,
    // card payments, bonus cards and favorite groups.
    /////////////////////////////////////////////////////////////////////////////////////////////

    fun getStaticRefs(lang: String, type: String): Single<StaticRefsResponse> {
        // Takes lang as a parameter instead of reading the app language. type fills the filter
        // field, giving {"lang":"<lang>","filter":"<type>"}.
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = "{\"lang\":\"$lang\",\"filter\":\"$type\"}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "clients/static", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().getStaticRefs(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    fun getOvirData(document: String): Single<OvirResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        // JSONObject.quote escapes the document and adds its surrounding quotes.
        val data: String = "{\"lang\":\"${getLang()}\",\"document\":${JSONObject.quote(document)}}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "clients/ovir", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().getOvirData(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    fun payWithCreditCard(transCode: String, sum: Double?, invoiceId: String?): Single<CardInfoResponse> {
        // Pays by card through the replenishFromCreditCard API method on deposit/card;
        // CardRequest(transCode, sum, invoiceId) supplies the body through toString.
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = CardRequest(transCode, sum, invoiceId).toString()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "deposit/card", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().replenishFromCreditCard(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    fun payWithCreditCardAndTip(
        transCode: String,
        tipTransCode: String?,
        sum: Double?,
        invoiceId: String?,
    ): Single<CardInfoResponse> {
        // Same as payWithCreditCard, with the tip transaction code added as the second CardRequest
        // argument.
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = CardRequest(transCode, tipTransCode, sum, invoiceId).toString()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "deposit/card", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().replenishFromCreditCard(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    fun bonusCardPrecheck(transCode: String, sum: String, bonusCardId: String): Single<EmoneyConfirmResponse> {
        // Precheck on deposit/sas with trans code, language, bonus card id and sum.
        // bonusCardConfirm uses the same path with only the trans code and language.
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = BonusCardPrecheckRequest(transCode, getLang(), bonusCardId, sum).toString()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "deposit/sas", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().bonusCardPrecheck(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /**
     * Confirm step on deposit/sas: BonusCardConfirmRequest carries only the trans code and
     * language.
     */
    fun bonusCardConfirm(transCode: String): Single<EmoneyConfirmResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = BonusCardConfirmRequest(transCode, getLang()).toString()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "deposit/sas", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().bonusCardConfirm(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    fun payWithCreditCardGroup(cardRequest: CardRequest): Single<CardInfoResponse> {
        // Takes a prepared CardRequest, so the caller sets every field; its toString output is
        // signed for deposit/card.
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = cardRequest.toString()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "deposit/card", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().replenishFromCreditCard(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    fun createNewFavoriteGroup(name: String): Single<FavoritePayment> {
        // JSONObject.quote quotes and escapes the name. The double space in the literal is part of
        // the signed body.
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = "{\"createGroup\":true,  \"name\":${JSONObject.quote(name)}}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "clients/favorites", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().createNewFavoriteGroup(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /**
     * groupId is inserted bare, so a null writes null; the name is quoted by JSONObject.quote.
     */
    fun updateFavoriteGroup(name: String, groupId: Long?): Single<ResultResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = "{\"changeGroup\":true, \"groupId\":$groupId, \"name\":${JSONObject.quote(name)}}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "clients/favorites", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().updateFavoriteGroup(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /**
     * groupId is inserted bare with delGroup true, signed for clients/favorites.
     */
    fun deleteFavoriteGroup(groupId: Long?): Single<ResultResponse> {
        val dbHelper: DbHelper = DbHelper.getInstance()
        val user: AccountData? = dbHelper.getAccountData()

        val data: String = "{\"delGroup\":true, \"groupId\":$groupId}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val dat = getMd5Hash(data)
        val auth: String =
            generateAuthHeader("POST", dat, "clients/favorites", MemoryCache.getKey(), user?.accessKeyId, date)

        return getSafetyObservable(
            API.getApi().deleteFavoriteGroup(auth.trim { it <= ' ' }, getMd5Hash(data), date, data)
        ).toSingle()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    // Builders of signed requests for profile, car, identification, payment and reminder calls.
    // Each builder takes its payload, signs it with an auth header and sends it through the API.
    fun addDataToProfile(car : Car, vararg carId  : Int): Single<AddDataToProfileResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        // carId is an optional vararg. Without it, the car is serialized with -1; otherwise the
        // first id is used, so addDataToProfile(car, 5) calls car.toJson(5). Any further ids are
        // not read.
        var data = if(carId.isEmpty())
            car.toJson(-1)
            else car.toJson(carId[0])
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(data)
        var url = "clients/profile"
        var key = MemoryCache.getKey()
        var token = accountData?.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        // hexString serves as both the signature hash and the argument, so the body and its hash
        // come from one computation.
        return getSafetyObservable(API.getApi().addAdditionalDataToProfile(authKey, hexString, date, data)).toSingle()
    }


    /**
     * vehicleId is quoted here, so 5 gives "vehicleId":"5", with active set to false.
     */
    fun deleteCar(id : Int): Single<CarDeletedResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        var data = "{\"vehicle\":true, \"vehicleId\":\"$id\", \"active\":false}"
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(data)
        var url = "clients/profile"
        var key = MemoryCache.getKey()
        var token = accountData?.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        return getSafetyObservable(API.getApi().deleteCar(authKey, hexString, date, data)).toSingle()
    }

    /**
     * Sends the same vehicle body with checkParking false and the language, and returns an
     * Observable rather than a Single.
     */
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

        return getSafetyObservable(API.getApi().getCarParkingEndTime(authKey, hexString, date, data))
    }



    fun addAppDocs(appDocsData: AppDocsData): Observable<AppDocsResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        // Cleans the image Base64 with StringUtils.removeInvalidCharFromBase64 and writes it back
        // into the caller's object before serializing. img is force-unwrapped, and the call is not
        // wrapped.
        appDocsData.data.img = StringUtils.removeInvalidCharFromBase64(appDocsData.data.img!!)

        var data = appDocsData.data.toJson()
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(data)
        var url = "clients/appident"
        var key = MemoryCache.getKey()
        var token = accountData?.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        return API.getApi().sendAppDocs(authKey, hexString, date, data)
    }

    /**
     * The request's toJson output is signed for payments/service, and the result is converted to a
     * Single after the offline wrapper.
     */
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

    /**
     * {"push":true} is signed for clients/lfilials, and dataResponse is unwrapped after toSingle.
     */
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

        return getSafetyObservable(API.getApi().getGpsPushes(authKey, hexString, date, "{\"push\":true}")).toSingle().map { it.dataResponse }
    }

    fun identRequest(identId : Int): Single<IdentResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"

        // The local lang shadows the private property but is read from the same Langs and Prefs
        // source. identId is quoted, and the account is force-unwrapped below.
        var lang: String = Langs.getLang(Prefs.getAppLang())
        var data = "{\"lang\":\"$lang\", \"confirm\":true, \"identId\":\"$identId\"}"
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(data)
        var url = "clients/appident"
        var key = MemoryCache.getKey()
        var token = accountData!!.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        return getSafetyObservable(API.getApi().identRequest(authKey, hexString, date, data)).toSingle()
    }

    /**
     * Sends the step-one data's JSON to clients/appident; the account is force-unwrapped, so one
     * has to be stored.
     */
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

    /**
     * Calls identUserInApp with a bare {} body, and no header is built here.
     */
    fun personificationRequestStatus() : Single<StepOneInfoResponse>
    {
        return API.getApi().identUserInApp("{}")
    }

    /**
     * Gson serializes the HashMap, so the key order follows its iteration and the hash covers that
     * exact output.
     */
    fun requestRemindSms(requestMap : HashMap<String, String>): Single<RemindSmsResponse>
    {
        val db = DbHelper.getInstance()
        val accountData = db.accountData
        var type = "POST"


        var js = Gson().toJson(requestMap)
        var date = DateTimeUtils.getCurrentRFC1123Time()
        var hexString = getMd5Hash(js)
        var url = "payments/service"
        var key = MemoryCache.getKey()
        var token = accountData!!.accessKeyId

        var authKey = generateAuthHeader(type, hexString, url, key, token, date).trim()

        return getSafetyObservable(API.getApi().requestRemindSms(authKey, hexString, date, js)).toSingle()
    }

    // Request builders for
    // email confirmation, favorites, card binding, gift cards, bonus cards and offers.
    fun requestConfirmCodeForEmail(emailData: EmailData): Single<EmailResponse> {
        // Sets emailData.lang in place before serializing it for clients/profile.
        val accountData = DbHelper.getInstance().accountData
        emailData.lang = getLang()

        val body = emailData.toJson()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/profile", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().requestForEmailConfirmationCode(authHeader, getMd5Hash(body), time, body)).toSingle()
    }

    /**
     * The ConfirmData's toJson output is signed for clients/profile and wrapped as a Single.
     */
    fun checkConfirmationCode(confirmData: ConfirmData): Single<ConfirmEmailResponse> {
        val accountData = DbHelper.getInstance().accountData

        val body = confirmData.toJson()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/profile", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().checkEmailConfirmationCode(authHeader, getMd5Hash(body), time, body)).toSingle()
    }

    /**
     * paymentId is inserted bare, and the Single carries only the isAdded flag.
     */
    fun checkFavoriteStatusForHistory(paymentId: String?): Single<Boolean> {
        val accountData = DbHelper.getInstance().accountData
        val body = "{\"check\":true, \"paymentId\":$paymentId}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/favorites", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().checkFavoriteStatusForHistory(authHeader, getMd5Hash(body), time, body)).toSingle().map { it.isAdded }
    }

    /**
     * CardRequest(true, 0, 0.0, true, lang, null) reuses the replenish constructor with card 0 and
     * amount 0.0, sent to deposit/cardlink. A missing account signs with an empty access key id.
     */
    fun bindCreditCard(): Observable<CardInfoResponse> {
        val accountData = DbHelper.getInstance().accountData
        val cardRequest = CardRequest(true, 0, 0.0, true, getLang(), null)
        val body = cardRequest.toString()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "deposit/cardlink", MemoryCache.getKey(),
                accountData?.accessKeyId ?: "", time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().bindCreditCard(authHeader, getMd5Hash(body), time, body))
    }

    /**
     * The literal {"cards":true, "status":0} is written three times and must stay identical across
     * the copies.
     */
    fun getGiftCardList(): Observable<GiftCardResponse> {
        val accountData = DbHelper.getInstance().accountData
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash("{\"cards\":true, \"status\":0}")
        val authHeader = generateAuthHeader("POST", md5hash, "clients/giftcards", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().getGiftCardList(authHeader, getMd5Hash("{\"cards\":true, \"status\":0}"), time, "{\"cards\":true, \"status\":0}"))
    }

    /**
     * cardId is quoted, so a null becomes the text "null".
     */
    fun acceptGiftCard(cardId: String?): Observable<DataResponse<Result>> {
        val accountData = DbHelper.getInstance().accountData
        val body = "{\"accept\":true, \"card\":\"$cardId\"}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/giftcards", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().acceptGiftCard(authHeader, getMd5Hash(body), time, body))
    }

    /**
     * Overwrites the caller's account with the trimmed payment id before Gson serializes the
     * request.
     */
    fun createGiftCard(giftCardCreateRequest: GiftCardCreateRequest): Observable<DataResponse<Result>> {
        val accountData = DbHelper.getInstance().accountData
        giftCardCreateRequest.account = Prefs.getPaymentId().trim { it <= ' ' }
        val body = Gson().toJson(giftCardCreateRequest)
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/giftcards", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().createGiftCard(authHeader, getMd5Hash(body), time, body))
    }

    /**
     * balance is the string "true", and partner and card are quoted. bonusCard is extracted before
     * the wrapper applies threads.
     */
    fun getBonusCardBalance(partnerId: String?, cardId: String?): Observable<BonusCard> {
        val accountData = DbHelper.getInstance().accountData
        val body = "{\"balance\":\"true\", \"partner\":\"$partnerId\", \"card\":\"$cardId\"}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/bonuscards", MemoryCache.getKey(), accountData.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().getBonusCardBalance(authHeader, getMd5Hash(body), time, body).map { response -> response.bonusCard })
    }

    /**
     * A clients/content request for a fixed content name in the current language; dataResponse is
     * unwrapped on the main thread.
     */
    fun getSevanOffer(): Observable<Content> {
        val accountData = DbHelper.getInstance().accountData
        val body = "{\"name\":\"sevan_summit_offer\",\"lang\":\"" + getLang() + "\"}"

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5hash = getMd5Hash(body)
        val authHeader = generateAuthHeader("POST", md5hash, "clients/content", MemoryCache.getKey(),
                accountData?.accessKeyId, time).trim { it <= ' ' }

        return getSafetyObservable(API.getApi().getOffer(authHeader, getMd5Hash(body), time, body)).map { it.dataResponse }
    }

    // Bonus-card, shared-card, referral and offer requests. Each request body is hashed,
    // signed with the auth header and sent through the API.
    /**
     * Добавить бонусную карту партнёра
     */
    fun addBonusCard(partnerId: String, num: String): Observable<String> {
        val accountData = DbHelper.getInstance().accountData
        // Every field is a string, so partner 2 and num 1234 give {"add":"true", "partner":"2",
        // "num":"1234"}.
        val content = "{\"add\":\"true\", \"partner\":\"$partnerId\", \"num\":\"$num\"}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(content)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "clients/bonuscards"
        val method = "POST"
        val authHeader = generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)
        val cleanedHeader = authHeader.trim { it <= ' ' }
        // Errors are printed and still passed on to the subscriber. A success item becomes the new
        // card's id; a refusal becomes an error carrying its message.
        return getSafetyObservable(
            API.getApi().addBonusCard(cleanedHeader, getMd5Hash(content), time, content)
        )
            .doOnError { it.printStackTrace() }
            .map(AddBonusCardResultFunc)
    }

    /**
     * Удалить бонусную карту
     */
    fun deleteBonusCard(partnerId: String?, cardId: String?): Observable<Boolean> {
        // Sends remove with the ids as strings; isSuccess() decides the returned boolean.
        val accountData = DbHelper.getInstance().accountData
        val content =
            "{\"remove\":\"true\", \"partner\":\"$partnerId\", \"card\":\"$cardId\"}"
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(content)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "clients/bonuscards"
        val method = "POST"
        val authHeader: String = generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)

        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }

        // Send cleaned authorization header
        return getSafetyObservable(
            API.getApi().deleteBonusCard(cleanedHeader, getMd5Hash(content), time, content)
        )
            .map { it.isSuccess() }
    }


    /**
     * Поделиться бонусной картой с другим пользователем по номеру телефона
     */
    fun shareBonusCard(partnerId: String, cardId: String, phone: String): Observable<Boolean> {
        val accountData = DbHelper.getInstance().accountData
        // ShareBonusCardRequest builds the JSON for the partner, the card and the recipient phone.
        val content = ShareBonusCardRequest(partnerId, cardId, phone).toJson()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(content)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "clients/bonuscards"
        val method = "POST"
        val authHeader = generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)
        val cleanedHeader = authHeader.trim { it <= ' ' }
        // A refusal becomes an error carrying the message for its code.
        return getSafetyObservable<DataResponse<ShareBonusCardResponse>>(
            API.getApi().shareBonusCard(cleanedHeader, getMd5Hash(content), time, content)
        )
            .map(ShareBonusCardMapper)
    }

    /**
     * Принять или отклонить переданную бонусную карту
     */
    fun acceptSharedBonusCard(isAccepted: Boolean, partnerId: String, cardId: String): Observable<Boolean> {
        // The returned boolean only says that dataResponse was non-null, whichever isAccepted
        // value was sent.
        val accountData = DbHelper.getInstance().accountData
        val content = AcceptBonusCardRequest(isAccepted, partnerId, cardId).toJson()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(content)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "clients/bonuscards"
        val method = "POST"
        val authHeader = generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)
        val cleanedHeader = authHeader.trim { it <= ' ' }

        return getSafetyObservable(
            API.getApi().acceptSharedBonusCard(cleanedHeader, getMd5Hash(content), time, content)
        )
            .map { it.dataResponse != null }

    }

    /**
     * Удалить переданную бонусную карту
     */
    fun denySharedBonusCard(partnerId: String, cardId: String): Observable<Boolean> {
        // Uses the deleteBonusCard API method, but with removeShared instead of remove.
        val accountData = DbHelper.getInstance().accountData
        val content = "{\"removeShared\":\"true\", \"partner\":\"$partnerId\", \"card\":\"$cardId\"}"

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(content)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "clients/bonuscards"
        val method = "POST"
        val authHeader = generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)

        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }

        return getSafetyObservable(
            API.getApi().deleteBonusCard(cleanedHeader, getMd5Hash(content), time, content)
        )
            .map { it.isSuccess() }
    }

    /**
     * Список приглашённых друзей
     */
    fun getReferralFriendList(): Observable<ReferralListResponse> {
        // ReferralListRequest("") rendered through toString is the body for bons/referralList.
        val accountData = DbHelper.getInstance().accountData

        val referralRequestJson = ReferralListRequest("").toString()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(referralRequestJson)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "bons/referralList"
        val method = "POST"
        val authHeader: String =
            generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)

        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }

        return getSafetyObservable(
            API.getApi().getReferralFriendList(
                cleanedHeader,
                getMd5Hash(referralRequestJson),
                time,
                referralRequestJson
            )
                .map { it.dataResponse }
        )
    }

    /**
     * Скрыть приглашённого друга
     */
    fun deleteReferralFriend(referralFriend: ReferralFriend): Observable<DeleteReferralResponse> {
        val accountData = DbHelper.getInstance().accountData
        val deleteReferralRequest = DeleteReferralRequest(
            referralFriend.bonsReferralId
        ).toString()
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(deleteReferralRequest)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "bons/referralHide"
        val method = "POST"
        val authHeader: String =
            generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)
        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }
        // Only the friend's bonsReferralId is sent. A null dataResponse becomes an
        // IllegalStateException in doOnNext, so the subscriber sees an error.
        return getSafetyObservable(
            API.getApi().deleteReferral(
                cleanedHeader,
                getMd5Hash(deleteReferralRequest), time, deleteReferralRequest
            )
                .map { it.dataResponse }
                .doOnNext { if (it == null) throw IllegalStateException("remove referal error") }
        )
    }

    /**
     * Пригласить друга по номеру телефона
     */
    fun inviteReferralFriend(phoneNumber: String): Observable<InviteReferralFriendResponse> {
        // Gson serializes the phone number and the language into the invite body.
        val accountData = DbHelper.getInstance().accountData
        val invite = InviteReferralFriendRequest(phoneNumber, getLang())
        val referralInviteRequest = Gson().toJson(invite)
        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(referralInviteRequest) // Calculate MD5 Hash
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val path = "bons/referralInvite"
        val method = "POST"
        val authHeader: String =
            generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)
        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }
        return getSafetyObservable(
            API.getApi().inviteReferralFriend(
                cleanedHeader,
                getMd5Hash(referralInviteRequest), time, referralInviteRequest
            )
                .map { it.dataResponse }
        )
    }


    /**
     * The same clients/content request shape as getSevanOffer, with a different content name and a
     * nullable result.
     */
    fun getBONOffer(): Observable<Content?> {
        val accountData: AccountData? = DbHelper.getInstance().accountData

        val StandardInputJSONOffer: String =
            "{\"name\":\"bons_offer\",\"lang\":\"" + getLang() + "\"}"

        val time = DateTimeUtils.getCurrentRFC1123Time()
        val md5Hash = getMd5Hash(StandardInputJSONOffer)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData?.accessKeyId
        val path = "clients/content"
        val method = "POST"
        val authHeader: String =
            generateAuthHeader(method, md5Hash, path, key, accessKeyId, time)

        // Remove leading and trailing spaces and control characters
        val cleanedHeader = authHeader.trim { it <= ' ' }

        val offer = API.getApi().getOffer(
            cleanedHeader,
            getMd5Hash(StandardInputJSONOffer), time, StandardInputJSONOffer
        )

        return getSafetyObservable(offer)
            .map { it.dataResponse }
    }

    // Builds signed API requests for bonus cards, NFC data, bonus purse, favorite goods, promos and shops.
    fun createNewBonusCard(partnerId: String): Observable<CreateNewBonusCardResponse?> {
        // Failures are logged through LogHelperKt.logApiError and still reach the subscriber;
        // getResult() supplies the emitted value.
        val accountData = DbHelper.getInstance().accountData
        val requestBody = "{\"create\":\"true\", \"partner\":\"$partnerId\"}"
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val md5 = this.getMd5Hash(requestBody)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val md5AuthHeader =
            generateAuthHeader("POST", md5, "clients/bonuscards", key, accessKeyId, currentDate)
        return getSafetyObservable(
            API.getApi()
                .createNewBonusCard(md5AuthHeader.trim(), this.getMd5Hash(requestBody), currentDate, requestBody)
        )
            .doOnError { throwable -> LogHelperKt.logApiError("createNewBonusCardObservable", throwable.toString()) }
            .map { dataResponse -> dataResponse.getResult() }
            .map { response -> response }
    }
    /**
     * NO_WRAP keeps the Base64 of the cash code on one line, so no newline ends up inside the JSON
     * string.
     */
    fun sendNFCData(shopCashCode: String?): Observable<SendCashCodeResponse?> {
        val encodedCashCode = Base64.encodeToString(shopCashCode?.toByteArray(),
            Base64.NO_WRAP)
        val lang = Langs.getLang(Prefs.getAppLang())
        val accountData = DbHelper.getInstance().accountData
        val requestBody = "{\"shopCashCode\" : \"" + encodedCashCode + "\" , \"lang\" : \"" + lang + "\" }"
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()

        val md5 = this.getMd5Hash(requestBody)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val authHeader =
            generateAuthHeader("POST", md5, "clients/invoices", key, accessKeyId, currentDate)
        return API.getApi()
            .sendNFCData(authHeader.trim(), this.getMd5Hash(requestBody), currentDate, requestBody)
    }


/* ============= new bonus purse ================= */

    /* promo list */
    fun getBonGroupsList(): Observable<List<BonGroup>> {
        // On the IO thread the groups are logged and passed to DbHelper.setBonGroupList. Only then
        // does observeOn hand the list to the main thread.
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val postString = "{\"lang\":\"" + getLang() + "\", \"groups\":true}"
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()
        val accessKeyId = accountData.accessKeyId
        val authHeader =
            generateAuthHeader("POST", md5Hash, "bons/promo", key, accessKeyId, currentDate)
        return API.getApi()
            .getBonGroupsList(authHeader.trim(),
                    this.getMd5Hash(postString), currentDate, postString)
            .subscribeOn(Schedulers.io())
            .map { listDataResponse -> listDataResponse.getResult() }
            .doOnNext { bonGroups -> LogHelperKt.log("Bon Groups size " + bonGroups.size) }
            .doOnNext { bonGroups -> DbHelper.getInstance().setBonGroupList(bonGroups) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /* purse precheck*/
    fun bonPursePrecheck(
        sum: String,
        target: String,
        comment: String
    ): Observable<BonPursePrecheck?> {
        // Precheck on bons/purse with sum, target, description and language; unlike the
        // payments/purse precheck, no account field is set.
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val emoneyRequestData = EmoneyRequestData()
        emoneyRequestData.setSum(sum)
        emoneyRequestData.setTarget(target)
        emoneyRequestData.setPrecheck(true)
        emoneyRequestData.setDesc(comment)
        emoneyRequestData.setLang(getLang())
        val postString = emoneyRequestData.toJson()
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()
        val md5AuthHeader =
            generateAuthHeader("POST", md5Hash, "bons/purse", key, accountData?.accessKeyId, currentDate)
        return API.getApi()
            .bonPursePrecheck(md5AuthHeader.trim(),
                    this.getMd5Hash(postString), currentDate, postString)
            .map { bonPursePrecheckData -> bonPursePrecheckData.result }
            .subscribeOn(Schedulers.io())
    }

    /**
     * promoItemId is inserted bare. The call subscribes on IO and delivers on the main thread
     * without the offline check.
     */
    fun deleteFavoriteGoods(promoItemId: String): Observable<ResultResponse?> {
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val postString = "{\"delete\": true, \"promoItemId\":$promoItemId}"
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()
        val authHeader = generateAuthHeader("POST", md5Hash, "bons/favorites", key, accountData.accessKeyId,
            currentDate)
        return API.getApi()
            .deleteFavoriteGoods(authHeader.trim(),
                    this.getMd5Hash(postString), currentDate, postString)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Mirror of deleteFavoriteGoods, with create in place of delete.
     */
    fun addFavoriteGoods(promoItemId: String): Observable<ResultResponse?> {
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val postString = "{\"create\": true, \"promoItemId\":$promoItemId}"
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()
        val authHeader = generateAuthHeader("POST", md5Hash, "bons/favorites", key, accountData.accessKeyId,
            currentDate)
        return API.getApi()
            .addFavoriteGoods(authHeader.trim(),
                    this.getMd5Hash(postString), currentDate, postString)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * The language is fixed to en in the body instead of coming from getLang, and the result is
     * reduced to isSuccess.
     */
    fun checkPlusFiveDialog(): Observable<Boolean?> {
        val accountData = DbHelper.getInstance().accountData

        val currentDate = DateTimeUtils.getCurrentRFC1123Time()

        val postString = "{\"haystanData\":true, \"lang\":\"" + "en" + "\"}"
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()


        val authHeader = generateAuthHeader("POST", md5Hash, "clients/history", key,accountData.accessKeyId, currentDate)

        return API.getApi()
            .checkPlusFiveDialog(authHeader.trim(), this.getMd5Hash(postString), currentDate, postString)
            .map { data -> data.result }
            .map { historyPlusFive -> historyPlusFive.isSuccess }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * The list is passed to DbHelper.addFavoriteGoodsList on the IO thread before delivery on the
     * main thread.
     */
    fun getFavoriteGoodsList(): Observable<List<FavoriteGoods?>?> {
        val accountData = DbHelper.getInstance().accountData
        val currentDate = DateTimeUtils.getCurrentRFC1123Time()
        val postString = "{}"
        val md5Hash = this.getMd5Hash(postString)
        val key = MemoryCache.getKey()
        val md5AuthHeader =
            generateAuthHeader("POST", md5Hash, "bons/favorites", key, accountData?.accessKeyId, currentDate)

        return API.getApi()
            .getFavoriteGoodsList(md5AuthHeader.trim(),
                    this.getMd5Hash(postString), currentDate, postString)
            .subscribeOn(Schedulers.io())
            .map { favoriteGoodsList -> favoriteGoodsList.result }
            .map { favoriteGoodsList -> favoriteGoodsList }
            .doOnNext { favoriteGoodsList -> DbHelper.getInstance().addFavoriteGoodsList(favoriteGoodsList) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /* shops */
    val bonShopsList: Observable<List<BonShop>>
        get() {
            // A getter without a backing field, so each read signs and returns a new request. Null
            // shops are removed by re-emitting the list through Observable.from, filtering, and
            // collecting with toList. The filtered list then goes to
            // BonProductsManager.clearAndInsertShops before main-thread delivery.
            val accountData = DbHelper.getInstance().accountData
            val currentDate = DateTimeUtils.getCurrentRFC1123Time()
            val postString = "{\"shops\":true}"
            val md5Hash = this.getMd5Hash(postString)
            val key = MemoryCache.getKey()
            val md5AuthHeader =
                generateAuthHeader("POST", md5Hash, "bons/promo", key, accountData?.accessKeyId, currentDate)
            return API.getApi()
                .getBonShopsList(md5AuthHeader.trim(),
                        this.getMd5Hash(postString), currentDate, postString)
                .subscribeOn(Schedulers.io())
                .map { listDataResponse -> listDataResponse.getResult() }
                .doOnNext { bonShops -> LogHelperKt.log("Bon Shops size " + bonShops.size) }
                .flatMap { bonShops ->
                    Observable.from(bonShops).filter { bonShop -> bonShop != null }
                        .toList()
                }
                .doOnNext { bonShops -> BonProductsManager.clearAndInsertShops(bonShops) }
                .observeOn(AndroidSchedulers.mainThread())
        }

    // Bonus program, banner and client configuration requests. Each signed request carries
    // an auth header built from the method, the MD5 of the JSON body, the endpoint path,
    // the session key, the account's access key id and the RFC 1123 request time.
    fun getBonMinersOfYearPage(pageNumber: Int): Observable<BonYearRating> {
        // Requests pages of 30 from bons/rating. The rating is stored with
        // MemoryCache.setBonYearRating on the IO thread before delivery.
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val body = "{\"pageNumber\": $pageNumber, \"pageSize\":30}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/rating", MemoryCache.getKey(), accountData.getAccessKeyId(), date)
        return API.getApi().getBonMinersOfYearList(stringToSign.trim(), getMd5Hash(body), date, body)
                .subscribeOn(Schedulers.io())
                .map { data -> data.dataResponse }
                .doOnNext { rating -> MemoryCache.setBonYearRating(rating) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Adds excludeWeekWinners true to the same 30-entry paging and stores the result with
     * setBonWeekRating. A missing account gives a null access key id.
     */
    fun getBonMinersOfWeekPage(pageNumber: Int): Observable<BonWeekRating> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val body = "{\"excludeWeekWinners\": true, \"pageNumber\": $pageNumber, \"pageSize\":30}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/rating", MemoryCache.getKey(), accountData?.getAccessKeyId(), date)
        return API.getApi().getBonMinersOfWeekList(stringToSign.trim(), getMd5Hash(body), date, body)
                .subscribeOn(Schedulers.io())
                .map { data -> data.dataResponse }
                .doOnNext { rating -> MemoryCache.setBonWeekRating(rating) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the stored mining-methods hash first. A null from BonMiningMethodsListResponseHandler
     * becomes an empty list before saveSmsMiningMethods stores it.
     */
    fun getBonMiningMethodsList(): Observable<List<BonMiningMethod>> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val body = "{\"lang\":\"" + getLang() + "\"}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/mining", MemoryCache.getKey(), accountData.getAccessKeyId(), date)
        return API.getApi().getBonMiningMethodsList(Prefs.getMiningMethodsHash(), stringToSign.trim(), getMd5Hash(body), date, body)
                .map { data -> BonMiningMethodsListResponseHandler.call(data).orEmpty() }
                .subscribeOn(Schedulers.io())
                .doOnNext { bonMiningMethods -> DbHelper.getInstance().saveSmsMiningMethods(bonMiningMethods) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Encrypted call with the stored banner hash and a {} body. The mapper's result is
     * force-unwrapped, so a null becomes a NullPointerException.
     */
    fun getScreenBannerList(): Observable<List<ScreenBanner>> {
        val body = "{}"
        return API.getEncryptedApi().getBannerList(Prefs.getBannerMethodsHash(), body)
                .map { ScreenBannerListMapper.call(it)!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A dataResponse.result of 0 maps to true and any other value to false. A missing account
     * signs with an empty access key id.
     */
    fun getIsWheelPlayingAvailable(): Observable<Boolean> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val body = "{\"check\":true}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/wof", MemoryCache.getKey(), accountData?.getAccessKeyId() ?: "", date)
        val responseObservable = API.getApi().getIsWheelPlayingAvailable(stringToSign.trim(), getMd5Hash("{\"check\":true}"), date, "{\"check\":true}")
                .map { data -> data.dataResponse.result == 0 }

        return getSafetyObservable(responseObservable)
    }

    /**
     * Lists the wheel items in the current language; the mapping runs before the offline wrapper
     * is applied.
     */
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

    /**
     * The payment sum is quoted, so 500 gives "sum":"500"; a null gives the text "null".
     */
    fun getWheelOfFortuneWinning(paymentSum: String?): Observable<BonWheelOfFortuneWinning> {
        val accountData = DbHelper.getInstance().getAccountData()
        val body = "{\"play\":true,\"sum\":\"$paymentSum\",\"lang\":\"" + getLang() + "\"}"
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/wof", MemoryCache.getKey(), accountData.getAccessKeyId(), date)
        val responseObservable = API.getApi().getWheelOfFortuneWinning(stringToSign.trim(), getMd5Hash(body), date, body)
                .map { data -> data.dataResponse }
        return getSafetyObservable(responseObservable)
    }

    /**
     * The extra subscribeOn after getSafetyObservable does not move the source, which still
     * subscribes on the wrapper's new thread. The final observeOn targets the main thread again.
     */
    fun checkIfUserIsWinnerOfWeek(): Observable<CheckUserWinnerOfWeekResponse> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val body = "{}"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/weekWinner", MemoryCache.getKey(), accountData?.getAccessKeyId() ?: "", date)
        val responseObservable = API.getApi().checkIfUserIsWinnerOfWeek(stringToSign.trim(), getMd5Hash("{}"), date, "{}")
        return getSafetyObservable(responseObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Id 3 with true gives {"bonsWeekRatingId": 3, "decision":true}; a result of 0 maps to true.
     */
    fun sendWeekWinnerDecision(bonsWeekRatingId: Int, decision: Boolean): Observable<Boolean> {
        val accountData = DbHelper.getInstance().getAccountData()
        val body = "{\"bonsWeekRatingId\": " + bonsWeekRatingId + ", \"decision\":" + decision + "}"

        val date = DateTimeUtils.getCurrentRFC1123Time()
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "bons/weekWinnerDecision", MemoryCache.getKey(), accountData.getAccessKeyId(), date)
        val responseObservable = API.getApi().sendWeekWinnerDecision(stringToSign.trim(), getMd5Hash(body), date, body)
                .map { response -> response.result == 0 }
        return getSafetyObservable(responseObservable)
    }

    /**
     * Signs the language-only body for bons/stat, unwraps dataResponse on IO and delivers on the
     * main thread.
     */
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

    /**
     * The body {"get":"*" } has a space before the closing brace, and that exact string is both
     * hashed and sent. WithdrawalCommissionMapper extracts the commission text from the
     * configuration.
     */
    fun getWithdrawalCommission(): Observable<String> {
        val accountData = DbHelper.getInstance().getAccountData()
        val date = DateTimeUtils.getCurrentRFC1123Time()
        val body = "{\"get\":\"*\" }"
        val bodyHash = getMd5Hash(body)
        val stringToSign = generateAuthHeader("POST", bodyHash, "clients/vars", MemoryCache.getKey(), accountData?.getAccessKeyId(), date)
        return API.getApi().getConfiguration(stringToSign.trim(), getMd5Hash("{\"get\":\"*\" }"), date, "{\"get\":\"*\" }")
                .subscribeOn(Schedulers.io())
                .map(WithdrawalCommissionMapper)
                .observeOn(AndroidSchedulers.mainThread())
    }

    // The API request methods for bons and clients,
    // the short overloads of the transfer methods, plus the analytics and ETag helpers.
    fun acceptReferral(buyerId: String): Observable<Response<Any>> {
        // buyerId is quoted. The raw Response is returned on IO without mapping or the offline
        // check.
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

  /**
   * Sends the story id through the encrypted API and returns its dataResponse as an Int.
   */
  fun likeStory(bannerStoryId: Int): Observable<Int> {
    return API.getEncryptedApi().likeStory(BannerStoryRequest(bannerStoryId))
      .map { response ->
        response.dataResponse
      }
  }

  /**
   * Wraps the sum in GlobalCreditNetworkRequest for the encrypted API and returns dataResponse.
   */
  fun globalCredit(sum: String): Observable<GlobalCreditResponse> {
    val params = GlobalCreditNetworkRequest(sum)
    return API.getEncryptedApi().globalCredit(params)
      .map { response ->
        response.dataResponse
      }
  }

  fun sendRefusePlayWOF(): Observable<Result> {
    // Tells bons/wof that the user skips, using the body {"skip":true}.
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

  /**
   * observeOn(io) moves completion and error delivery to an IO thread, while subscription stays on
   * the caller's thread.
   */
  fun updateLang(): Completable {
    return API.getEncryptedApi().updateLang(LangRequest(getLang()))
      .observeOn(Schedulers.io())
      .toCompletable()
  }

  /**
   * The page size is 100 here, against 20 in getCoupons, and no signing is done here.
   */
  fun getGiftCoupons(pageNumber: Int, filter: Int): Observable<List<GiftCoupon>> {
    val body = CouponsRequest(pageNumber, 100, filter, getLang())
    return API.getEncryptedApi().getGiftCoupons(body).map { result -> result.dataResponse }
  }

  fun requestCreateBillFromMerchant(billIssuer: String,
                                    checksum: String,
                                    description: String,
                                    sum: String): Observable<CreateMerchantBillResponse> {

    // Issuer, checksum and description are escaped inside quotes. sum is escaped but inserted
    // unquoted, so it is expected to be numeric text; 250 gives "sum":250.
    val body = "{\"shopCustomQrCode\":\"true\",\"bill_customqr:issuer\":\"${escapeJson(billIssuer)}\",\"checksum\":\"${escapeJson(checksum)}\",\"description\":\"${escapeJson(description)}\",\"lang\":\"${getLang()}\",\"sum\":${escapeJson(sum)}}"

    val dateHeader = DateTimeUtils.getCurrentRFC1123Time()
    val accessKey = DbHelper.getInstance().getAccountData()?.accessKeyId
    val amzHeaderAuthorization = generateAuthHeader("POST", getMd5Hash(body),
      "clients/invoices", MemoryCache.getKey(), accessKey, dateHeader).trim { it <= ' ' }

    val observable = API.getApi().requestCreateBillFromMerchant(amzHeaderAuthorization,
      getMd5Hash(body), dateHeader, body)
    return getSafetyObservable(observable)
  }

  /**
   * Loads named content from clients/content in the current language and unwraps dataResponse
   * after the wrapper.
   */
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

  /**
   * direction is sent as a quoted string, so 1 gives "direction":"1"; from and to are quoted as
   * given.
   */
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

  /**
   * Same content-request shape as getContent, but through the getCreditInfo API method.
   */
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

  /**
   * Loads the named content block in the current language and unwraps dataResponse on the main
   * thread.
   */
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

  /**
   * Forwards to AnalyticsManager for the application instance; no network request is built here.
   */
  fun sendAnalytics(analyticsType: AnalyticsType, eventName: String, eventValues: HashMap<String, Any>?) {
    AnalyticsManager.getInstance(App.get()).trackEvent(analyticsType, eventName, eventValues)
  }

  @Throws(RuntimeException::class)
  internal fun <T> setEtagHash(response: Response<T>, key: String): T {

    // HTTP 304 becomes RuntimeException("304"), so a not-modified reply surfaces as an error to
    // the subscriber.
    if (response.code() == 304) {
      throw RuntimeException("304")
    }
    // A present ETag header is saved with Prefs.setHashByKey under key. The body is then
    // force-unwrapped, so an empty body throws NullPointerException.
    val etag = response.headers()["ETag"]
    if (etag != null) {
      Prefs.setHashByKey(key, etag)
    }

    return response.body()!!
  }

  /**
   * Two-argument form that passes a null isGroup, which selects the body with id and without
   * any_deposit.
   */
  fun confirmEmoneyTransfer(s: String, l: Long?): Observable<EmoneyConfirmResponseData> {
    return confirmEmoneyTransfer(s, l, null)
  }

  /**
   * Passes a null comment, which setDesc receives as null.
   */
  fun createTelcellTransfer(s: String, s1: String): Observable<EmoneyResponseData> {
    return createTelcellTransfer(s, s1, null)
  }
}
