/*
 * Pays a car violation and reports success, pending or failure to the view. A requisite made only
 * of digits goes through the GAI fine request. Any other requisite is paid as an ARM parking fine:
 * its product is looked up in the locally stored product list, the parking cost is fetched, and an
 * e-money transfer is created. Both routes end in confirmPayment, which either reports the result
 * or hands an invoiced transfer to the card payment screen. The productData field links the steps:
 * the lookups write it, and the confirmation steps read the product's name, id and card strategy
 * from it.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.payment

import com.google.gson.Gson

import java.util.HashMap
import java.util.concurrent.TimeUnit

import moxy.InjectViewState
import moxy.MvpPresenter

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.PaymentWithCardStrategy
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.ArmParkingResponse
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.car.CarFines
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class CarViolationPaymentPresenter : MvpPresenter<CarViolationPaymentView>() {
    /**
     * Singleton that supplies the account phone number, which is sent as the second detail on both
     * routes.
     */
    private val dbHelper = DbHelper.getInstance()
    /**
     * Product matched by service id. It is written by getMapForGai or startArmParkingInit and read
     * by confirmPayment and confirmCardPayment. It stays null until a lookup finds a match.
     */
    private var productData: ProductData? = null

    /**
     * Shows the progress dialog before choosing the route, and later steps hide it when they fail
     * or report a result. A null violationData or requisite throws before any request is made.
     */
    fun confirmClicked(violationData: CarFines.ViolationRequisiteData?) {
        viewState.showProgressDialog(true)
        // Example: "123456" is all digits and takes the GAI request, while "AB1234" takes the
        // parking route.
        if (isGaiRequisite(violationData?.requisite!!)) {
            NetworkServices.gaiFineRequest(getMapForGai(violationData))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ emoneyResponseData ->
                        confirmPayment(emoneyResponseData.transactionData!!)
                    }, {
                        it.printStackTrace()
                        viewState.showProgressDialog(false)
                    })
        } else {
            // On this route isCredit is passed as false, so the parking transfer is requested as
            // non-credit.
            startArmParkingInit(violationData!!, false)
        }
    }


    /**
     * Fetches the parking service data for serviceId. Only when the result is 0 and the type is
     * "Fine" does it parse results into ArmParkingResponse and create a transfer from the entry
     * keyed "Cost", using that entry's value as the sum.
     */
    private fun initArmParkingPayment(serviceId: Long, armParkingType: String, detailDataMap: DetailDataMap, requisite: String, isCredit: Boolean) {
        NetworkServices
                .customArmParking(serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.data != null) {
                        if (response.data!!.result == 0) {
                            if (armParkingType == "Fine") {
                                var parkingData = Gson().fromJson<ArmParkingResponse>(response.data!!.results, ArmParkingResponse::class.java)
                                parkingData.armParkingProducts!!.resultFineMap.forEach { key, value ->
                                    if (key == "Cost") {
                                        val emoneyRequestData = EmoneyRequestData(serviceId, value)
                                        emoneyRequestData.dataMap = detailDataMap
                                        emoneyRequestData.isCredit = isCredit
                                        startPaymentInitWithoutError(emoneyRequestData, requisite)
                                    }
                                }
                            }
                        }
                    }
                    // No other answer starts a payment, so the wait ends with the failure shown.
                    if (response.data?.result != 0 || armParkingType != "Fine") {
                        viewState.showProgressDialog(false)
                        viewState.onFailure(Strings.getInstance().errorRepeatLater())
                    }
                }) {
                    it.printStackTrace()
                    viewState.showProgressDialog(false)
                    viewState.onFailure(Strings.getInstance().errorRepeatLater())
                }
    }


    /**
     * Creates the e-money transfer and passes its transaction data to confirmPayment. If the call
     * errors or gets no answer within 120 seconds, it only hides the progress dialog.
     */
    private fun startPaymentInitWithoutError(emoneyRequestData: EmoneyRequestData, parkingCode: String) {
        NetworkServices
                .createEmoneyTransfer(emoneyRequestData)
                .subscribeOn(Schedulers.io())
                    .timeout(120, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        if (response != null) {
                            // For an unsuccessful transaction, totalSum and noComSum are both set
                            // to the requested sum (a request of 5000 gives 5000 for each), and
                            // confirmation still goes ahead.
                            if (response.transactionData != null && !response.transactionData!!.isSuccess) {
                                response.transactionData!!.totalSum = emoneyRequestData.sum
                                response.transactionData!!.noComSum = emoneyRequestData.sum
                            }
                        }
                        confirmPayment(response.transactionData!!)
                    }, {
                        it.printStackTrace()
                        viewState.showProgressDialog(false)
                    })
    }

    /**
     * Every stored product whose serviceId matches the violation reaches the handler below. If
     * none matches, NoSuchElementException ends in the failure message.
     */
    private fun startArmParkingInit(product: CarFines.ViolationRequisiteData, isCredit: Boolean) {
        Observable.fromCallable({ ProductsManager.loadProductsDataFromFile() })
                .subscribeOn(Schedulers.io())
                .flatMap { productsData -> Observable.from(productsData.productDatas) }
                .filter { productData -> productData.serviceId == product!!.serviceId }
                .switchIfEmpty(Observable.error(NoSuchElementException("No product for service ${product.serviceId}")))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ productData ->
                    var parkingType = ""
                    // If "ParkingType" appears more than once, the last value wins. If it is
                    // absent, the type stays empty and initArmParkingPayment reports the failure.
                    for (s in productData.productPaymentDetail.product.extendedParameters) {
                        if (s.key == "ParkingType") {
                            parkingType = s.value
                        }
                    }

                    // Detail 0 carries the violation requisite and detail 1 the account phone
                    // number.
                    val detailDataMap = DetailDataMap()
                    detailDataMap[0] = DetailData(0, 0, product.requisite)
                    detailDataMap[1] = DetailData(1, 0, dbHelper.accountData.phoneNumber)

                    // Kept for confirmPayment and confirmCardPayment, which read the product name,
                    // id and card strategy from it.
                    this.productData = productData

                    initArmParkingPayment(productData.serviceId!!, parkingType, detailDataMap, product.requisite!!, isCredit)
                }) {
                    it.printStackTrace()
                    viewState.showProgressDialog(false)
                    viewState.onFailure(Strings.getInstance().errorRepeatLater())
                }
    }


    /**
     * Builds the GAI parameters: the trimmed payment id from Prefs, the requisite as code1, the
     * phone as code2, the service id, the language, precheck "true" and the amount as sum. A null
     * item, requisite or amount throws.
     */
    private fun getMapForGai(item: CarFines.ViolationRequisiteData?): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["account"] = Prefs.getPaymentId().trim()
        map["code1"] = item!!.requisite!!
        map["code2"] = dbHelper.accountData.phoneNumber
        map["id"] = item!!.serviceId.toString()
        map["lang"] = Langs.getLang(Prefs.getAppLang())
        map["precheck"] = true.toString()
        map["sum"] = item!!.amount!!
        // The lookup runs on an io thread and is not waited for. The map returns at once, and
        // productData is set whenever a match arrives, with the last match kept.
        Observable.fromCallable({ ProductsManager.loadProductsDataFromFile() })
                .subscribeOn(Schedulers.io())
                .flatMap { productsData -> Observable.from(productsData.productDatas) }
                .filter { productData -> productData.serviceId == item!!.serviceId }
                .subscribe({ productData ->
                    this.productData = productData
                }, { it.printStackTrace() })
        return map
    }

    private fun confirmPayment(transferData: TransactionData) {
        (if (transferData.isTelcellWallet) {
            // codeOne is the target with every "+374" removed, so "+37455123456" becomes
            // "55123456".
            transferData.codeOne = transferData.target!!.replace("""\+374""".toRegex(), "")
            NetworkServices.confirmTelcellTransfer(transferData.transCode)
        } else {
            // A missing or non-numeric serviceId is sent as 0, while "1234" is sent as 1234.
            NetworkServices.confirmEmoneyTransfer(transferData.transCode, transferData.serviceId?.toLongOrNull() ?: 0L)
        })
                .subscribeOn(Schedulers.io())
                .timeout(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { viewState.showProgressDialog(false) }
                .subscribe({ response ->
                    // The product lookup may not have finished, or matched, by now; the name is
                    // then left unset rather than the confirmed payment being reported as failed.
                    transferData.operatorName = productData?.productNameFromRes

                    // An invoice id means the transfer is still to be paid by card. The response's
                    // transCode and invoiceId replace the old ones, and the product id is attached
                    // before the card step.
                    if (response.invoiceId != null) {
                        transferData.transCode = response.transCode
                        transferData.invoiceId = response.invoiceId
                        transferData.paymentId = productData?.productPaymentDetail?.product?.id
                        confirmCardPayment(response.paymentId!!, transferData)
                    } else {
                        viewState.showProgressDialog(false)
                        // 0 means success and -10 means pending. Both post a sticky
                        // UpdateEvent(UPDATE_BALANCE), so subscribers that register later still
                        // receive it. Any other result shows the error text.
                        when (response.result) {
                            0 -> {
                                EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE))
                                viewState.onSuccess(transferData, response.paymentId!!)
                            }
                            -10 -> {
                                EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE))
                                viewState.onPending(transferData, response.paymentId!!)
                            }
                            else -> {
                                viewState.onFailure(response.error!!)
                            }
                        }
                    }
                }
                ) {
                    viewState.showProgressDialog(false)
                    viewState.onFailure(Strings.getInstance().errorRepeatLater())
                }
    }

    /**
     * Requests the card payment for the transaction's code and invoice, with 100.0 as the second
     * argument. The response is destructured to its first component.
     */
    private fun confirmCardPayment(paymentId: String, transferData: TransactionData) {
        NetworkServices.payWithCreditCard(transferData.transCode!!, 100.0, transferData.invoiceId)
                .subscribe({ (data) ->
                    if (!data.actionUrl.isNullOrEmpty()) {
                        // A non-empty actionUrl opens ActionWithCardFragment with a strategy built
                        // from the stored product, payment id and transaction, so productData must
                        // be set by now. The last flag is true when the acquirer needs no user
                        // interaction.
                        viewState.showNextFragment(ActionWithCardFragment.newInstance(data.actionUrl, PaymentWithCardStrategy(productData!!, paymentId, transferData), !data.acqNeedUserInteraction))
                    } else if (data.error != null) {
                        viewState.onFailure(data.error)
                    } else
                        viewState.onFailure(Strings.getInstance().paymentNotFatalError())
                }) {
                    it.printStackTrace()
                    viewState.showProgressDialog(false)
                    viewState.onFailure(Strings.getInstance().errorRepeatLater())
                }
    }

    /**
     * True only for one or more ASCII digits, so an empty requisite or "12 34" returns false.
     */
    private fun isGaiRequisite(requisite: String): Boolean {
        return  requisite.matches("^[0-9]+$".toRegex())
    }
}
