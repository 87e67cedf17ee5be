/*
 * Drives the payment confirmation screen by pushing display commands to a PaymentView through
 * Moxy's viewState. On first attach it shows the commission, the amounts, the conversion, the
 * payment detail, whether the favorite toggle is visible, and an optional coupon hint, all taken
 * from the constructor data. confirmPaymentClicked sends the TransactionData down one of three
 * paths: payout, request, or transfer confirmation, and the last can continue into a card payment
 * by invoice. The favorite methods build an AddFavoriteBody from the transaction requisites and
 * check for a duplicate unless forced. They then write the result to DbHelper and post an
 * UpdateEvent. The coupon and parking methods create a new emoney transfer and open a fresh
 * confirmation fragment with no back stack. favoriteId is the only mutable field, and
 * removeFavorite reads it.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm

import java.util.concurrent.TimeUnit

import moxy.InjectViewState
import moxy.MvpPresenter

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.PaymentWithCardStrategy
import ru.zaldafen.puntopago.telcell.fragments.payment.PaymentView
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.AddFavoriteResponse
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.PropertyValue
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.req.AddFavoriteBody
import ru.zaldafen.puntopago.telcell.models.products.favorite.req.EditFavoriteBody
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils
import ru.zaldafen.puntopago.telcell.utils.Utils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * All three constructor arguments are nullable. The entry points that read transferData or
 * productData check them first and report through onFailure or return early. The same transferData
 * instance is changed in place by confirmPayment before it is handed on to the card flow.
 */
@InjectViewState
class PaymentConfirmPresenter(private val productData: ProductData?,
                              private val transferData: TransactionData?,
                              private val metaData: ArrayList<PropertyValue>?) : MvpPresenter<PaymentView>() {


    /**
     * Holds the id of the favorite that matches this payment. It is set when
     * addFavoriteBeforePayment finds a duplicate, or when sendAddRequestWithNoPayment succeeds.
     * removeFavorite parses it as a Long and shows the generic error toast if it is null or not
     * numeric.
     */
    private var favoriteId: String?=null

    /**
     * Read once when the presenter is built. It is used only to format the commission in
     * showTransactionInfo.
     */
    private val currency = PhoneMasks.getCurrentCurrency()

    /**
     * Moxy calls this once per presenter, not on every view attach. The commands sent here stay in
     * the view state for views that attach later.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        showTransactionInfo()
        showCouponHint()
    }

    /**
     * Runs synchronously, because Observable.from has no scheduler here. It does nothing when
     * productData is null.
     */
    private fun showCouponHint() {
        productData?.let {
            val product = it.productPaymentDetail.product
            // Only parameters with key "CouponsExtraInfo" and order "1" produce a hint. Their
            // title is resolved through getResourceText, with null turned into an empty string, so
            // a missing or blank text shows nothing.
            Observable.from(product.extendedParameters)
                    .filter { parameter -> parameter.key == "CouponsExtraInfo" }
                    .subscribe({ parameter ->
                        if (parameter.order == "1") {
                            val hitText = it.productPaymentDetail
                                    .product.getResourceText(parameter.title)?:""
                            if(hitText.isNotBlank()) {
                                viewState.showHint(hitText)
                            }
                        }
                    }, {
                        // Here `it` is the Throwable passed to the error callback, not the
                        // ProductData bound by the outer let.
                        it.printStackTrace()
                    })
        }
    }

    /**
     * Picks the commission text. A null or empty commission on a partner payout gives the literal
     * "0.00 AMD". A null or empty commission on any other product, or with a null productData,
     * gives the unavailable string. A value such as "150" is formatted by FormatAmountUtils with
     * the current currency.
     */
    private fun showTransactionInfo() {
        val commission = transferData?.commission
        val amount = if (commission.isNullOrEmpty())
            if (productData != null && productData.isPartnerPayout())
                "0.00 AMD"
            else
                Strings.getInstance().unavailable()
        else FormatAmountUtils.getAmountWithCurrency(commission, currency)
        viewState.showCommission(transferData?.commissionPercentFormatted?:"", amount)
        viewState.showAmount(transferData?.noComSum?:"", transferData?.totalSum?:"")
        // The conversion row appears only for currency exchange products. A missing rate or sum is
        // shown as "0", and a missing target as an empty string, so the row renders even with
        // partial data.
        if (productData?.isCurrencyExchange() == true) {
            viewState.showConversion("${transferData?.convertRate?:"0"} AMD", "${transferData?.convertSum?:"0"} ${transferData?.convertTarget?:""}")
        }

        viewState.showPaymentDetail(transferData?.mainPaymentDetail ?: "")

        // The favorite toggle is visible only when productData exists and favoritesDisabled is
        // false. A null productData hides it.
        if (productData?.favoritesDisabled == false) {
            viewState.showFavoriteVisibility(true)
        } else {
            viewState.showFavoriteVisibility(false)
        }
    }

    /**
     * The checks run in order: null data, then network, then type. Because isPayout is tested
     * before isTelcellRequest, a transaction that matches both is treated as a payout. This method
     * is also called again after a favorite is added or regrouped with isPayment set.
     */
    fun confirmPaymentClicked() {
        if (transferData == null) {
            onFailure(Strings.getInstance().paymentFatalError())
        } else if (!Utils.isNetworkOn(App.get())) {
            onFailure(Strings.getInstance().lostInternetConnection())
        } else {
            if (transferData.isPayout()) {
                confirmPayout(transferData)
            } else if (transferData.isTelcellRequest()) {
                sendTelcellRequest(transferData)
            } else {
                confirmPayment(transferData)
            }
        }
    }

    /**
     * Every failure path hides the blocking progress dialog before showing the message, so callers
     * need not hide it themselves.
     */
    private fun onFailure(message: String) {
        viewState.showProgressDialog(false)
        viewState.onFailure(message)
    }

    private fun sendTelcellRequest(transferData: TransactionData) {
        viewState.showProgressDialog(true)
        NetworkServices.createQrTelcellBill(null, transferData.codeOne, transferData.totalSum.toDoubleOrNull(), transferData.comment)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    viewState.showProgressDialog(false)
                    if (response?.data?.isSuccess() == true) {
                        viewState.showSuccessRequestDialog()
                    } else if (response?.errorData?.isNotEmpty() == true) {
                        onFailure(response.errorData[0].text)
                    } else if (response?.data?.error?.isNotEmpty() == true) {
                        onFailure(response.data.error)
                    } else {
                        onFailure(Strings.getInstance().errorRepeatLater())
                    }
                }, { e ->
                    e.printStackTrace()
                    onFailure(Strings.getInstance().errorRepeatLater())
                    viewState.showProgressDialog(false)
                })
    }

    /**
     * Chooses the confirm endpoint by transfer type. The wallet and card-to-card branches also
     * overwrite codeOne before the call, so the caller's transferData is changed even if the
     * request fails.
     */
    private fun confirmPayment(transferData: TransactionData) {
        viewState.showProgressDialog(true)
        val transactionObservable = when {
            transferData.isTelcellWallet() -> {
                // Removes every "+374" occurrence from target, not only a leading one. For
                // example, "+374" followed by eight digits leaves just the eight digits in
                // codeOne.
                transferData.codeOne = transferData.target.replace("\\+374".toRegex(), "")
                NetworkServices.confirmTelcellTransfer(transferData.transCode)
            }
            transferData.isCardToCard() -> {
                transferData.codeOne = transferData.card
                NetworkServices.confirmCardToCardTransfer(transferData.transCode)
            }
            transferData.isAnyBankAccount() -> {
                NetworkServices.confirmToAnyBankAccountTransfer(transferData.transCode)
            }
            else -> NetworkServices.confirmEmoneyTransfer(transferData.transCode, transferData.serviceId?.toLongOrNull()
                    ?: 0)
        }
        // The 120-second timeout produces an error, just as a network failure does. doOnError
        // hides progress before the error callback runs, and that callback hides it again through
        // onFailure.
        transactionObservable
                .subscribeOn(Schedulers.io())
                .timeout(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { viewState.showProgressDialog(false) }
                .subscribe({ response ->
                    transferData.operatorName = productData?.productNameFromRes
                    // A non-null invoiceId means the payment must finish by card. The new
                    // transCode, the invoiceId and the product id are copied into transferData.
                    // The progress dialog stays up until confirmCardPayment answers.
                    if (response.invoiceId != null) {
                        transferData.transCode = response.transCode
                        transferData.invoiceId = response.invoiceId
                        transferData.productId = productData?.productPaymentDetail?.product?.id?.toString()
                        confirmCardPayment(response.paymentId, transferData)
                    } else {
                        // 0 is success and -10 is pending, and both post a sticky
                        // UpdateEvent(UPDATE_BALANCE). 2 maps to insufficient balance, and any
                        // other code shows the server error or the generic text.
                        when (response.result) {
                            0 -> {
                                EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE));
                                viewState.onSuccess(response.paymentId)
                            }
                            -10 -> {
                                EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE));
                                viewState.onPending(response.paymentId)
                            }
                            2 -> onFailure(Strings.getInstance().insufficientBalance())
                            else -> onFailure(response.error
                                    ?: Strings.getInstance().errorRepeatLater())
                        }
                        // Hides progress after every result code in the non-invoice branch,
                        // including codes already handled by onFailure.
                        viewState.showProgressDialog(false)
                    }
                }, {
                    viewState.showProgressDialog(false)
                    onFailure(Strings.getInstance().errorRepeatLater())
                })
    }

    /**
     * Has no subscribeOn or observeOn of its own, so its callbacks run on the thread where
     * payWithCreditCard emits. The destructuring (info) takes the first component of the response.
     */
    private fun confirmCardPayment(paymentId: String, transferData: TransactionData) {
        val invoiceObserver = NetworkServices.payWithCreditCard(transferData.transCode, 100.0, transferData.invoiceId)
        invoiceObserver.subscribe({ (info) ->
            viewState.showProgressDialog(false)
            // A non-empty actionUrl opens ActionWithCardFragment with a PaymentWithCardStrategy
            // for the same paymentId and transferData. The flag passed there is the inverse of
            // acqNeedUserInteraction. Otherwise the server error is shown, or the non-fatal
            // payment text when there is none.
            if (!info.actionUrl.isNullOrEmpty()) {
                viewState.onCardPaymentConfirmed(transferData.invoiceId, paymentId)
                val waitStrategy = PaymentWithCardStrategy(productData!!, paymentId, transferData)
                viewState.showNextFragment(ActionWithCardFragment.newInstance(info.actionUrl, waitStrategy, !info.acqNeedUserInteraction), true)
            } else if (info.error != null) {
                onFailure(info.error)
            } else {
                onFailure(Strings.getInstance().paymentNotFatalError())
            }
            // Runs after all three branches of the success callback, but not in the error
            // callback.
            viewState.handleProgressCloseWithNoBackStack()
        }) { e ->
            viewState.showProgressDialog(false)
            e.printStackTrace()
            onFailure(Strings.getInstance().errorRepeatLater())
        }
    }

    /**
     * customCreditSum is true only when a product extended parameter has key "CustomCreditSum" and
     * the exact value "True". Only then is noComSum sent as the amount; otherwise null is sent.
     * doOnTerminate hides progress on both completion and error.
     */
    private fun confirmPayout(transferData: TransactionData?) {
        viewState.showProgressDialog(true)
        val customCreditSum = productData?.productPaymentDetail?.product?.extendedParameters?.any {
            it.key == "CustomCreditSum" && it.value == "True"
        } ?: false

        NetworkServices.confirmPayout(transferData?.partner, transferData?.loan, transferData?.passport,
                if (customCreditSum) transferData?.noComSum else null)
                .subscribeOn(Schedulers.newThread())
                .timeout(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { viewState.showProgressDialog(false) }
                .subscribe({ response ->
                    response?.run {
                        // Result 0 and result -10 both post a sticky UPDATE_BALANCE event and
                        // differ only in calling onSuccess or onPending. A null data falls through
                        // to the first errorData text, and a null response falls through to the
                        // generic retry text.
                        data?.apply {
                            when (result) {
                                0 -> {
                                    EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE));
                                    viewState.onSuccess(paymentId)
                                }
                                -10 -> {
                                    EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE));
                                    viewState.onPending(paymentId)
                                }
                                else -> {
                                    onFailure(error)
                                }
                            }
                        }
                        ?: onFailure(errorData[0].text)
                    } ?: onFailure(Strings.getInstance().errorRepeatLater())
                }) { onFailure(Strings.getInstance().errorRepeatLater()) }
    }



    /**
     * Adds a favorite while the blocking progress dialog is shown. A noComSum that cannot be
     * parsed is logged and sent as 0.0. When the product is a wallet, only target is stored as
     * requisite 0. For other products, each requisite joins three code parts: codes "12", "34" and
     * "" become "1234".
     */
    fun addFavorite(isPayment: Boolean = false, isForced: Boolean = false) {
        if (transferData == null) {
            onFailure(Strings.getInstance().paymentFatalError())
        } else {
            viewState.showProgressDialog(true)
            var noComSum = 0.0
            try {
                noComSum = transferData.noComSum.toDouble()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            val addFavoriteBody = AddFavoriteBody(noComSum, transferData.favoriteName
                    ?: "", productData?.productPaymentDetail?.product?.id?.toString() ?: "")

            if (productData?.isTelcellWallet() == true) {
                addFavoriteBody.setRequisite(transferData.target, 0)
            } else {
                addFavoriteBody.setRequisite(transferData.codeOne + transferData.codeOneOne + transferData.codeOneTwo, 0)
                addFavoriteBody.setRequisite(transferData.codeTwo + transferData.codeTwoOne + transferData.codeTwoTwo, 1)
                addFavoriteBody.setRequisite(transferData.codeThree + transferData.codeThreeOne + transferData.codeThreeTwo, 2)
                if (shouldAddMetaData()) {
                    addFavoriteBody.setMetaData(metaData)
                }
            }

            addFavoriteBody.setPaymentType(Prefs.getPaymentType())
            addFavoriteBody.setPaymentSourceId(Prefs.getPaymentAccountId().trim())

            // -1 is the "no group chosen" value of the preference, so the group id is set only
            // when the user picked one.
            if (Prefs.getFavoriteGroupForAdd() != -1L) {
                addFavoriteBody.setGroupId(Prefs.getFavoriteGroupForAdd())
            }

            // Unless forced, a check body with only the base codes, without the sub-parts, and
            // setCheck(true) asks the server whether the favorite already exists. A match shows
            // the duplicate dialog with true and stops. No match goes on to sendAddRequest. A
            // forced call skips the check.
            if (!isForced) {
                val body = AddFavoriteBody()
                body.setProductId(productData?.productPaymentDetail?.product?.id?.toString()
                        ?: "")
                if (productData?.isTelcellWallet() == true) {
                    body.setRequisite(transferData.target, 0)
                } else {
                    body.setRequisite(transferData.codeOne, 0)
                    body.setRequisite(transferData.codeTwo, 1)
                    body.setRequisite(transferData.codeThree, 2)
                    if (shouldAddMetaData()) {
                        body.setMetaData(metaData)
                    }
                }
                body.setCheck(true)
                NetworkServices.checkFavorite(body).subscribe({ response ->
                    if (response.found) {
                        viewState.showProgressDialog(false)
                        viewState.showDuplicateFavoriteDialog(response.favoriteId, true)
                    } else {
                        sendAddRequest(addFavoriteBody, isPayment)
                    }
                }) {
                    viewState.showProgressDialog(false)
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                }
            } else {
                sendAddRequest(addFavoriteBody, isPayment)
            }
        }
    }


    /**
     * Uses the small favorite progress indicator, not the blocking dialog. On success it turns the
     * favorite state off but leaves favoriteId as it was.
     */
    fun removeFavorite(){
        viewState.showFavoriteProgress(true)
        this.favoriteId?.toLongOrNull()?.let {
            NetworkServices.deleteFavoriteProductObs(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        viewState.showToast(Strings.getInstance().favDeleted())
                        viewState.showFavoriteProgress(false)
                        viewState.showFavoriteState(false)
                    }, { e ->
                        e.printStackTrace()
                        viewState.showToast(Strings.getInstance().errorRepeatLater())
                        viewState.showFavoriteProgress(false)
                    })

        }?: run {
            viewState.showToast(Strings.getInstance().errorRepeatLater())
            viewState.showFavoriteProgress(false)
        }
    }

    fun addFavoriteBeforePayment(isForce: Boolean = false){
        if(transferData==null){
            onFailure(Strings.getInstance().error())
        }else {
            viewState.showFavoriteProgress(true)
            val addFavoriteBody = AddFavoriteBody(transferData.noComSum?.toDoubleOrNull()
                ?: 0.0, transferData.favoriteName
                ?: "", productData?.productPaymentDetail?.product?.id?.toString() ?: "")

            if (productData?.isTelcellWallet() == true) {
                addFavoriteBody.setRequisite(transferData.target, 0)
            } else {
                addFavoriteBody.setRequisite(transferData.codeOne + transferData.codeOneOne + transferData.codeOneTwo, 0)
                addFavoriteBody.setRequisite(transferData.codeTwo + transferData.codeTwoOne + transferData.codeTwoTwo, 1)
                addFavoriteBody.setRequisite(transferData.codeThree + transferData.codeThreeOne + transferData.codeThreeTwo, 2)
                if(shouldAddMetaData()) {
                    addFavoriteBody.setMetaData(metaData)
                }
            }

            addFavoriteBody.setPaymentType(Prefs.getPaymentType())
            addFavoriteBody.setPaymentSourceId(Prefs.getPaymentAccountId().trim())

            if (!isForce) {
                val body = AddFavoriteBody()
                body.setProductId(productData?.productPaymentDetail?.product?.id?.toString()
                        ?: "")
                if (productData?.isTelcellWallet() == true) {
                    body.setRequisite(transferData.target, 0)
                } else {
                    body.setRequisite(transferData.codeOne, 0)
                    body.setRequisite(transferData.codeTwo, 1)
                    body.setRequisite(transferData.codeThree, 2)
                    if (shouldAddMetaData()) {
                        body.setMetaData(metaData)
                    }
                }
                body.setCheck(true)
                NetworkServices.checkFavorite(body).subscribe({ response ->
                    if (response.found) {
                        favoriteId = response.favoriteId
                        viewState.showFavoriteProgress(false)
                        viewState.showFavoriteState(true)
                        viewState.showDuplicateFavoriteDialog(response.favoriteId, false)
                    } else {
                        sendAddRequestWithNoPayment(addFavoriteBody)
                    }
                }) {
                    viewState.showFavoriteProgress(false)
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                }
            } else {
                sendAddRequestWithNoPayment(addFavoriteBody)
            }
        }
    }

    /**
     * toSingle fails if the add call emits no item or more than one. The local DB write and the
     * UPDATE_FAVORITE event happen only when the response carries a favoriteId. favoriteId is
     * stored as text so that removeFavorite can parse it back.
     */
    private fun sendAddRequestWithNoPayment(addFavoriteBody: AddFavoriteBody) {
        NetworkServices.addFavoriteProduct(addFavoriteBody).toSingle().subscribe({ addedFavoriteResponse: AddFavoriteResponse? ->
            addedFavoriteResponse?.favoritePayment?.favoriteId?.let {
                DbHelper.getInstance().putFavoriteItem(addedFavoriteResponse.favoritePayment)
                // notify listeners that the favorites list changed
                EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_FAVORITE))
            }
            this.favoriteId = addedFavoriteResponse!!.favoritePayment?.let { it.favoriteId.toString() }
            viewState.showFavoriteState(true)
            viewState.showFavoriteProgress(false)
            viewState.showToast(Strings.getInstance().addedToFav())
        }, {
            viewState.showFavoriteState(false)
            viewState.showFavoriteProgress(false)
            onFailure(Strings.getInstance().errorRepeatLater()) })
    }

    /**
     * With isPayment, adding the favorite goes straight on to confirmPaymentClicked, so the
     * payment runs after the favorite is saved. Without it, progress is hidden and the view
     * returns to the favorites screen. Failures go through onFailure in both cases.
     */
    private fun sendAddRequest(addFavoriteBody: AddFavoriteBody, isPayment: Boolean) {
        NetworkServices.addFavoriteProduct(addFavoriteBody).toSingle().subscribe({ addedFavoriteResponse: AddFavoriteResponse? ->
            addedFavoriteResponse?.favoritePayment?.favoriteId?.let {
                DbHelper.getInstance().putFavoriteItem(addedFavoriteResponse.favoritePayment)
                // notify listeners that the favorites list changed
                EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_FAVORITE))
            }
            if (isPayment) {
                viewState.showFavoriteAdded()
                confirmPaymentClicked()
            } else {
                viewState.showProgressDialog(false)
                viewState.showBaseFavoriteFragment()
                viewState.showToast(Strings.getInstance().favAdded())
            }
        }, { onFailure(Strings.getInstance().errorRepeatLater()) })
    }

    /**
     * Creates a new coupon transfer and opens a fresh confirmation screen for it. The amount stays
     * "0" unless a "FixedAmount" parameter exists. With several such parameters the loop keeps the
     * last one, and an exception while reading keeps whatever was set so far.
     */
    fun createCouponPayment(isDefPaymentMethod: Boolean) {
        if (productData == null) {
            onFailure(Strings.getInstance().errorRepeatLater())
            return
        }
        viewState.showProgressDialog(true)

        var amount = "0"
        try {
            val product = productData.productPaymentDetail.product
            for (parameter in product.extendedParameters) {
                if (parameter.key == "FixedAmount") {
                    amount = parameter.value
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val accountData = DbHelper.getInstance().accountData
        val phoneNumber = accountData.phoneNumber
        val requestData = EmoneyRequestData(productData.serviceId!!, amount)
        val product = productData.productPaymentDetail?.product
        val dataMap = product?.propertySchema?.properties
        val detailDataMap = DetailDataMap()
        // Each schema property that has an "AutoComplete" parameter adds one DetailData at its
        // serverConvert group and index. The value is taken from the first such parameter, and the
        // value "PhoneNumber" is replaced by the account's phone number.
        dataMap?.filter { it.extendedParameters?.any { it.key == "AutoComplete" }?:false }
                ?.forEach {
                    val parameter = it.extendedParameters.first { it.key == "AutoComplete" }
                    var value = parameter.value
                    if (value == "PhoneNumber") {
                        value = DbHelper.getInstance().accountData.phoneNumber
                    }
                    detailDataMap.add(DetailData(it.serverConvert.group, it.serverConvert.index, value))
                }
        requestData.setDataMap(detailDataMap)
        NetworkServices.createEmoneyTransfer(requestData, false, isDefPaymentMethod)
                .subscribeOn(Schedulers.io())
                .timeout(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseData ->
                    viewState.showProgressDialog(false)
                    responseData?.let {
                        if (responseData.transactionData != null) {
                            val data = responseData.transactionData
                            data.isCoupon = true
                            data.mainPaymentDetail = phoneNumber
                            var extendedEmoneyData: DetailDataMap? = DetailDataMap()
                            extendedEmoneyData!!.add(DetailData(0, 0, phoneNumber))
                            // When the response is not a success, the total and the amount without
                            // commission are both set to the requested sum. The next screen
                            // therefore shows, for example, "500" for a FixedAmount of "500".
                            if (!data.isSuccess) {
                                data.totalSum = requestData.sum
                                data.noComSum = requestData.sum
                            }
                            val fragment = PaymentConfirmFragment.newInstance(data, productData, null, false, null)
                            viewState.showNextFragmentWIthNoBackstack(fragment)
                        } else {
                            onFailure(responseData.errorMessage)
                        }
                    } ?: onFailure(Strings.getInstance().errorRepeatLater())
                }) { e: Throwable ->
                    e.printStackTrace()
                    viewState.showProgressDialog(false)
                    onFailure(Strings.getInstance().errorRepeatLater())
                }

    }

    /**
     * Does nothing when extList is empty. The keys "code1", "Id" and "Count" fill code1, code11
     * and code12. Keys that are not recognised are ignored, and the last value wins for duplicate
     * keys. code2 is always the account phone number.
     */
    fun createArmParkingPayment(extList: ArrayList<Pair<String, String>>, isPaymentMethodDefault: Boolean) {
        if (extList.isNotEmpty()) {
            if (productData == null) {
                onFailure(Strings.getInstance().errorRepeatLater())
                return
            }
            viewState.showProgressDialog(true)
            val amount = transferData?.noComSum
            var code1 = ""
            var code2 = ""
            var code3 = ""
            for (parameter in extList) {
                when(parameter.first){
                    "code1" -> code1 = parameter.second
                    "Id" -> { code2 = parameter.second }
                    "Count" -> {
                        code3 = parameter.second
                    }
                }
            }
            val requestData = EmoneyRequestData(productData.serviceId!!, amount.toString())
            requestData.code1 = code1
            requestData.code11 = code2
            requestData.code12 = code3
            requestData.code2 = DbHelper.getInstance().accountData.phoneNumber
            viewState.showProgressDialog(true)
            NetworkServices.createEmoneyTransfer(requestData, false, isPaymentMethodDefault)
                    .subscribeOn(Schedulers.io())
                    .timeout(120, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ responseData ->
                        viewState.showProgressDialog(false)
                        // The next fragment is built in both cases but shown only when isSuccess
                        // is true; otherwise errorMessage appears in a dialog. Errors in this
                        // method appear as toasts, not through onFailure.
                        if (responseData != null && responseData.transactionData != null) {
                            val transactionData = responseData.transactionData
                            transactionData.extList = extList
                            transactionData.mainPaymentDetail = requestData.code1
                            val fragment = PaymentConfirmFragment.newInstance(transactionData, productData, null, false, null)
                            if (transactionData.isSuccess) {
                                viewState.showNextFragmentWIthNoBackstack(fragment)
                            } else {
                                viewState.showDialog(responseData.errorMessage)
                            }
                        } else if (responseData?.errorData != null && responseData.errorData.size > 0) {
                            viewState.showToast(responseData.errorData[0].text)
                        } else {
                            viewState.showToast(Strings.getInstance().errorRepeatLater())
                        }
                    }) { e: Throwable ->
                        e.printStackTrace()
                        viewState.showProgressDialog(false)
                        viewState.showToast(Strings.getInstance().errorRepeatLater())
                    }
        }
    }

    /**
     * Re-creates a transfer from the codeOne and codeTwo of the current transferData. The outcome
     * is handled the same way as in createArmParkingPayment: the fragment is opened on success,
     * and other outcomes appear in a dialog or a toast.
     */
    fun createArmParkingFinePayment(isPaymentMethodDefault: Boolean) {
        if (productData == null) {
            onFailure(Strings.getInstance().errorRepeatLater())
            return
        }
        viewState.showProgressDialog(true)
        val amount = transferData?.noComSum

        val requestData = EmoneyRequestData(productData.serviceId!!, amount.toString())
        requestData.code1 = transferData?.codeOne
        requestData.code2 = transferData?.codeTwo
        viewState.showProgressDialog(true)
        NetworkServices.createEmoneyTransfer(requestData, false, isPaymentMethodDefault)
                .subscribeOn(Schedulers.io())
                .timeout(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseData ->
                    viewState.showProgressDialog(false)
                    if (responseData != null && responseData.transactionData != null) {
                        val transactionData = responseData.transactionData
                        transactionData.mainPaymentDetail = requestData.code1
                        val fragment = PaymentConfirmFragment.newInstance(transactionData, productData, null, false, null)
                        if (transactionData.isSuccess) {
                            viewState.showNextFragmentWIthNoBackstack(fragment)
                        } else {
                            viewState.showDialog(responseData.errorMessage)
                        }
                    } else if (responseData?.errorData != null && responseData.errorData.size > 0) {
                        viewState.showToast(responseData.errorData[0].text)
                    } else {
                        viewState.showToast(Strings.getInstance().errorRepeatLater())
                    }
                }) { e: Throwable ->
                    e.printStackTrace()
                    viewState.showProgressDialog(false)
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                }
    }

    /**
     * Lets the view close the blocking progress dialog itself.
     */
    fun hideProgressDialog(){
        viewState.showProgressDialog(false)
    }

    /**
     * An id that is null or not numeric is sent as -1. The server reply counts as success only
     * when its result is 0. On success the local row is read, deleted, given the new group and
     * stored again, then UPDATE_FAVORITE is posted. After that, isPayment either continues the
     * payment or returns to the favorites screen.
     */
    fun changeFavoriteGroup(favoriteId: String?, isPayment: Boolean) {
        val id = favoriteId?.toLongOrNull()?:-1L
        val body = EditFavoriteBody(id, Prefs.getFavoriteGroupForAdd())
        NetworkServices.editFavoriteProduct(body)
                .map { it.result == 0 }
                .toSingle()
                .subscribe({ response ->
                    if (response) {
                        val favoriteItem = DbHelper.getInstance().getFavoriteItem(favoriteId!!.toLong())
                        DbHelper.getInstance().deleteFavoriteProduct(favoriteId.toLong())
                        favoriteItem?.groupId = Prefs.getFavoriteGroupForAdd()
                        DbHelper.getInstance().putFavoriteItem(favoriteItem)
                        EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_FAVORITE))
                        if(isPayment){
                            confirmPaymentClicked()
                        }else {
                            viewState.showBaseFavoriteFragment()
                            viewState.showToast(Strings.getInstance().favAdded())
                        }
                    }else{
                        viewState.showToast(Strings.getInstance().errorRepeatLater())
                    }
                }) {
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                }
    }

    /**
     * Returns true only for the listed product kinds, and false when productData is null. When it
     * is true, the requisites in both the add body and the check body carry metaData.
     */
    fun shouldAddMetaData(): Boolean {
        return productData?.run {
            isUiScenarioGridOption() || isRoadPolice() || isArpiNet() || isArmPublicServices() ||
                    isBazarBlot() || isMogo()
        }?:false
    }
}
