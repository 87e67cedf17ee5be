/*
 * Drives the edit-favorite screen. On first attach it looks up the product behind the saved
 * favorite and shows its title and fields. Each sum typed by the user passes through a subject
 * that debounces it, validates it and asks the server for a commission quote. The quote's success
 * flag decides whether a save may proceed. editFavorite builds the request body and sends it, and
 * on a zero result code it rewrites the local database entry and posts an update event. The
 * favorite and its details read by these paths are the ones stored by onSumChanged.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite

import android.os.Handler
import android.os.Looper

import java.util.concurrent.TimeUnit

import moxy.InjectViewState
import moxy.MvpPresenter

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.req.EditFavoriteBody
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.validation.Validators
import ru.zaldafen.puntopago.telcell.validation.isValid

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

@InjectViewState
class EditFavoritePresenter : MvpPresenter<EditFavoriteView>() {

    private var productData: ProductData? = null
    private var favoritePayment: FavoritePayment? = null
    private var detailDataMap: DetailDataMap? = null
    /**
     * Bound to the looper of the thread that constructs the presenter; setPaymentStatus uses it to
     * reach that thread.
     */
    private val mHandler = Handler()

    /**
     * Holds the outcome of the latest quote. editFavorite refuses ordinary saves while it is
     * false, and each new debounced sum clears it.
     */
    private var isSuccess: Boolean = false

    /**
     * Carries raw sum strings from onSumChanged into the quote pipeline built in
     * initPaymentCreateSubject.
     */
    private val paymentSubject = PublishSubject.create<String>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The subject is subscribed before anything can emit, since a PublishSubject drops values
        // sent while it has no subscriber.
        initPaymentCreateSubject()
        loadProperties()
    }

    private fun loadProperties() {
        // Finds the product in up to three lookups: by service id, then by that id as a product
        // id, then by the first detail value parsed as a service id. Each step runs only when the
        // one before it emitted null.
        ProductsManager.getProductDataByServiceId(favoritePayment?.serviceId)
                .subscribeOn(Schedulers.newThread())
                .flatMap { productData ->
                    if (productData == null)
                        ProductsManager.getProductDataByProductId(favoritePayment?.serviceId)
                    else
                        Observable.just(productData)
                }
                .flatMap { productData ->
                    if (productData == null)
                        // A null or non-numeric first value throws here, and the error only
                        // reaches the stack-trace printer in subscribe.
                        ProductsManager.getProductDataByServiceId(java.lang.Long.parseLong(favoritePayment!!.params[0].value!!))
                    else
                        Observable.just(productData)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { viewState.showTitle(it) }
                .doOnNext { this@EditFavoritePresenter.productData = it }
                .map { productData -> if (productData.isArmPublicServices) null else productData }
                .subscribe({ viewState.showProperties(it) },{it.printStackTrace()})


    }

    fun onSumChanged(sum: String, favoritePayment: FavoritePayment?) {
        // Stored before emitting, with the favorite's details, because the payment request built
        // after the debounce reads them.
        this.favoritePayment = favoritePayment
        detailDataMap = DetailDataMap.createFromFavData(favoritePayment?.params)
        paymentSubject.onNext(sum)
    }

    private fun initPaymentCreateSubject() {
        // The 200 ms debounce quotes only the last of a fast burst of edits, and switchMap drops
        // an older request's response once a newer sum arrives.
        paymentSubject
                .debounce(200L, TimeUnit.MILLISECONDS)
                .doOnNext { isSuccess = false }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { viewState.showProgressForCimmission(true) }
                .observeOn(Schedulers.newThread())
                .switchMap { s -> observableForValidateSum(s) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    isSuccess = response?.transactionData != null && response.transactionData.isSuccess
                    // For example, a commission of 100 and a total of 5100 are shown as "100 AMD"
                    // and "5100 AMD".
                    if (isSuccess) {
                        viewState.showProgressForCimmission(false)
                        viewState.showPaymentData("${response.transactionData.commission} AMD",response.transactionData.commissionPercentFormatted,"${response.transactionData.totalSum} AMD")
                    } else {
                        // A failed validation also ends up here, because it yields an empty
                        // response with no transaction data.
                        val message = Strings.getInstance().unavailable()
                        viewState.showPaymentData(message, "",message)
                        viewState.showProgressForCimmission(false)
                    }
                }, { error ->
                    isSuccess = false
                    // Network failures are turned into empty responses upstream, so this branch
                    // handles other errors, which also end the subscription.
                    viewState.showPaymentData(Strings.getInstance().error(), "",Strings.getInstance().error())
                    viewState.showProgressForCimmission(false)
                    error.printStackTrace()
                })
    }

    /**
     * Validation runs on a background thread, so the view call is posted to the handler's thread
     * unless the code is already on it.
     */
    private fun setPaymentStatus(status: Boolean) {
        if (Looper.myLooper() == mHandler.looper) {
            viewState.setPaymentStatus(status)
        } else {
            mHandler.post { viewState.setPaymentStatus(status) }
        }
    }

    private fun getObsForCreatePayment(sum: String): Observable<EmoneyResponseData> {
        // For card-to-card, only the first detail value is sent, as the contact number, and it is
        // null when absent.
        if (productData != null && productData!!.isCardToCard) {
            var contactNum: String? = null
            if (detailDataMap != null) {
                val param = detailDataMap!![0]
                if (param != null) {
                    contactNum = param.value
                }
            }
            return NetworkServices.createCardToCardTransfer(sum, contactNum)

        } else if (productData != null && productData!!.isAnyBankAccount) {
            // Reads the first three detail values by position; a missing third becomes an empty
            // string, while the first two may pass as null.
            val ps1 = detailDataMap?.get(0)?.value
            val bankId = detailDataMap?.get(1)?.value
            val ps2 = detailDataMap?.get(2)?.value ?: ""
            return NetworkServices.createToAnyBankTransfer(sum, ps1, bankId, ps2)
        } else {
            // Any other product is sent as an e-money credit to the favorite's service, carrying
            // the saved details.
            val data = EmoneyRequestData(favoritePayment!!.serviceId!!, sum)
            data.credit = true
            // The request params are the saved favorite's details, stored by onSumChanged.
            data.setDataMap(detailDataMap)
            return NetworkServices.createEmoneyTransfer(data)
        }
    }

    private fun observableForValidateSum(sum: String): Observable<EmoneyResponseData> {
        // Without a resolved product, the default AMD amount validator applies.
        val validator = productData?.let { with(Validators) { it.validatorAmountAMD() } } ?: Validators.defAmountAMD()
        val validate = isValid(validator, sum)
        // The payment status reflects validation alone, before any quote comes back.
        setPaymentStatus(!validate.hasError())
        return if (validate.hasError()) {
            // Invalid sums skip the network and yield an empty response, which the subscriber
            // shows as unavailable.
            Observable.just(EmoneyResponseData())
        } else {
            // onErrorReturn keeps a failed request from ending the subject's subscription, so
            // later sums are still quoted.
            getObsForCreatePayment(sum)
                    .onErrorReturn { EmoneyResponseData() }
        }
    }

    fun editFavorite(detailDataMap: DetailDataMap?,info: String?,amount: String?, favoritePayment: FavoritePayment?, emoneyData: EmoneyData?) {
        val body: EditFavoriteBody
        // Public-service or debt favorites are saved with only the id and info, skipping the quote
        // check and the amount.
        if (productData != null && productData!!.isArmPublicServices || favoritePayment != null && favoritePayment.isDebt) {
            body = EditFavoriteBody(true, favoritePayment!!.favoriteId!!,null,info,null)
        } else {
            if (!isSuccess) {
                viewState.showToast(Strings.getInstance().error())
                return
            }
            // An empty amount is rejected before the validator runs.
            if (amount == "") {
                viewState.showToast(Strings.getInstance().incorrectValue())
                return
            }
            try {
                if (productData != null) {
                    val validator = with(Validators) { productData!!.validatorAmountAMD() }
                    val validate = isValid(validator, amount!!)
                    if (validate.hasError()) {
                        viewState.showToast(validate.errors().first().errorMessage)
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewState.showToast(Strings.getInstance().error())
                return
            }

            // The amount is sent as a Double, for example "5000" becomes 5000.0.
            body = EditFavoriteBody(true, favoritePayment!!.favoriteId!!, amount!!.toDouble(),info,null)
        }

        // Detail params are attached only when a product was resolved and it is not a public
        // service.
        if (productData != null && !productData!!.isArmPublicServices) {
            body.setParams(detailDataMap)
        }
        body.setPaymentType(emoneyData?.type)
        body.setPaymentSourceId(emoneyData?.accountId?.toString())

        viewState.showProgressDialog(true)
        // A result code of zero counts as success, and the progress dialog is hidden whether the
        // call completes or fails.
        NetworkServices.editFavoriteProduct(body)
                .map { response -> response.result == 0 }
                .doOnTerminate { viewState.showProgressDialog(false) }
                .toSingle()
                .subscribe({ isSuccess ->
                    if (isSuccess) {
                        // The local entry is replaced by deleting it and inserting it again with
                        // the new amount, info and payment source. An amount that does not parse
                        // leaves the stored amount unchanged.
                        val favoriteItem = DbHelper.getInstance().getFavoriteItem(favoritePayment!!.favoriteId)
                        DbHelper.getInstance().deleteFavoriteProduct(favoritePayment!!.favoriteId)
                        amount?.toDoubleOrNull()?.let { favoriteItem.amount = it }
                        favoriteItem.info = info
                        favoriteItem.paymentSourceId = emoneyData?.accountId
                        DbHelper.getInstance().putFavoriteItem(favoriteItem)
                        // Tells other listeners that favorites changed so they can refresh.
                        EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_FAVORITE))
                        viewState.showToast(Strings.getInstance().favChanged())
                        viewState.showPrevScreen()
                    } else {
                        viewState.showToast(Strings.getInstance().error())
                    }
                }, { e -> viewState.showToast(Strings.getInstance().errorRepeatLater()) })
    }
}
