/*
 * Runs the precheck screen that comes before a payment or a partner payout. On first attach it
 * loads quick-sum presets, then either sends a precheck e-money transfer, queries payout info, or
 * just prefills the favorite sum, depending on the product's flags. Responses become KeyValue rows
 * and a suggested sum that are pushed to the view. The fields sum, loan, passport and payoutId are
 * filled by payoutRequest and read later by showPayoutConfirm, and emoneyRequestData is built here
 * and reused by confirmPayment. Network calls run on the IO scheduler and deliver their results on
 * the Android main thread.
 */
package ru.zaldafen.puntopago.telcell.fragments.precheck

import java.util.Collections
import kotlin.math.abs
import kotlin.math.ceil

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.manager.ConfigurationManager
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class PrecheckPresenter(
    private val detailDataMap: DetailDataMap,
    private val productData: ProductData,
    private val favSum: String?
) : BaseMvpPresenter<PrecheckView>() {

    /**
     * Built by precheckRequest, or lazily by confirmPayment when no precheck ran, and replaced
     * outright by createRoadPolicePayment.
     */
    private var emoneyRequestData: EmoneyRequestData? = null
    /**
     * Payout amount from the last successful payout response, and empty until one arrives.
     */
    private var sum = ""
    private var loan = ""
    /**
     * Unlike loan, this is not reset in payoutRequest, so it keeps its earlier value if no
     * matching detail entry is found.
     */
    private var passport: String? = null
    private var payoutId: Int? = null
    /**
     * Set when a non-zero payment requisite arrives and never cleared, so it also suppresses the
     * favorite sum on later calls.
     */
    private var isSumExist = false

    /**
     * Quick sums load for every product, and the precheck branch wins if a product is flagged both
     * as default precheck and as partner payout.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        quickSumRequest()
        if (productData.isDefaultPrecheck()) {
            viewState.showProgress(true)
            precheckRequest()
        } else if (productData.isPartnerPayout()) {
            viewState.showProgress(true)
            payoutRequest(true)
        } else {
            if (favSum != null) viewState.setSum(favSum)
        }
    }

    /**
     * Runs only if the product has an ExpressSumConfig parameter, whose value names the preset
     * group to show. A disabled config sets nothing, and a missing group sets an empty list.
     */
    private fun quickSumRequest() {
        val value = productData.productPaymentDetail?.product?.extendedParameters
            ?.firstOrNull { it.key == "ExpressSumConfig" }?.value ?: return

        addToDisposable(ConfigurationManager.getExpressSum().subscribe({ expressSum ->
            expressSum.apply {
                if (enabled == true) {
                    viewState.setQuickSumList(
                        groups?.firstOrNull { it.name == value }?.values ?: listOf()
                    )
                }
            }
        }) { e ->
            e.printStackTrace()
        })
    }

    private fun payoutRequest(isFirst: Boolean, sum: String? = null) {
        // Re-read on each call, and a missing or non-numeric value gives null.
        payoutId = productData.productPaymentDetail
            ?.product
            ?.extendedParameters
            ?.firstOrNull { it.key == "PartnerPayoutId" }
            ?.value?.toIntOrNull()

        loan = ""
        // Loan comes from detail entry group 0 index 0 and passport from group 1 index 1. If
        // several entries match, the last one iterated wins.
        detailDataMap.values.forEach {
            if (it.groupIndex == 0L && it.index == 0L) loan = it.value
            if (it.groupIndex == 1L && it.index == 1L) passport = it.value
        }

        // Without an explicit amount, products with a custom credit sum are queried with "100"
        NetworkServices.getPayoutInfo(
            payoutId, loan, passport, sum ?: if (productData.productPaymentDetail
                    ?.product
                    ?.extendedParameters
                    ?.any { it.key == "CustomCreditSum" && it.value == "True" } == true
            ) "100" else null
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { result -> if (result.data == null) throw RuntimeException("data is null") }
            .subscribe({ detailResult ->
                viewState.showProgress(false)
                // doOnNext above turns a null data into an error, so that case reaches the generic
                // error handler rather than this block.
                detailResult.data?.let { responseData ->
                    if (responseData.isSuccess && responseData.sum != null) {
                        this.sum = responseData.sum
                        viewState.showData(
                            getKeyValueListForPayout(detailResult.dataMap),
                            ArrayList()
                        )
                        // On the first load the rows are only shown. A call from
                        // createPayoutConfirm goes straight on to the confirm screen once the
                        // recomputed sum arrives.
                        if (!isFirst) showPayoutConfirm()
                    } else if (responseData.error != null) {
                        // Error text is chosen in this order: the response's own error, then the
                        // first errorData text, then a generic retry message.
                        viewState.showFatalErrorDialog(responseData.error)
                    } else if (detailResult.errorData?.isNotEmpty() == true && detailResult.errorData[0].text != null) {
                        viewState.showFatalErrorDialog(detailResult.errorData[0].text!!)
                    } else {
                        viewState.showFatalErrorDialog(Strings.getInstance().errorRepeatLater())
                    }
                }
            }) { throwable ->
                throwable.printStackTrace()
                viewState.showProgress(false)
                viewState.showFatalErrorDialog(Strings.getInstance().errorRepeatLater())
            }

    }

    /**
     * Each PrecheckInfo parameter's value is used as a key into dataMap, with the parameter's
     * title as the label and its order parsed to an int, or 0 if missing or unparsable. For
     * example, value "debt" with order "2" and map {"debt":"500"} gives KeyValue(title, "500", 2).
     * A null map gives an empty list, and rows stay in parameter order without sorting.
     */
    private fun getKeyValueListForPayout(dataMap: MutableMap<String, String>?): MutableList<KeyValue> {
        val keyValues = ArrayList<KeyValue>()
        productData.productPaymentDetail
            ?.product
            ?.extendedParameters
            ?.apply {
                filter { it.key == "PrecheckInfo" }.forEach { property ->
                    if (dataMap?.containsKey(property.value) == true) {
                        keyValues.add(
                            KeyValue(
                                property.title, dataMap[property.value], (property.order?.toIntOrNull()
                                    ?: 0)
                            )
                        )
                    }
                }
            }

        return keyValues
    }

    private fun precheckRequest() {
        val data = EmoneyRequestData(productData.serviceId)
        // Kept so that confirmPayment sends the same data map together with the user's sum.
        emoneyRequestData = data
        data.setDataMap(
            detailDataMap,
            productData.productPaymentDetail.product.propertySchema.properties
        )
        data.setCredit(Prefs.getIsFavoriteAddPayment())
        NetworkServices.createEmoneyTransfer(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                handleCreateEmoneyTransferResult(data!!)
            }, { throwable ->
                throwable.printStackTrace()
                viewState.showProgress(false)
                viewState.showFatalErrorDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * A successful transaction goes on to build the display rows. Result code 9 shows the external
     * error, and any other failure or missing transactionData shows the response's errorMessage.
     */
    private fun handleCreateEmoneyTransferResult(data: EmoneyResponseData) {
        data.transactionData?.let { transactionData ->
            if (transactionData.isSuccess) {
                equalsCheckResponse(transactionData.infoMap, productData)
            } else if (transactionData.result != null && transactionData.result == 9) {
                viewState.showProgress(false)
                viewState.showFatalErrorDialog(transactionData.externalError)
            } else {
                viewState.showProgress(false)
                viewState.showFatalErrorDialog(data.errorMessage)
            }
        } ?: run {
            viewState.showProgress(false)
            viewState.showFatalErrorDialog(data.errorMessage)
        }
    }

    private fun equalsCheckResponse(
        map: MutableMap<String, String>,
        productData: ProductData
    ) {
        val basicData = ArrayList<KeyValue>()
        val mapData = ArrayList<KeyValue>()

        // The main requisite the user entered becomes a basic row with order 0, labelled by the
        // product's hint.
        detailDataMap.values.forEach {
            if (it.groupIndex == 0L && it.index == 0L) {
                basicData.add(
                    KeyValue(
                        productData.mainRequisiteHint,
                        it.value,
                        0
                    )
                )
            }
        }

        val extendedParameters = productData.productPaymentDetail.product.extendedParameters

        // Every extended parameter whose value equals a response key makes its own row, so one key
        // can yield several rows.
        map.forEach { pair ->
            extendedParameters.forEach {
                if (it.value == pair.key) {
                    if (it.isPaymentRequisite != null && it.isPaymentRequisite == "true") {
                        // For example, "-12.3" is shown as "13" and sets isSumExist, because the
                        // raw text is not one of the listed zero forms.
                        viewState.setSum(getSupremum(pair.value))
                        if (pair.value != "0"
                            && pair.value != "0.0"
                            && pair.value != ""
                        ) {
                            isSumExist = true
                        }
                    }
                    val keyValue = KeyValue(
                        it.title, pair.value, it.order.toInt()
                    )

                    keyValue.setBold(it.isBold)
                    if (it.isBasic) {
                        basicData.add(keyValue)
                    } else {
                        mapData.add(keyValue)
                    }
                }
            }
        }
        // Falls back to the favorite sum only when no non-zero requisite has been seen.
        if (!isSumExist && favSum != null) viewState.setSum(favSum)

        // Only the basic rows are sorted by order, while mapData keeps the iteration order of the
        // response map.
        Collections.sort(basicData, KeyValue.getComByOrder())
        viewState.showData(basicData, mapData)
        viewState.showProgress(false)
    }

    // Absolute value rounded up to a whole number; empty for zero or unparsable input
    private fun getSupremum(sum: String): String {
        // For example, "5" gives "5" and "-0.2" gives "1". Values beyond Int range clamp to
        // Int.MAX_VALUE through Kotlin's toInt.
        return try {
            abs(sum.toDouble()).let {
                when (it) {
                    0.toDouble() -> ""
                    else -> ceil(it).toInt().toString()
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            ""
        }

    }

    /**
     * Works with or without an earlier precheck, because the request is built here from the detail
     * map if precheckRequest never ran. Success needs a successful transaction with a non-null
     * transCode. The request's code fields are then copied onto the transaction for the next
     * screen. Failures show a plain dialog, not the fatal one used during the initial load.
     */
    fun confirmPayment(sumField: String?) {
        if (emoneyRequestData == null) {
            val data = EmoneyRequestData(productData.serviceId)
            emoneyRequestData = data
            data.setDataMap(
                detailDataMap,
                productData.productPaymentDetail.product.propertySchema.properties
            )
        }
        viewState.showProgress(true)
        // Auth is cleared and the precheck flag set on the reused request before the user's sum is
        // attached.
        emoneyRequestData!!.apply {
            setAuth(null)
            setPrecheck(true)
            setSum(sumField)
        }.also { request ->
            NetworkServices.createEmoneyTransfer(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data?.transactionData != null
                        && data.transactionData.isSuccess
                        && data.transactionData.transCode != null

                    ) {
                        if (productData.isSubEnabled()) {
                            data.transactionData.setSubEnabled()
                        }
                        val requestData = emoneyRequestData!!
                        data.transactionData.apply {
                            setMainPaymentDetail(requestData.code1)
                            setCodeOne(requestData.code1)
                            setCodeTwo(requestData.code2)
                            setCodeThree(requestData.code3)
                            setCodeOneOne(requestData.code11)
                            setCodeTwoOne(requestData.code21)
                            setCodeThreeOne(requestData.code31)
                            setCodeOneTwo(requestData.code12)
                            setCodeTwoTwo(requestData.code22)
                            setCodeThreeTwo(requestData.code32)
                        }.also {
                            viewState.showNextFragment(data.transactionData)
                            viewState.showProgress(false)

                        }

                    } else {
                        viewState.showDialog(data!!.errorMessage)
                        viewState.showProgress(false)
                    }

                }) { throwable ->
                    throwable.printStackTrace()
                    viewState.showProgress(false)
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                }
        }
    }

    /**
     * With CustomCreditSum set to "True", the payout is re-queried for the entered amount and
     * confirmed when that succeeds. Otherwise it is confirmed with the sum from the first payout
     * response.
     */
    fun createPayoutConfirm(amount: String) {
        if (productData.productPaymentDetail?.product?.extendedParameters
                ?.any { it.key == "CustomCreditSum" && it.value == "True" } == true
        ) {
            payoutRequest(false, amount)
        } else {
            showPayoutConfirm()
        }
    }

    /**
     * Fills a new TransactionData only from presenter fields, using the payout sum as both the
     * total and the no-commission sum, and the loan as the main payment detail.
     */
    private fun showPayoutConfirm() {
        TransactionData().apply {
            viewState.setSum(this@PrecheckPresenter.sum)
            setTotalSum(this@PrecheckPresenter.sum)
            setNoComSum(this@PrecheckPresenter.sum)
            setPayout(true)
            setMainPaymentDetail(this@PrecheckPresenter.loan)
            setLoan(this@PrecheckPresenter.loan)
            setPassport(this@PrecheckPresenter.passport)
            setPartner(this@PrecheckPresenter.payoutId)
        }.also { transactionData -> viewState.showNextFragment(transactionData) }
    }

    /**
     * Sends a fresh request with the sum, paymentId as code1 and the account phone as code2,
     * without the detail map. A success is marked so that favorites are disabled for it.
     */
    fun createRoadPolicePayment(sumField: String?, paymentId: String?) {
        viewState.showProgress(true)
        emoneyRequestData = EmoneyRequestData(productData.serviceId, sumField).apply {
            code1 = paymentId
            code2 = DbHelper.getInstance().accountData.phoneNumber
        }.also { data ->
            NetworkServices.createEmoneyTransfer(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    viewState.showProgress(false)
                    if (result?.transactionData != null
                        && result.transactionData.isSuccess
                        && result.transactionData.transCode != null
                    ) {
                        result.transactionData.setFavDisabled(true)
                        result.transactionData.setMainPaymentDetail(paymentId)
                        viewState.showNextFragment(result.transactionData)
                        return@subscribe
                    } else viewState.showDialog(result!!.errorMessage)
                }, { throwable ->
                    throwable.printStackTrace()
                    viewState.showProgress(false)
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                })
        }
    }

    /**
     * The tag must be non-null. On failure the error is only logged and the view receives nothing.
     */
    fun getCreditInfo(creditOrganizationTag: String?) {
        NetworkServices.getCreditInfo(creditOrganizationTag!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                viewState.showCreditInfo(data.content)
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Returns, in the order of the Info parameters, the first KeyValue whose key matches each
     * parameter's value. Unmatched parameters are dropped, and two parameters with the same value
     * add the same row twice.
     */
    fun filterKeyValuesByFlag(keyValues: List<KeyValue>): List<KeyValue> {
        val keyValuesList = ArrayList<KeyValue>()

        productData.productPaymentDetail
            ?.product
            ?.extendedParameters
            ?.apply {
                filter { it.key == "Info" }.forEach { property ->
                    keyValues.firstOrNull { it.key == property.value }?.let { keyValue ->
                        keyValue.order = keyValue.order
                        keyValuesList.add(keyValue)
                    }
                }
            }

        return keyValuesList
    }
}
