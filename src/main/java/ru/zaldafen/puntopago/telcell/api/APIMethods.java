/*
 * Declares the client's HTTP calls as a Retrofit 2 interface, where each method returns an RxJava
 * 1 Observable or Single that sends its request when subscribed. Most calls are form-encoded
 * POSTs: the caller builds a JSON string for the single "data" field and supplies the
 * Authorization, Content-Md5 and Date header values. Many methods share one path and differ only
 * in the response type they declare. So the JSON the caller sends has to match the model its
 * chosen method parses. A smaller group posts a typed or string @Body and takes no header
 * parameters. Several wrap the result in Response so callers can read the status and headers for
 * If-None-Match caching.
 */
package ru.zaldafen.puntopago.telcell.api;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ru.zaldafen.puntopago.telcell.db.BonGroup;
import ru.zaldafen.puntopago.telcell.db.BonShop;
import ru.zaldafen.puntopago.telcell.db.banner.Banner;
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon;
import ru.zaldafen.puntopago.telcell.fragments.global_credit.GlobalCreditResponse;
import ru.zaldafen.puntopago.telcell.models.AccountData;
import ru.zaldafen.puntopago.telcell.models.ActivatePostponedInvoiceResponse;
import ru.zaldafen.puntopago.telcell.models.AddFavoriteResponse;
import ru.zaldafen.puntopago.telcell.models.AdditionalData;
import ru.zaldafen.puntopago.telcell.models.BillsRequset;
import ru.zaldafen.puntopago.telcell.models.BonPursePrecheck;
import ru.zaldafen.puntopago.telcell.models.CancelPaymentBillResponse;
import ru.zaldafen.puntopago.telcell.models.CarFinesElement;
import ru.zaldafen.puntopago.telcell.models.CitizenInfo;
import ru.zaldafen.puntopago.telcell.models.ClientBill;
import ru.zaldafen.puntopago.telcell.models.ClientBillsResponseData;
import ru.zaldafen.puntopago.telcell.models.Content;
import ru.zaldafen.puntopago.telcell.models.CouponViewed;
import ru.zaldafen.puntopago.telcell.models.CouponsDataResponse;
import ru.zaldafen.puntopago.telcell.models.CouponsRequest;
import ru.zaldafen.puntopago.telcell.models.CustomScenarioResponse;
import ru.zaldafen.puntopago.telcell.models.DataResponse;
import ru.zaldafen.puntopago.telcell.models.DataResponseWithErrors;
import ru.zaldafen.puntopago.telcell.models.DeleteBonusCardResponse;
import ru.zaldafen.puntopago.telcell.models.EanCodeResponse;
import ru.zaldafen.puntopago.telcell.models.EmoneyConfirmResponse;
import ru.zaldafen.puntopago.telcell.models.EvocoWithdrawalRequest;
import ru.zaldafen.puntopago.telcell.models.EvocoWithdrawalResponse;
import ru.zaldafen.puntopago.telcell.models.ExpressPaymentRequest;
import ru.zaldafen.puntopago.telcell.models.ExpressPaymentResponse;
import ru.zaldafen.puntopago.telcell.models.FavDebtResult;
import ru.zaldafen.puntopago.telcell.models.FavoriteStatusForHistoryResponse;
import ru.zaldafen.puntopago.telcell.models.FavoritesGroupDataResponse;
import ru.zaldafen.puntopago.telcell.models.FoundFavoriteResponse;
import ru.zaldafen.puntopago.telcell.models.GiftCardResponse;
import ru.zaldafen.puntopago.telcell.models.GlobalCreditNetworkRequest;
import ru.zaldafen.puntopago.telcell.models.Goods;
import ru.zaldafen.puntopago.telcell.models.GoodsHistory;
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount;
import ru.zaldafen.puntopago.telcell.models.LangRequest;
import ru.zaldafen.puntopago.telcell.models.LicenseRequest;
import ru.zaldafen.puntopago.telcell.models.LicenseResponse;
import ru.zaldafen.puntopago.telcell.models.NewCouponsCount;
import ru.zaldafen.puntopago.telcell.models.NewCouponsCountReq;
import ru.zaldafen.puntopago.telcell.models.NewNotificationsCount;
import ru.zaldafen.puntopago.telcell.models.NotificationResponse;
import ru.zaldafen.puntopago.telcell.models.NotificationSettingResponse;
import ru.zaldafen.puntopago.telcell.models.OnlineCreditResponse;
import ru.zaldafen.puntopago.telcell.models.OvirResponse;
import ru.zaldafen.puntopago.telcell.models.PaymentHistoryItemData;
import ru.zaldafen.puntopago.telcell.models.PayoutResult;
import ru.zaldafen.puntopago.telcell.models.PersonalData;
import ru.zaldafen.puntopago.telcell.models.PersonalDataRequest;
import ru.zaldafen.puntopago.telcell.models.PersonificationActiveRequest;
import ru.zaldafen.puntopago.telcell.models.RefreshBillSubscriptionResponse;
import ru.zaldafen.puntopago.telcell.models.RemindSmsResponse;
import ru.zaldafen.puntopago.telcell.models.RequestResultResponse;
import ru.zaldafen.puntopago.telcell.models.ResultResponse;
import ru.zaldafen.puntopago.telcell.models.RoadPoliceResponse;
import ru.zaldafen.puntopago.telcell.models.ShareBonusCardResponse;
import ru.zaldafen.puntopago.telcell.models.ShopLocation;
import ru.zaldafen.puntopago.telcell.models.UserPersonificationResponse;
import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmReceiptResponse;
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse;
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse;
import ru.zaldafen.puntopago.telcell.models.autopayment.AutoPaymentResponse;
import ru.zaldafen.puntopago.telcell.models.autopayment.AutoPaymentsResponse;
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyAccount;
import ru.zaldafen.puntopago.telcell.models.banner.BannerResult;
import ru.zaldafen.puntopago.telcell.models.banner.BannerStoryRequest;
import ru.zaldafen.puntopago.telcell.models.bills.TipConfirmResponse;
import ru.zaldafen.puntopago.telcell.models.bon.BonActiveCouponsResponse;
import ru.zaldafen.puntopago.telcell.models.bon.BonBalance;
import ru.zaldafen.puntopago.telcell.models.bon.BonMiningMethodsListResponse;
import ru.zaldafen.puntopago.telcell.models.bon.BonPurseConfirmResponse;
import ru.zaldafen.puntopago.telcell.models.bon.BonTransactionConfirm;
import ru.zaldafen.puntopago.telcell.models.bon.BonTransactionPrecheck;
import ru.zaldafen.puntopago.telcell.models.bon.BonWeekRating;
import ru.zaldafen.puntopago.telcell.models.bon.BonWheelOfFortuneItemsResponse;
import ru.zaldafen.puntopago.telcell.models.bon.BonWheelOfFortuneWinning;
import ru.zaldafen.puntopago.telcell.models.bon.BonYearRating;
import ru.zaldafen.puntopago.telcell.models.bon.CheckUserWinnerOfWeekResponse;
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods;
import ru.zaldafen.puntopago.telcell.models.bon.MinerWinner;
import ru.zaldafen.puntopago.telcell.models.bon.WheelOfFortuneAvailableResponse;
import ru.zaldafen.puntopago.telcell.models.bonus_cards.AddBonusCardResponse;
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardBalanceResponse;
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardListResponse;
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardsMerchResponse;
import ru.zaldafen.puntopago.telcell.models.bonus_cards.CreateNewBonusCardResponse;
import ru.zaldafen.puntopago.telcell.models.car.AddDataToProfileResponse;
import ru.zaldafen.puntopago.telcell.models.car.CarDeletedResponse;
import ru.zaldafen.puntopago.telcell.models.car.CarModels;
import ru.zaldafen.puntopago.telcell.models.car.CarParkingEndTimeResponse;
import ru.zaldafen.puntopago.telcell.models.cards.response.CardInfoResponse;
import ru.zaldafen.puntopago.telcell.models.checkResponse.Result;
import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationResponse;
import ru.zaldafen.puntopago.telcell.models.confirmform.res.FormResponse;
import ru.zaldafen.puntopago.telcell.models.confirmform.res.status.CurrentPersonificationStatus;
import ru.zaldafen.puntopago.telcell.models.contact.ContactRequisiteResponse;
import ru.zaldafen.puntopago.telcell.models.email.EmailResponse;
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmEmailResponse;
import ru.zaldafen.puntopago.telcell.models.history.MonthlyInfo;
import ru.zaldafen.puntopago.telcell.models.ident.IdentResponse;
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse;
import ru.zaldafen.puntopago.telcell.models.ident.step_2.AppDocsResponse;
import ru.zaldafen.puntopago.telcell.models.iiko.IikoResponse;
import ru.zaldafen.puntopago.telcell.models.ineco.InecoSelectorCustomApiResponse;
import ru.zaldafen.puntopago.telcell.models.merchant.CreateMerchantBillResponse;
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsResponse;
import ru.zaldafen.puntopago.telcell.models.my_costs.CostsStatistic;
import ru.zaldafen.puntopago.telcell.models.nfc.SendCashCodeResponse;
import ru.zaldafen.puntopago.telcell.models.office.BranchOfficeRes;
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityResponse;
import ru.zaldafen.puntopago.telcell.models.payment.SelectorDetailsData;
import ru.zaldafen.puntopago.telcell.models.payment.cancel.CancelGroupBillsResponseItem;
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem;
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryRequestData;
import ru.zaldafen.puntopago.telcell.models.payment.history.terminal.TerminalHistoryResponseData;
import ru.zaldafen.puntopago.telcell.models.personification.PersonificationStatusRequest;
import ru.zaldafen.puntopago.telcell.models.products.ProductsData;
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment;
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoriteProduct;
import ru.zaldafen.puntopago.telcell.models.referral.DeleteReferralResponse;
import ru.zaldafen.puntopago.telcell.models.referral.InviteReferralFriendResponse;
import ru.zaldafen.puntopago.telcell.models.referral.ReferralListResponse;
import ru.zaldafen.puntopago.telcell.models.statics.StaticRefsResponse;
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData;

import rx.Observable;
import rx.Single;

/**
 * Retrofit builds the implementation from these annotations, so each method's verb, path, encoding
 * and parameter annotations are its whole request contract. Relative paths resolve against the
 * base URL of the Retrofit instance that creates this interface. For methods returning a bare
 * model, a non-2xx status reaches the subscriber through onError. For methods returning Response,
 * it arrives as a value whose code must be checked.
 */
public interface APIMethods {

    /**
     * This is the signed form pattern used by most methods below: three caller-made header values
     * plus the JSON text in "data". Field values are URL-encoded by Retrofit by default, so the
     * JSON must be passed raw, not pre-encoded. Otherwise it would be encoded twice.
     */
    @FormUrlEncoded
    @POST("clients/vars")
    Observable<ConfigurationResponse> getConfiguration(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                       @Header("Date") String datetime, @Field("data") String data);

    /**
     * This is the only form-encoded call here with no Authorization header, so it can be made
     * before the client holds a credential. It still needs the Content-Md5 and Date values. Its
     * reply is parsed into AccountData, the same model used by confirmAccount, changePhone and
     * changeNumberSms.
     */
    @FormUrlEncoded
    @POST("clients/auth")
    Observable<AccountData> register(@Header("Content-Md5") String signature, @Header("Date") String datetime, @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/token")
    Observable<retrofit.client.Response> putGCMToken(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                           @Header("Date") String datetime, @Field("data") String json);

    /**
     * The reply model matches register. Code reading AccountData must therefore handle both the
     * registration reply and the activation reply from clients/activate.
     */
    @FormUrlEncoded
    @POST("clients/activate")
    Observable<AccountData> confirmAccount(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                 @Header("Date") String datetime, @Field("data") String json);

    /**
     * clients/appident is shared with identUserInApp, getUserPersonification,
     * getUserPersonificationStatus and sendAppDocs, and each parses the reply into a different
     * type. The path alone does not separate them, so the JSON sent decides which shape comes
     * back.
     */
    @FormUrlEncoded
    @POST("clients/appident")
    Observable<IdentResponse> identRequest(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                 @Header("Date") String datetime, @Field("data") String json);

    /**
     * This has the same path, headers and return type as changeNumberSms, so at the HTTP level the
     * two are interchangeable. Any difference between their uses lies only in the JSON string each
     * caller builds.
     */
    @FormUrlEncoded
    @POST("clients/changePhone")
    Observable<AccountData> changePhone(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                     @Header("Date") String datetime, @Field("data") String json);

    /**
     * This is a duplicate of changePhone's request shape. Changing one method's path or model
     * without the other splits two calls that now hit the same endpoint and parse the same
     * AccountData.
     */
    @FormUrlEncoded
    @POST("clients/changePhone")
    Observable<AccountData> changeNumberSms(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                        @Header("Date") String datetime, @Field("data") String json);

    /**
     * deposit/partners is also the path for confirmPayout and getPayoutInfo, which parse
     * PayoutResult, and for globalCredit, which posts a typed body without header parameters. This
     * method parses the reply as ContactRequisiteResponse.
     */
    @FormUrlEncoded
    @POST("deposit/partners")
    Observable<ContactRequisiteResponse> contactRequest(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                            @Header("Date") String datetime, @Field("data") String json);

    /**
     * Posts the signed JSON to clients/subscriptions. This is the only method on that path, so its
     * response model is the sole contract for what the reply holds.
     */
    @FormUrlEncoded
    @POST("clients/subscriptions")
    Observable<RefreshBillSubscriptionResponse> refreshBIllSubscription(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                        @Header("Date") String datetime, @Field("data") String json);

    /**
     * clients/giftcards also serves createGiftCard and acceptGiftCard. Those two parse the reply
     * into DataResponse<Result>, while this list call parses a GiftCardResponse directly, without
     * the DataResponse wrapper.
     */
    @FormUrlEncoded
    @POST("clients/giftcards")
    Observable<GiftCardResponse> getGiftCardList(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature, @Header("Date") String datetime, @Field("data") String json);

    /**
     * clients/history is shared with getMonthlyInfo, paymentHistory, getTerminalPaymentsHistory,
     * getCostsForDirection, getExpressPayments and checkPlusFiveDialog. Here the reply is read as
     * a DataResponse holding one PaymentHistoryItem, not a list.
     */
    @FormUrlEncoded
    @POST("clients/history")
    Observable<DataResponse<PaymentHistoryItem>> getArmServicesCheckInfo(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature, @Header("Date") String datetime, @Field("data") String json);

    /**
     * createGiftCard and acceptGiftCard have identical signatures and reply types. Only the JSON
     * in "data" tells the two actions apart.
     */
    @FormUrlEncoded
    @POST("clients/giftcards")
    Observable<DataResponse<Result>> createGiftCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature, @Header("Date") String datetime, @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/giftcards")
    Observable<DataResponse<Result>> acceptGiftCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature, @Header("Date") String datetime, @Field("data") String json);


    //Balance
    @FormUrlEncoded
    @POST("clients/accounts")
    Observable<EmoneyAccount> getMyBalance(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                           @Header("Date") String datetime, @Field("clientId") String clientId, @Field("data") String json);

    @POST("clients/accounts")
    Observable<EmoneyAccount> getMyBalance(@Field("clientId") String clientId, @Field("data") String json);

    /**
     * Posts to clients/lfilials with the signed form and reads a list of ShopLocation inside
     * DataResponse. getBranchOffice reaches the same path with a GET carrying only a lang query
     * and an ETag.
     */
    @FormUrlEncoded
    @POST("clients/lfilials")
    Observable<DataResponse<List<ShopLocation>>> getGpsPushes(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                              @Header("Date") String datetime, @Field("data") String json);

    /**
     * clients/pushhistory is shared with getNotificationViewCount, getNotificationHistoryPage,
     * hideNotification and deleteAllNotifications. This call parses its reply as
     * StaticRefsResponse, the same model that getStaticRefs reads from clients/static.
     */
    @FormUrlEncoded
    @POST("clients/pushhistory")
    Observable<StaticRefsResponse> setNotivicationView(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                       @Header("Date") String datetime, @Field("data") String json);

    /**
     * clients/bonuscards serves this method and seven others: addBonusCard, getBonusCardList,
     * createNewBonusCard, deleteBonusCard, shareBonusCard, getBonusCardsMerch and
     * acceptSharedBonusCard. The JSON payload is what separates them.
     */
    @FormUrlEncoded
    @POST("clients/bonuscards")
    Observable<BonusCardBalanceResponse> getBonusCardBalance(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                             @Header("Date") String datetime, @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/bonuscards")
    Observable<AddBonusCardResponse> addBonusCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                  @Header("Date") String datetime, @Field("data") String json);

    /**
     * The first argument is sent as If-None-Match, the ETag from an earlier reply, which makes the
     * request conditional. Retrofit drops a header whose value is null, so passing null fetches
     * unconditionally. Because the result is wrapped in Response, a 304 arrives as a value whose
     * body() is null, so callers must check code() before reading the body.
     */
    @FormUrlEncoded
    @POST("clients/bonuscards")
    Observable<Response<BonusCardListResponse>> getBonusCardList(@Header("If-None-Match") String eTag,
                                                                 @Header("Authorization") String authHeader,
                                                                 @Header("Content-Md5") String signature,
                                                                 @Header("Date") String datetime,
                                                                 @Field("data") String json);

    /**
     * Unlike addBonusCard, which parses AddBonusCardResponse directly, this call wraps
     * CreateNewBonusCardResponse in DataResponse. The two creation-style calls on the same path
     * therefore need different unwrapping.
     */
    @FormUrlEncoded
    @POST("clients/bonuscards")
    Observable<DataResponse<CreateNewBonusCardResponse>> createNewBonusCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                                            @Header("Date") String datetime, @Field("data") String json);

    /**
     * Posts the delete request to the shared bonus-card path and parses the reply straight into
     * DeleteBonusCardResponse, without a DataResponse wrapper.
     */
    @FormUrlEncoded
    @POST("clients/bonuscards")
    Observable<DeleteBonusCardResponse> deleteBonusCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                        @Header("Date") String datetime, @Field("data") String json);

    /**
     * shareBonusCard and acceptSharedBonusCard declare the same reply type on the same path. Both
     * read DataResponse<ShareBonusCardResponse>, and only the JSON sent distinguishes sharing from
     * accepting.
     */
    @FormUrlEncoded
    @POST("clients/bonuscards")
    Observable<DataResponse<ShareBonusCardResponse>> shareBonusCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                                    @Header("Date") String datetime, @Field("data") String json);

    /**
     * unlinkCreditCard and renameCreditCard both return ResultResponse, the same generic result
     * model used by several favorites calls. Callers get a status-style reply rather than card
     * details.
     */
    @FormUrlEncoded
    @POST("deposit/cardunlink")
    Observable<ResultResponse> unlinkCreditCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                @Header("Date") String datetime, @Field("data") String json);

    /**
     * bindCreditCard and replenishFromCreditCard post to different paths, deposit/cardlink and
     * deposit/card, but both parse CardInfoResponse. Code handling that model serves both flows.
     */
    @FormUrlEncoded
    @POST("deposit/cardlink")
    Observable<CardInfoResponse> bindCreditCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                @Header("Date") String datetime, @Field("data") String json);

    @FormUrlEncoded
    @POST("deposit/cardchange")
    Observable<ResultResponse> renameCreditCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                @Header("Date") String datetime, @Field("data") String json);

    @FormUrlEncoded
    @POST("deposit/card")
    Observable<CardInfoResponse> replenishFromCreditCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                         @Header("Date") String datetime, @Field("data") String json);

    /**
     * clients/invoices is shared with activatePostponedInvoice, getClientBills,
     * createQrTelcellBill, getClientBill, getNewBillsCount, requestCreateBillFromMerchant,
     * sendNFCData and getEanCode. This method reads the reply as IikoResponse.
     */
    @FormUrlEncoded
    @POST("clients/invoices")
    Observable<IikoResponse> IikoPayment(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                         @Header("Date") String datetime, @Field("data") String json);

    /**
     * The invoice reply is read inside the DataResponse wrapper, unlike getClientBills on the same
     * path, which parses ClientBillsResponseData directly.
     */
    @FormUrlEncoded
    @POST("clients/invoices")
    Observable<DataResponse<ActivatePostponedInvoiceResponse>> activatePostponedInvoice(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                             @Header("Date") String datetime, @Field("data") String json);

    /**
     * This is the create half of a pair. It parses EmoneyResponseData, while confirmEmoneyTransfer
     * on the same path parses EmoneyConfirmResponse. The same create/confirm split of models
     * repeats for payments/purse, payments/card2, payments/bank and payments/invoice.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<EmoneyResponseData> createEmoneyTransfer(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                        @Header("Date") String datetime, @Field("data") String json);

    /**
     * This is the confirm half for payments/service. The request shape is identical to the create
     * call, so the JSON built by the caller decides whether the server treats it as a
     * confirmation.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<EmoneyConfirmResponse> confirmEmoneyTransfer(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                            @Header("Date") String datetime, @Field("data") String json);

    /**
     * Wallet-to-wallet create step on payments/purse. checkPhoneNumber posts to the same path but
     * reads PayoutResult instead of EmoneyResponseData.
     */
    @FormUrlEncoded
    @POST("payments/purse")
    Observable<EmoneyResponseData> createTelcellTransfer(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                         @Header("Date") String datetime, @Field("data") String json);

    /**
     * Confirm step for payments/purse. It parses the same EmoneyConfirmResponse model as the other
     * confirm calls, so one confirmation handler can serve every transfer type.
     */
    @FormUrlEncoded
    @POST("payments/purse")
    Observable<EmoneyConfirmResponse> confirmTelcellTransfer(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                             @Header("Date") String datetime, @Field("data") String json);

    /**
     * Create step of the card-to-card pair on payments/card2. It returns the shared
     * EmoneyResponseData used by every create call in this group.
     */
    @FormUrlEncoded
    @POST("payments/card2")
    Observable<EmoneyResponseData> createCardToCard(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                    @Header("Date") String datetime, @Field("data") String json);

    /**
     * Confirm step for payments/card2. The only thing separating it from createCardToCard is the
     * JSON payload and the reply model it parses.
     */
    @FormUrlEncoded
    @POST("payments/card2")
    Observable<EmoneyConfirmResponse> confirmCardToCardTransfer(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                                @Header("Date") String datetime, @Field("data") String json);

    /**
     * Create step for transfers to a bank account on payments/bank, again parsed as
     * EmoneyResponseData.
     */
    @FormUrlEncoded
    @POST("payments/bank")
    Observable<EmoneyResponseData> createToAnyBankAccount(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                          @Header("Date") String datetime, @Field("data") String json);

    /**
     * Confirm step for payments/bank. Its signature is identical to the create call, so swapping
     * the two methods would still compile but parse the wrong reply model.
     */
    @FormUrlEncoded
    @POST("payments/bank")
    Observable<EmoneyConfirmResponse> confirmToAnyBankAccountTransfer(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                                      @Header("Date") String datetime, @Field("data") String json);

    /**
     * This call takes a plain String body and no header parameters. How that String is written to
     * the wire is decided by the converter registered on the Retrofit instance, not here. The
     * Response wrapper exposes status and headers, but this call sends no If-None-Match value.
     */
    @POST("services/products")
    Observable<Response<ProductsData>> getOperators(@Body String json);

    /**
     * payments/service is the most shared path here, covering many custom-scenario calls that each
     * parse their own model. Adding a scenario therefore means adding a method whose return type
     * matches the reply produced by the JSON it sends.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<EmoneyResponseData> customApiGai(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                @Header("Date") String datetime, @Field("data") String json);

    /**
     * This form-signed call and customApiMunicipality2021 both return
     * DataResponse<MunicipalityResponse>. Callers can move between them without changing how the
     * reply is read.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<DataResponse<MunicipalityResponse>> customApiMunucipality(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                @Header("Date") String datetime, @Field("data") String json);

    /**
     * Takes a raw HashMap as the body and no header parameters. The converter serialises the map's
     * entries, so the keys and values the caller puts in form the request directly, with no
     * separate JSON string or "data" field.
     */
    @POST("payments/service")
    Observable<DataResponse<MunicipalityResponse>> customApiMunicipality2021(@Body HashMap data);

    /**
     * Reads the scenario reply as DataResponse<InecoSelectorCustomApiResponse>. Only the JSON
     * payload ties this request to that shape on the shared payments/service path.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<DataResponse<InecoSelectorCustomApiResponse>> customApiRequest(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                                              @Header("Date") String datetime, @Field("data") String json);

    /**
     * This is the body-only counterpart on payments/service. It sends a String body with no header
     * parameters and parses SelectorDetailsData without any wrapper.
     */
    @POST("payments/service")
    Observable<SelectorDetailsData> customApi(@Body String body);

    /**
     * Returns CustomScenarioResponse inside the plain DataResponse wrapper. customShantTV reads
     * the same payload type through DataResponseWithErrors, so the two replies are unwrapped
     * differently.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<DataResponse<CustomScenarioResponse>> customArmenianMobile(@Header("Authorization") String authHeader,
                                                                          @Header("Content-Md5") String signature,
                                                                          @Header("Date") String datetime,
                                                                          @Field("data") String json);

    /**
     * Uses DataResponseWithErrors rather than DataResponse around CustomScenarioResponse. Callers
     * must read errors through that wrapper's own fields.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<DataResponseWithErrors<CustomScenarioResponse>> customShantTV(@Header("Authorization") String authHeader,
                                                                             @Header("Content-Md5") String signature,
                                                                             @Header("Date") String datetime,
                                                                             @Field("data") String json);

    /**
     * Parses a scenario reply from payments/service straight into MogoUserCreditsResponse, without
     * a DataResponse wrapper.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<MogoUserCreditsResponse> getUserMogoCreditData(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                              @Header("Date") String datetime, @Field("data") String json);

    /**
     * This is another signed payments/service call. Its reply model, RemindSmsResponse, is the
     * only thing in this declaration that ties it to its scenario.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<RemindSmsResponse> requestRemindSms(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                       @Header("Date") String datetime, @Field("data") String json);

    /**
     * The parking scenario parses RoadPoliceResponse from payments/service, while customApiGai on
     * the same path parses EmoneyResponseData.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<RoadPoliceResponse> customApiParking(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                           @Header("Date") String datetime, @Field("data") String json);

    /**
     * Reads ArmReceiptResponse from payments/service. getArmServicesCheckInfo instead reads a
     * PaymentHistoryItem from clients/history.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<ArmReceiptResponse> customApiForArm(@Header("Authorization") String authHeader,
                                                   @Header("Content-Md5") String signature,
                                                   @Header("Date") String datetime,
                                                   @Field("data") String json);

    /**
     * This form-signed overload and the BillsRequset overload share a path and a reply type. Java
     * picks the overload by its arguments: four Strings select this one, and a single BillsRequset
     * selects the body version.
     */
    @FormUrlEncoded
    @POST("clients/invoices")
    Observable<ClientBillsResponseData> getClientBills(@Header("Authorization") String authHeader,
                                                       @Header("Content-Md5") String signature,
                                                       @Header("Date") String datetime,
                                                       @Field("data") String json);

    /**
     * This overload takes a typed body and no header parameters, so the converter serialises the
     * BillsRequset fields as the request body.
     */
    @POST("clients/invoices")
    Observable<ClientBillsResponseData> getClientBills(@Body BillsRequset requset);

    /**
     * Single-bill cancel on payments/invoice, parsed as CancelPaymentBillResponse.
     * deleteAllNotifications reads the same model from clients/pushhistory.
     */
    @FormUrlEncoded
    @POST("payments/invoice")
    Observable<CancelPaymentBillResponse> cancelPaymentBill(@Header("Authorization") String authHeader,
                                                            @Header("Content-Md5") String signature,
                                                            @Header("Date") String datetime,
                                                            @Field("data") String json);

    /**
     * This group variant posts to batch/request and expects the reply body to be a JSON array,
     * parsed into a List of CancelGroupBillsResponseItem rather than a wrapper object.
     */
    @FormUrlEncoded
    @POST("batch/request")
    Observable<List<CancelGroupBillsResponseItem>> cancelGroupPaymentBill(@Header("Authorization") String authHeader,
                                                            @Header("Content-Md5") String signature,
                                                            @Header("Date") String datetime,
                                                            @Field("data") String json);

    /**
     * Create step for paying a bill on payments/invoice. The same path also carries
     * cancelPaymentBill, confirmPaymentBill and confirmPaymentTip, each with its own reply model.
     */
    @FormUrlEncoded
    @POST("payments/invoice")
    Observable<EmoneyResponseData> payForPaymentBill(@Header("Authorization") String authHeader,
                                                     @Header("Content-Md5") String signature,
                                                     @Header("Date") String datetime,
                                                     @Field("data") String json);

    /**
     * Confirm step for bill payment. It shares EmoneyConfirmResponse with the transfer confirm
     * calls, keeping bill and transfer confirmations on one model.
     */
    @FormUrlEncoded
    @POST("payments/invoice")
    Observable<EmoneyConfirmResponse> confirmPaymentBill(@Header("Authorization") String authHeader,
                                                         @Header("Content-Md5") String signature,
                                                         @Header("Date") String datetime,
                                                         @Field("data") String json);

    /**
     * The tip confirmation reuses payments/invoice and the same signed form, but reads
     * TipConfirmResponse instead of EmoneyConfirmResponse.
     */
    @FormUrlEncoded
    @POST("payments/invoice")
    Observable<TipConfirmResponse> confirmPaymentTip(@Header("Authorization") String authHeader,
                                                     @Header("Content-Md5") String signature,
                                                     @Header("Date") String datetime,
                                                     @Field("data") String json);

    /**
     * PayoutResult is parsed from three paths: here from payments/purse, from clients/invoices by
     * createQrTelcellBill, and from deposit/partners by confirmPayout and getPayoutInfo. Changes
     * to that model affect all four calls.
     */
    @FormUrlEncoded
    @POST("payments/purse")
    Observable<PayoutResult> checkPhoneNumber(@Header("Authorization") String authHeader,
                                              @Header("Content-Md5") String signature,
                                              @Header("Date") String datetime,
                                              @Field("data") String json);

    /**
     * This call creates a bill on the shared clients/invoices path but reads it as PayoutResult,
     * the same model as the payout calls.
     */
    @FormUrlEncoded
    @POST("clients/invoices")
    Observable<PayoutResult> createQrTelcellBill(@Header("Authorization") String authHeader,
                                              @Header("Content-Md5") String signature,
                                              @Header("Date") String datetime,
                                              @Field("data") String json);

    /**
     * confirmPayout and getPayoutInfo have identical signatures, paths and reply types. Only the
     * JSON payload differs between them.
     */
    @FormUrlEncoded
    @POST("deposit/partners")
    Observable<PayoutResult> confirmPayout(@Header("Authorization") String authHeader,
                                           @Header("Content-Md5") String signature,
                                           @Header("Date") String datetime,
                                           @Field("data") String json);

    @FormUrlEncoded
    @POST("deposit/partners")
    Observable<PayoutResult> getPayoutInfo(@Header("Authorization") String authHeader,
                                           @Header("Content-Md5") String signature,
                                           @Header("Date") String datetime,
                                           @Field("data") String json);

    /**
     * bons/promo is shared by getBonShopsList, getBonGroupsList, getBonGoodsList and
     * getGoodsPurchasedCountList. Each reads a list inside DataResponse, and the element type
     * follows from the JSON sent.
     */
    @FormUrlEncoded
    @POST("bons/promo")
    Observable<DataResponse<List<BonShop>>> getBonShopsList(@Header("Authorization") String authHeader,
                                                            @Header("Content-Md5") String signature,
                                                            @Header("Date") String datetime,
                                                            @Field("data") String json);

    /**
     * Reads BonGroup entries from the same bons/promo path. BonGroup and BonShop come from the db
     * package, so the parsed items use those db types directly.
     */
    @FormUrlEncoded
    @POST("bons/promo")
    Observable<DataResponse<List<BonGroup>>> getBonGroupsList(@Header("Authorization") String authHeader,
                                                              @Header("Content-Md5") String signature,
                                                              @Header("Date") String datetime,
                                                              @Field("data") String json);

    /**
     * A conditional fetch of the goods list. The ETag comes first, a null value omits
     * If-None-Match, and a 304 arrives as a Response with a null body, so the code must be checked
     * before unwrapping DataResponse.
     */
    @FormUrlEncoded
    @POST("bons/promo")
    Observable<Response<DataResponse<List<Goods>>>> getBonGoodsList(@Header("If-None-Match") String eTag,
                                                                     @Header("Authorization") String authHeader,
                                                                    @Header("Content-Md5") String signature,
                                                                    @Header("Date") String datetime,
                                                                    @Field("data") String json);

    /**
     * Returns purchase counts per item as a list inside DataResponse from the shared bons/promo
     * path.
     */
    @FormUrlEncoded
    @POST("bons/promo")
    Observable<DataResponse<List<GoodsPurchasedCount>>> getGoodsPurchasedCountList(@Header("Authorization") String authHeader,
                                                                                   @Header("Content-Md5") String signature,
                                                                                   @Header("Date") String datetime,
                                                                                   @Field("data") String json);

    /**
     * This is the only call on bons/history. It reads the goods history as a list inside
     * DataResponse.
     */
    @FormUrlEncoded
    @POST("bons/history")
    Observable<DataResponse<List<GoodsHistory>>> getBonGoodsHistory(@Header("Authorization") String authHeader,
                                                                    @Header("Content-Md5") String signature,
                                                                    @Header("Date") String datetime,
                                                                    @Field("data") String json);

    /**
     * bons/purchase carries a precheck and a confirm step, parsed as BonTransactionPrecheck and
     * BonTransactionConfirm. bons/purse follows the same two-step split.
     */
    @FormUrlEncoded
    @POST("bons/purchase")
    Observable<DataResponse<BonTransactionPrecheck>> bonPrecheck(@Header("Authorization") String authHeader,
                                                                 @Header("Content-Md5") String signature,
                                                                 @Header("Date") String datetime,
                                                                 @Field("data") String json);

    /**
     * Precheck step on bons/purse. Its model, BonPursePrecheck, sits in the models package rather
     * than models.bon, unlike the other bon replies.
     */
    @FormUrlEncoded
    @POST("bons/purse")
    Observable<DataResponse<BonPursePrecheck>> bonPursePrecheck(@Header("Authorization") String authHeader,
                                                                 @Header("Content-Md5") String signature,
                                                                 @Header("Date") String datetime,
                                                                 @Field("data") String json);

    /**
     * Confirm step for bons/purchase. Its request shape is identical to bonPrecheck, so the JSON
     * decides which step runs.
     */
    @FormUrlEncoded
    @POST("bons/purchase")
    Observable<DataResponse<BonTransactionConfirm>> bonConfirm(@Header("Authorization") String authHeader,
                                                               @Header("Content-Md5") String signature,
                                                               @Header("Date") String datetime,
                                                               @Field("data") String json);

    /**
     * Confirm step for bons/purse, parsed as BonPurseConfirmResponse inside DataResponse.
     */
    @FormUrlEncoded
    @POST("bons/purse")
    Observable<DataResponse<BonPurseConfirmResponse>> bonPurseConfirm(@Header("Authorization") String authHeader,
                                                               @Header("Content-Md5") String signature,
                                                               @Header("Date") String datetime,
                                                               @Field("data") String json);

    /**
     * A conditional fetch on clients/bonuscards with If-None-Match first. Retrofit omits the
     * header when the value is null, and a 304 reply comes back as a Response whose body is null.
     */
    @FormUrlEncoded
    @POST("clients/bonuscards")
    Observable<Response<BonusCardsMerchResponse>> getBonusCardsMerch(@Header("If-None-Match") String eTag,
                                                                     @Header("Authorization") String authHeader,
                                                                    @Header("Content-Md5") String signature,
                                                                    @Header("Date") String datetime,
                                                                    @Field("data") String json);

    /**
     * bonusCardPrecheck and bonusCardConfirm have identical signatures, path and reply type,
     * EmoneyConfirmResponse. Only the JSON sent separates the two steps.
     */
    @FormUrlEncoded
    @POST("deposit/sas")
    Observable<EmoneyConfirmResponse> bonusCardPrecheck(@Header("Authorization") String authHeader,
                                                     @Header("Content-Md5") String signature,
                                                     @Header("Date") String datetime,
                                                     @Field("data") String json);
    @FormUrlEncoded
    @POST("deposit/sas")
    Observable<EmoneyConfirmResponse> bonusCardConfirm(@Header("Authorization") String authHeader,
                                                    @Header("Content-Md5") String signature,
                                                    @Header("Date") String datetime,
                                                    @Field("data") String json);

    /**
     * bons/rating serves the week and year ratings, parsed as BonWeekRating and BonYearRating
     * respectively inside DataResponse.
     */
    @FormUrlEncoded
    @POST("bons/rating")
    Observable<DataResponse<BonWeekRating>> getBonMinersOfWeekList(@Header("Authorization") String authHeader,
                                                                   @Header("Content-Md5") String signature,
                                                                   @Header("Date") String datetime,
                                                                   @Field("data") String json);

    /**
     * This is the yearly counterpart on bons/rating. Its request signature is identical to the
     * weekly call, so the JSON selects the period.
     */
    @FormUrlEncoded
    @POST("bons/rating")
    Observable<DataResponse<BonYearRating>> getBonMinersOfYearList(@Header("Authorization") String authHeader,
                                                                   @Header("Content-Md5") String signature,
                                                                   @Header("Date") String datetime,
                                                                   @Field("data") String json);

    /**
     * A conditional fetch of bons/mining. The Response wrapper lets callers read the new ETag from
     * the headers and tell a 304 apart from a fresh body.
     */
    @FormUrlEncoded
    @POST("bons/mining")
    Observable<Response<BonMiningMethodsListResponse>> getBonMiningMethodsList(@Header("If-None-Match") String eTag,
                                                                                @Header("Authorization") String authHeader,
                                                                                @Header("Content-Md5") String signature,
                                                                                @Header("Date") String datetime,
                                                                                @Field("data") String json);

    /**
     * This is the only call on bons/balance. It reads BonBalance inside DataResponse.
     */
    @FormUrlEncoded
    @POST("bons/balance")
    Observable<DataResponse<BonBalance>> getBonBalance(@Header("Authorization") String authHeader,
                                                       @Header("Content-Md5") String signature,
                                                       @Header("Date") String datetime,
                                                       @Field("data") String json);

    /**
     * Reads active coupons from bons/stat inside DataResponse. It is the only method on that path.
     */
    @FormUrlEncoded
    @POST("bons/stat")
    Observable<DataResponse<BonActiveCouponsResponse>> getActiveBonCoupons(@Header("Authorization") String authHeader,
                                                                           @Header("Content-Md5") String signature,
                                                                           @Header("Date") String datetime,
                                                                           @Field("data") String json);

    /**
     * clients/favorites is shared by the add, edit, check, delete, group and list calls that
     * follow. Each reads a different model, so the JSON action must match the method chosen.
     */
    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<AddFavoriteResponse> addFavorite(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                           @Header("Date") String datetime, @Field("data") String json);

    /**
     * Edits on the shared favorites path return the generic ResultResponse, the same as
     * addFavoriteByPaymentId, deleteFavorite and the group update and delete calls.
     */
    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<ResultResponse> editFavorite(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                  @Header("Date") String datetime, @Field("data") String json);

    /**
     * Adds a favorite on the shared path but parses ResultResponse, while addFavorite parses
     * AddFavoriteResponse, so the two add calls need different handling of the reply.
     */
    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<ResultResponse> addFavoriteByPaymentId(@Header("Authorization") String authHeader,
                                                            @Header("Content-Md5") String signature,
                                                            @Header("Date") String datetime,
                                                            @Field("data") String json);

    /**
     * bons/favorites holds the goods favorites: add and delete read ResultResponse, and
     * getFavoriteGoodsList reads a list of FavoriteGoods inside DataResponse.
     */
    @FormUrlEncoded
    @POST("bons/favorites")
    Observable<ResultResponse> addFavoriteGoods(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                              @Header("Date") String datetime, @Field("data") String json);

    @FormUrlEncoded
    @POST("bons/favorites")
    Observable<DataResponse<List<FavoriteGoods>>> getFavoriteGoodsList(@Header("Authorization") String authHeader,
                                                                       @Header("Content-Md5") String signature,
                                                                       @Header("Date") String datetime,
                                                                       @Field("data") String json);

    @FormUrlEncoded
    @POST("bons/favorites")
    Observable<ResultResponse> deleteFavoriteGoods(@Header("Authorization") String authHeader,
                                                   @Header("Content-Md5") String signature,
                                                   @Header("Date") String datetime,
                                                   @Field("data") String json);

    /**
     * bons/weekWinner answers with CheckUserWinnerOfWeekResponse. The decision is sent separately
     * to bons/weekWinnerDecision by sendWeekWinnerDecision.
     */
    @FormUrlEncoded
    @POST("bons/weekWinner")
    Observable<CheckUserWinnerOfWeekResponse> checkIfUserIsWinnerOfWeek(@Header("Authorization") String authHeader,
                                                                        @Header("Content-Md5") String signature,
                                                                        @Header("Date") String datetime,
                                                                        @Field("data") String json);

    /**
     * This is the only call on bons/weekWinnerDecision. It reads RequestResultResponse.
     */
    @FormUrlEncoded
    @POST("bons/weekWinnerDecision")
    Observable<RequestResultResponse> sendWeekWinnerDecision(@Header("Authorization") String authHeader,
                                                             @Header("Content-Md5") String signature,
                                                             @Header("Date") String datetime,
                                                             @Field("data") String json);

    /**
     * checkFavorite and checkFavoriteStatusForHistory both query the shared favorites path but
     * parse different models, FoundFavoriteResponse and FavoriteStatusForHistoryResponse.
     */
    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<FoundFavoriteResponse> checkFavorite(@Header("Authorization") String authHeader,
                                                    @Header("Content-Md5") String signature,
                                                    @Header("Date") String datetime,
                                                    @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<FavoriteStatusForHistoryResponse> checkFavoriteStatusForHistory(@Header("Authorization") String authHeader,
                                                                      @Header("Content-Md5") String signature,
                                                                      @Header("Date") String datetime,
                                                                      @Field("data") String json);

    /**
     * Deletes a single favorite and reads ResultResponse, as deleteFavoriteGroup does on the same
     * path.
     */
    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<ResultResponse> deleteFavorite(@Header("Authorization") String authHeader,
                                              @Header("Content-Md5") String signature,
                                              @Header("Date") String datetime,
                                              @Field("data") String json);

    /**
     * getFavoriteById and createNewFavoriteGroup both parse FavoritePayment from
     * clients/favorites.
     */
    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<FavoritePayment> getFavoriteById(@Header("Authorization") String authHeader,
                                              @Header("Content-Md5") String signature,
                                              @Header("Date") String datetime,
                                              @Field("data") String json);

    /**
     * Reads FavDebtResult from the shared favorites path. This is the only method here that uses
     * that model.
     */
    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<FavDebtResult> getFavDebt(@Header("Authorization") String authHeader,
                                         @Header("Content-Md5") String signature,
                                         @Header("Date") String datetime,
                                         @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<ResultResponse> deleteFavoriteGroup(@Header("Authorization") String authHeader,
                                                   @Header("Content-Md5") String signature,
                                                   @Header("Date") String datetime,
                                                   @Field("data") String json);

    /**
     * updateFavoriteGroup and deleteFavoriteGroup have identical signatures and reply type. The
     * JSON is the only difference between them.
     */
    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<ResultResponse> updateFavoriteGroup(@Header("Authorization") String authHeader,
                                                   @Header("Content-Md5") String signature,
                                                   @Header("Date") String datetime,
                                                   @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<FavoritePayment> createNewFavoriteGroup(@Header("Authorization") String authHeader,
                                                   @Header("Content-Md5") String signature,
                                                   @Header("Date") String datetime,
                                                   @Field("data") String json);

    /**
     * Here If-None-Match is the fourth argument, after Date, while getBonusCardList and the other
     * ETag calls take it first. Since every parameter is a String, passing arguments in the other
     * order still compiles but sends values under the wrong headers.
     */
    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<Response<FavoriteProduct>> getFavorites(@Header("Authorization") String authHeader,
                                                       @Header("Content-Md5") String signature,
                                                       @Header("Date") String datetime,
                                                       @Header("If-None-Match") String tag, @Field("data") String json);

    /**
     * This follows the same argument order as getFavorites, with the ETag after Date. A null tag
     * omits the header, and a 304 comes back as a Response with a null body.
     */
    @FormUrlEncoded
    @POST("clients/favorites")
    Observable<Response<FavoritesGroupDataResponse>> getFavoriteGroupList(@Header("Authorization") String authHeader,
                                                       @Header("Content-Md5") String signature,
                                                       @Header("Date") String datetime,
                                                       @Header("If-None-Match") String tag, @Field("data") String json);


    /**
     * bons/wof serves getIsWheelPlayingAvailable, getWheelOfFortuneWinning, sendRefusePlayWOF and
     * getWheelOfFortuneItems. Each reads a different payload inside DataResponse.
     */
    @FormUrlEncoded
    @POST("bons/wof")
    Observable<DataResponse<WheelOfFortuneAvailableResponse>> getIsWheelPlayingAvailable(@Header("Authorization") String authHeader,
                                                       @Header("Content-Md5") String signature,
                                                       @Header("Date") String datetime,
                                                       @Field("data") String json);

    /**
     * Reads the wheel winning as BonWheelOfFortuneWinning from the shared bons/wof path.
     */
    @FormUrlEncoded
    @POST("bons/wof")
    Observable<DataResponse<BonWheelOfFortuneWinning>> getWheelOfFortuneWinning(@Header("Authorization") String authHeader,
                                                        @Header("Content-Md5") String signature,
                                                        @Header("Date") String datetime,
                                                        @Field("data") String json);


    /**
     * The refusal reply is read as DataResponse<Result>, the same wrapper and payload used by the
     * gift card create and accept calls.
     */
    @FormUrlEncoded
    @POST("bons/wof")
    Observable<DataResponse<Result>> sendRefusePlayWOF(@Header("Authorization") String authHeader,
                                                       @Header("Content-Md5") String signature,
                                                       @Header("Date") String datetime,
                                                       @Field("data") String json);


    /**
     * Reads the list of wheel items as BonWheelOfFortuneItemsResponse inside DataResponse.
     */
    @FormUrlEncoded
    @POST("bons/wof")
    Observable<DataResponse<BonWheelOfFortuneItemsResponse>> getWheelOfFortuneItems(@Header("Authorization") String authHeader,
                                                        @Header("Content-Md5") String signature,
                                                        @Header("Date") String datetime,
                                                        @Field("data") String json);

    /**
     * Posts to bons/weekRating and expects the body to be a bare JSON array of MinerWinner, with
     * no DataResponse wrapper.
     */
    @FormUrlEncoded
    @POST("bons/weekRating")
    Observable<List<MinerWinner>> getMinerOfWeekWinnersList(@Header("Authorization") String authHeader,
                                                                 @Header("Content-Md5") String signature,
                                                                 @Header("Date") String datetime,
                                                                 @Field("data") String json);

    /**
     * Sends a typed CouponViewed body with no header parameters to clients/coupons. That path is
     * shared with getCoupons, getGiftCoupons and getNewCouponsCount.
     */
    @POST("clients/coupons")
    Observable<ResultResponse> setCouponsViewed(@Body CouponViewed couponViewed);

    /**
     * This is the form-signed call on clients/coupons. It reads CouponsDataResponse directly,
     * while getGiftCoupons reads GiftCoupon entries inside DataResponse.
     */
    @FormUrlEncoded
    @POST("clients/coupons")
    Observable<CouponsDataResponse> getCoupons(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                               @Header("Date") String datetime, @Field("data") String json);

    /**
     * Reads MonthlyInfo from the shared clients/history path using the signed form.
     */
    @FormUrlEncoded
    @POST("clients/history")
    Observable<MonthlyInfo> getMonthlyInfo(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                           @Header("Date") String datetime, @Field("data") String json);

    /**
     * paymentHistory and getTerminalPaymentsHistory post the same PaymentHistoryRequestData to the
     * same path but parse different models. The fields the caller sets in the request decide which
     * reply shape is meant.
     */
    @POST("clients/history")
    Observable<PaymentHistoryItemData> paymentHistory(@Body PaymentHistoryRequestData request);

    /**
     * This is the terminal counterpart of paymentHistory. It has the same request type and path,
     * and reads the reply as TerminalHistoryResponseData.
     */
    @POST("clients/history")
    Observable<TerminalHistoryResponseData> getTerminalPaymentsHistory(@Body PaymentHistoryRequestData request);

    /**
     * Reads spending statistics as DataResponse<CostsStatistic> from clients/history.
     */
    @FormUrlEncoded
    @POST("clients/history")
    Observable<DataResponse<CostsStatistic>> getCostsForDirection(@Header("Authorization") String authHeader,
                                                    @Header("Content-Md5") String signature,
                                                    @Header("Date") String datetime,
                                                    @Field("data") String json);

    /**
     * getCreditInfo, getOffer and getContent share the same path, headers and
     * DataResponse<Content> reply. Only the JSON selects which content is returned.
     */
    @FormUrlEncoded
    @POST("clients/content")
    Observable<DataResponse<Content>> getCreditInfo(@Header("Authorization") String authHeader,
                                                    @Header("Content-Md5") String signature,
                                                    @Header("Date") String datetime,
                                                    @Field("data") String json);

    /**
     * getCustomServiceProps and getArpinetProps both read property data from payments/service,
     * parsed as PropsResponse and ArpiNetPropsResponse.
     */
    @FormUrlEncoded
    @POST("payments/service")
    Observable<PropsResponse> getCustomServiceProps(@Header("Authorization") String authHeader,
                                            @Header("Content-Md5") String signature,
                                            @Header("Date") String datetime,
                                            @Field("data") String json);

    @FormUrlEncoded
    @POST("payments/service")
    Observable<ArpiNetPropsResponse> getArpinetProps(@Header("Authorization") String authHeader,
                                                    @Header("Content-Md5") String signature,
                                                    @Header("Date") String datetime,
                                                    @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/content")
    Observable<DataResponse<Content>> getOffer(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                 @Header("Date") String datetime, @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/content")
    Observable<DataResponse<Content>> getContent(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                      @Header("Date") String datetime, @Field("data") String json);

    /**
     * This is the only call on clients/static. It reads StaticRefsResponse, the model
     * setNotivicationView also parses.
     */
    @FormUrlEncoded
    @POST("clients/static")
    Observable<StaticRefsResponse> getStaticRefs(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                        @Header("Date") String datetime, @Field("data") String json);

    /**
     * Reads the unread notification count from clients/pushhistory as NewNotificationsCount.
     */
    @FormUrlEncoded
    @POST("clients/pushhistory")
    Observable<NewNotificationsCount> getNotificationViewCount(@Header("Authorization") String authHeader,
                                                               @Header("Content-Md5") String signature,
                                                               @Header("Date") String datetime,
                                                               @Field("data") String json);

    /**
     * Reads one page of notification history. The page selection has to be carried inside the
     * JSON, since there are no paging parameters.
     */
    @FormUrlEncoded
    @POST("clients/pushhistory")
    Observable<NotificationResponse> getNotificationHistoryPage(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                         @Header("Date") String datetime, @Field("data") String json);

    /**
     * getGiftCoupons and getNewCouponsCount post typed bodies to clients/coupons with no header
     * parameters. They read a list inside DataResponse and a NewCouponsCount respectively.
     */
    @POST("clients/coupons")
    Observable<DataResponse<List<GiftCoupon>>> getGiftCoupons(@Body CouponsRequest request);

    @POST("clients/coupons")
    Observable<NewCouponsCount> getNewCouponsCount(@Body NewCouponsCountReq request);

    @FormUrlEncoded
    @POST("clients/pushtypes")
    Observable<retrofit.client.Response> setNotificationSettings(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                                 @Header("Date") String datetime, @Field("data") String json);

    /**
     * Reads notification settings with a String body and no header parameters.
     * setNotificationSettings writes to the same clients/pushtypes path using the signed form.
     */
    @POST("clients/pushtypes")
    Observable<NotificationSettingResponse> getNotificationSettings(@Body String data);

    /**
     * The reply is parsed into a plain Object, so callers get no typed fields. The converter
     * decides what concrete object it is.
     */
    @FormUrlEncoded
    @POST("clients/pushhistory")
    Observable<Object> hideNotification(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                        @Header("Date") String datetime, @Field("data") String json);

    /**
     * Reads the clear-all reply as CancelPaymentBillResponse, the same model that
     * cancelPaymentBill reads from payments/invoice.
     */
    @FormUrlEncoded
    @POST("clients/pushhistory")
    Observable<CancelPaymentBillResponse> deleteAllNotifications(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                                 @Header("Date") String datetime, @Field("data") String json);

    /**
     * A path with a leading slash resolves from the host root. Any path segment in the base URL is
     * dropped for this call and for getAutoPayments, unlike the relative paths elsewhere.
     */
    @FormUrlEncoded
    @POST("/clients/autopayments2")
    Observable<AutoPaymentResponse> autoPayment(@Header("Authorization") String authHeader,
                                                @Header("Content-Md5") String signature,
                                                @Header("Date") String datetime,
                                                @Field("data") String json);

    /**
     * Shares the root-relative /clients/autopayments2 path with autoPayment. It reads
     * AutoPaymentsResponse where autoPayment reads AutoPaymentResponse.
     */
    @FormUrlEncoded
    @POST("/clients/autopayments2")
    Observable<AutoPaymentsResponse> getAutoPayments(@Header("Authorization") String authHeader,
                                         @Header("Content-Md5") String signature,
                                         @Header("Date") String datetime,
                                         @Field("data") String json);

    /**
     * This form-signed overload returns an Observable. The String-body overload returns a Single
     * for the same reply model, so the two must be consumed with different RxJava types.
     */
    @FormUrlEncoded
    @POST("clients/appident")
    Observable<StepOneInfoResponse> identUserInApp(@Header("Authorization") String authHeader,
                                   @Header("Content-Md5") String signature,
                                   @Header("Date") String datetime,
                                   @Field("data") String json);

    /**
     * A Single emits one StepOneInfoResponse or one error. The String body carries no header
     * parameters, unlike the four-argument overload.
     */
    @POST("clients/appident")
    Single<StepOneInfoResponse> identUserInApp(@Body String data);

    /**
     * Reads DataResponse<UserPersonificationResponse> from clients/appident using a String body
     * and no header parameters.
     */
    @POST("clients/appident")
    Observable<DataResponse<UserPersonificationResponse>> getUserPersonification(@Body String body);

    /**
     * getUserPersonificationStatus has two overloads, a String body and the signed form, with the
     * same reply type. Java selects between them by argument count.
     */
    @POST("clients/appident")
    Observable<PersonificationActiveRequest> getUserPersonificationStatus(@Body String data);

    @FormUrlEncoded
    @POST("clients/appident")
    Observable<PersonificationActiveRequest> getUserPersonificationStatus(@Header("Authorization") String authHeader,
                                                           @Header("Content-Md5") String signature,
                                                           @Header("Date") String datetime,
                                                           @Field("data") String json);

    /**
     * clients/status is shared with getPersonalData. Both take typed bodies and return a Single,
     * reading CurrentPersonificationStatus and PersonalData respectively.
     */
    @POST("clients/status")
    Single<DataResponse<CurrentPersonificationStatus>> getCurrentPersonificationState(@Body PersonificationStatusRequest request);


    /**
     * This is the only call on clients/cashout. It posts a typed request body and reads the result
     * inside DataResponse.
     */
    @POST("clients/cashout")
    Observable<DataResponse<EvocoWithdrawalResponse>> evocoWithdrawal(@Body EvocoWithdrawalRequest request);

    /**
     * Sends documents through clients/appident and reads AppDocsResponse. The document data
     * travels inside the JSON in the "data" field.
     */
    @FormUrlEncoded
    @POST("clients/appident")
    Observable<AppDocsResponse> sendAppDocs(@Header("Authorization") String authHeader,
                                            @Header("Content-Md5") String signature,
                                            @Header("Date") String datetime,
                                            @Field("data") String json);

    /**
     * The reply body is parsed into Object inside Response, so callers can read the status code
     * and headers but get no typed fields.
     */
    @FormUrlEncoded
    @POST("bons/referralAccpet")
    Observable<Response<Object>> acceptReferral(@Header("Authorization") String authHeader, @Header("Content-Md5") String signature,
                                                @Header("Date") String datetime, @Field("data") String json);

    /**
     * bons/referralList, bons/referralInvite and bons/referralHide each have a single method here.
     * Each reads its own payload inside DataResponse.
     */
    @FormUrlEncoded
    @POST("bons/referralList")
    Observable<DataResponse<ReferralListResponse>> getReferralFriendList(@Header("Authorization") String authHeader,
                                                                         @Header("Content-Md5") String signature,
                                                                         @Header("Date") String datetime,
                                                                         @Field("data") String json);

    @FormUrlEncoded
    @POST("bons/referralInvite")
    Observable<DataResponse<InviteReferralFriendResponse>> inviteReferralFriend(@Header("Authorization") String authHeader,
                                                                          @Header("Content-Md5") String signature,
                                                                          @Header("Date") String datetime,
                                                                          @Field("data") String json);

    /**
     * Removes a referral via bons/referralHide and reads DeleteReferralResponse inside
     * DataResponse.
     */
    @FormUrlEncoded
    @POST("bons/referralHide")
    Observable<DataResponse<DeleteReferralResponse>> deleteReferral(@Header("Authorization") String authHeader,
                                                   @Header("Content-Md5") String signature,
                                                   @Header("Date") String datetime,
                                                   @Field("data") String json);

    /**
     * Posts to the shared bonus-card path with the same signature and reply type as
     * shareBonusCard. The JSON is what marks this call as an accept.
     */
    @FormUrlEncoded
    @POST("clients/bonuscards")
    Observable<DataResponse<ShareBonusCardResponse>> acceptSharedBonusCard(@Header("Authorization") String authHeader,
                                                     @Header("Content-Md5") String signature,
                                                     @Header("Date") String datetime,
                                                     @Field("data") String json);

    /**
     * clients/profile/additional is shared by getAdditionalData, sendAdditionalData, the car,
     * fines, parking and email calls, addAdditionalDataToProfile and checkLicense. Each parses its
     * own model.
     */
    @FormUrlEncoded
    @POST("clients/profile/additional")
    Observable<DataResponse<AdditionalData>> getAdditionalData(@Header("Authorization") String authHeader,
                                                                @Header("Content-Md5") String signature,
                                                                @Header("Date") String datetime,
                                                                @Field("data") String json);

    /**
     * This is the Single overload of getAdditionalData. It sends a String body with no header
     * parameters and reads the same DataResponse<AdditionalData>.
     */
    @POST("clients/profile/additional")
    Single<DataResponse<AdditionalData>> getAdditionalData(@Body String data);

    /**
     * Sends additional profile data and reads FormResponse, a model from the confirmform package.
     */
    @FormUrlEncoded
    @POST("clients/profile/additional")
    Observable<FormResponse> sendAdditionalData(@Header("Authorization") String authHeader,
                                                @Header("Content-Md5") String signature,
                                                @Header("Date") String datetime,
                                                @Field("data") String json);

    /**
     * Reads CarModels from the shared profile path. getCarFinesElement, getCarParkingEndTime and
     * deleteCar read other car models from the same path.
     */
    @FormUrlEncoded
    @POST("clients/profile/additional")
    Observable<CarModels> getCars(@Header("Authorization") String authHeader,
                                  @Header("Content-Md5") String signature,
                                  @Header("Date") String datetime,
                                  @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/profile/additional")
    Observable<CarFinesElement> getCarFinesElement(@Header("Authorization") String authHeader,
                                                   @Header("Content-Md5") String signature,
                                                   @Header("Date") String datetime,
                                                   @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/profile/additional")
    Observable<CarParkingEndTimeResponse> getCarParkingEndTime(@Header("Authorization") String authHeader,
                                                               @Header("Content-Md5") String signature,
                                                               @Header("Date") String datetime,
                                                               @Field("data") String json);

    /**
     * The leading slash makes /clients/history resolve from the host root. If the base URL has a
     * path, this call reaches a different URL from the other clients/history calls.
     */
    @FormUrlEncoded
    @POST("/clients/history")
    Observable<DataResponse<Result>> checkPlusFiveDialog(@Header("Authorization") String authHeader,
                                                        @Header("Content-Md5") String signature,
                                                        @Header("Date") String datetime,
                                                        @Field("data") String json);


    /**
     * Deletes a car through the shared profile path and reads CarDeletedResponse.
     */
    @FormUrlEncoded
    @POST("clients/profile/additional")
    Observable<CarDeletedResponse> deleteCar(@Header("Authorization") String authHeader,
                                                       @Header("Content-Md5") String signature,
                                                       @Header("Date") String datetime,
                                                       @Field("data") String json);


    /**
     * Reads AddDataToProfileResponse after adding data through the same path used to read it.
     */
    @FormUrlEncoded
    @POST("clients/profile/additional")
    Observable<AddDataToProfileResponse> addAdditionalDataToProfile(@Header("Authorization") String authHeader,
                                                                       @Header("Content-Md5") String signature,
                                                                       @Header("Date") String datetime,
                                                                       @Field("data") String json);

    /**
     * The email check is split in two steps on the same path. This call reads EmailResponse, and
     * checkEmailConfirmationCode reads ConfirmEmailResponse.
     */
    @FormUrlEncoded
    @POST("clients/profile/additional")
    Observable<EmailResponse> requestForEmailConfirmationCode(@Header("Authorization") String authHeader,
                                                                    @Header("Content-Md5") String signature,
                                                                    @Header("Date") String datetime,
                                                                    @Field("data") String json);

    @FormUrlEncoded
    @POST("clients/profile/additional")
    Observable<ConfirmEmailResponse> checkEmailConfirmationCode(@Header("Authorization") String authHeader,
                                                                  @Header("Content-Md5") String signature,
                                                                  @Header("Date") String datetime,
                                                                  @Field("data") String json);

    /**
     * This path has a leading slash while getOvirData uses clients/ovir without one. If the base
     * URL carries a path segment, the two resolve to different URLs.
     */
    @FormUrlEncoded
    @POST("/clients/ovir")
    Observable<DataResponse<CitizenInfo>> getCitizenInfo(@Header("Authorization") String authHeader,
                                           @Header("Content-Md5") String signature,
                                           @Header("Date") String datetime,
                                           @Field("data") String json);

    /**
     * Reads OvirResponse directly, while getCitizenInfo reads CitizenInfo inside DataResponse.
     */
    @FormUrlEncoded
    @POST("clients/ovir")
    Observable<OvirResponse> getOvirData(@Header("Authorization") String authHeader,
                                         @Header("Content-Md5") String signature,
                                         @Header("Date") String datetime,
                                         @Field("data") String json);

    /**
     * Reads a single bill as DataResponse<ClientBill>, while getClientBills reads the whole
     * collection as ClientBillsResponseData.
     */
    @FormUrlEncoded
    @POST("clients/invoices")
    Observable<DataResponse<ClientBill>> getClientBill(@Header("Authorization") String authHeader,
                                                 @Header("Content-Md5") String signature,
                                                 @Header("Date") String datetime,
                                                 @Field("data") String json);

    /**
     * Reads the new bill count into NewCouponsCount, the same model getNewCouponsCount uses for
     * coupons.
     */
    @FormUrlEncoded
    @POST("clients/invoices")
    Observable<NewCouponsCount> getNewBillsCount(@Header("Authorization") String authHeader,
                                                 @Header("Content-Md5") String signature,
                                                 @Header("Date") String datetime,
                                                 @Field("data") String json);

    /**
     * Reads CreateMerchantBillResponse from the shared clients/invoices path. This is the only
     * method that uses that model.
     */
    @FormUrlEncoded
    @POST("clients/invoices")
    Observable<CreateMerchantBillResponse> requestCreateBillFromMerchant(@Header("Authorization") String authHeader,
                                                   @Header("Content-Md5") String signature,
                                                   @Header("Date") String datetime,
                                                   @Field("data") String json);

    /**
     * Sends the NFC data through clients/invoices and reads SendCashCodeResponse.
     */
    @FormUrlEncoded
    @POST("clients/invoices")
    Observable<SendCashCodeResponse> sendNFCData(@Header("Authorization") String authHeader,
                                                                   @Header("Content-Md5") String signature,
                                                                   @Header("Date") String datetime,
                                                                   @Field("data") String json);

    /**
     * Reads EanCodeResponse from the shared invoices path. This is the only method that uses that
     * model.
     */
    @FormUrlEncoded
    @POST("clients/invoices")
    Observable<EanCodeResponse> getEanCode(@Header("Authorization") String authHeader,
                                           @Header("Content-Md5") String signature,
                                           @Header("Date") String datetime,
                                           @Field("data") String json);

    /**
     * This is the only GET in the interface. It carries no auth headers, only an optional lang
     * query and If-None-Match. Retrofit omits either one when it is null, and a 304 arrives as a
     * Response with a null body.
     */
    @GET("clients/lfilials")
    Observable<Response<BranchOfficeRes>> getBranchOffice(@Header("If-None-Match") String eTag,
                                                          @Query("lang") String lang);

    /**
     * Posts a typed LangRequest and parses the reply into a plain Object, so only success or error
     * is visible to callers.
     */
    @POST("clients/changeLang")
    Observable<Object> updateLang(@Body LangRequest request);

    /**
     * Checks a license through the profile path, returning a Single of
     * DataResponse<LicenseResponse>.
     */
    @POST("clients/profile/additional")
    Single<DataResponse<LicenseResponse>> checkLicense(@Body LicenseRequest request);

    /**
     * Posts a typed request to clients/history and returns a Single wrapping
     * ExpressPaymentResponse in DataResponse.
     */
    @POST("clients/history")
    Single<DataResponse<ExpressPaymentResponse>> getExpressPayments(@Body ExpressPaymentRequest request);

    @POST("clients/status")
    Single<DataResponse<PersonalData>> getPersonalData(@Body PersonalDataRequest request);

    /**
     * Posts a typed request to deposit/partners. This is the only method on that path with no
     * header parameters.
     */
    @POST("deposit/partners")
    Observable<DataResponse<GlobalCreditResponse>> globalCredit(@Body GlobalCreditNetworkRequest request);

    /**
     * This is the only call on clients/goodcredit. It reads OnlineCreditResponse inside
     * DataResponse.
     */
    @FormUrlEncoded
    @POST("clients/goodcredit")
    Observable<DataResponse<OnlineCreditResponse>> createOnlineCredit(@Header("Authorization") String authHeader,
                                                                      @Header("Content-Md5") String signature,
                                                                      @Header("Date") String datetime,
                                                                      @Field("data") String json);

    /**
     * A POST that still sends If-None-Match, with a String body. A null ETag omits the header, and
     * the Response wrapper lets callers spot a 304 and read the new ETag.
     */
    @POST("clients/banners/result")
    Observable<Response<BannerResult>> getBannerList(@Header("If-None-Match") String eTag,
                                                     @Body String json);

    /**
     * Reads the reply as DataResponse<Integer>, so the payload is parsed as a single integer
     * value.
     */
    @POST("clients/banners/like")
    Observable<DataResponse<Integer>> likeStory(@Body BannerStoryRequest request);

    /**
     * Posts to clients/banners with the signed form and expects a bare JSON array of Banner.
     * getBannerList reads a BannerResult from clients/banners/result instead.
     */
    @FormUrlEncoded
    @POST("clients/banners")
    Observable<List<Banner>> getBanners(@Header("Authorization") String authHeader,
                              @Header("Content-Md5") String signature,
                              @Header("Date") String datetime,
                              @Field("data") String json);
}
