/*
 * Confirms a batch of prepared transactions and then sends the user on according to the chosen
 * funding source. On first attach the view is asked to check the balance and is shown totals
 * summed from each entry's noComSum and commission. paymentConfirmed stores the funding source and
 * issues one confirmation request per non-null transaction. Each response, success or error, bumps
 * paymentListCount and calls checkAllPayments, which goes on only once that count reaches
 * totalPaymentCount. Then product data is fetched when service ids were given, and
 * proceedCheckPayments picks account, bonus-card or group card payment from emoneyData's type.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.GroupPaymentWithCardStrategy
import ru.zaldafen.puntopago.telcell.fragments.group_result.GroupResultFragment
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.CardRequest
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class ConfirmGroupPaymentPresenter(
        val paymentDataList: ArrayList<TransactionData?>,
        private val paymentServiceIdList: ArrayList<Long>?,
        val paymentType: Int?
) : BaseMvpPresenter<ConfirmGroupPaymentView>() {

    /**
     * Responses received so far in the current batch, counting errors too; checkAllPayments
     * compares it with totalPaymentCount.
     */
    private var paymentListCount: Int = 0

    /**
     * Number of non-null entries in the batch, set by payForListOfBills before any request is
     * sent.
     */
    private var totalPaymentCount: Int = 0

    private var failedPayments: Int = 0

    /**
     * Set in paymentConfirmed; its type picks the branch in proceedCheckPayments and its accountId
     * goes with each bonus-card precheck.
     */
    private var emoneyData: EmoneyData? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.checkBalance()
        // The third value is the sum plus commission, e.g. sums 100 and 50 with commissions 2 and
        // 1 show 150, 3 and 153.
        viewState.showSumCounts(getSumCount(), getCommissionCount(), getSumCount() + getCommissionCount())
    }

    fun paymentConfirmed(emoneyData: EmoneyData?) {
        this.emoneyData = emoneyData
        payForListOfBills(paymentDataList)
    }

    fun payForListOfBills(dataList: ArrayList<TransactionData?>) {
        viewState.showProgressDialog(true)
        // Nulls are left out so the target matches the requests actually sent, e.g. [a, null, b]
        // gives 2; the counters reset here so a repeated call starts clean.
        totalPaymentCount = dataList.filterNotNull().size
        failedPayments = 0
        paymentListCount = 0

        dataList.filterNotNull().forEach {
            // Only 345 and 538 send a request; for any other value, or null, nothing is sent and
            // checkAllPayments is never reached.
            when (paymentType) {
                345 -> {
                    createBillPaymentFromList(it)
                }
                538 -> {
                    createOperatorPaymentFromList(it)
                }
            }
        }
    }

    private fun createOperatorPaymentFromList(paymentData: TransactionData?) {
        viewState.showProgressDialog(true)
        // A missing serviceId is sent as 0; results are observed on the main thread, so the
        // counter updates from parallel requests run one at a time.
        NetworkServices.confirmEmoneyTransfer(paymentData?.transCode, paymentData?.serviceId?.toLong() ?: 0, true)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it?.transCode?.let { transCode ->
                    paymentData?.transCode = transCode
                }
                // A paymentId that is not numeric is stored as null.
                paymentData?.paymentId = it.paymentId.toLongOrNull()

                paymentListCount++
                checkAllPayments()

            }, {
                // A failed confirmation still counts toward the total so the batch can finish; the
                // entry keeps its earlier transCode.
                paymentListCount++
                it.printStackTrace()
                checkAllPayments()
            })

    }

    private fun createBillPaymentFromList(paymentData: TransactionData?) {
        paymentData?.let {
            // Unlike the operator path, this one does not show the progress dialog itself and
            // relies on payForListOfBills having done so.
            NetworkServices.confirmBillPayment(it.transCode, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    response?.transCode?.let { transCode ->
                        paymentData?.transCode = transCode
                    }

                    paymentListCount++
                    checkAllPayments()

                }, {
                    paymentListCount++
                    it.printStackTrace()
                    checkAllPayments()
                })
        } ?: run {
            checkAllPayments()
            paymentListCount++
        }

    }

    /**
     * Runs after every response; once every confirmation has returned and service ids are given,
     * product data is fetched before proceeding.
     */
    private fun checkAllPayments() {
        // Every response but the last returns here.
        if (paymentListCount != totalPaymentCount) return
        paymentServiceIdList?.let {
            getProductsData()
        } ?: run {
            // Without service ids the next step gets a null product list.
            proceedCheckPayments(null)
        }
    }

    private fun proceedCheckPayments(productsDataList: ArrayList<ProductData?>?) {
        if (paymentListCount == totalPaymentCount) {
            // A null emoneyData matches neither check and falls through to the card payment.
            if (emoneyData!=null && emoneyData!!.type==EmoneyData.ACCOUNT) {
                viewState.showProgressDialog(false)
                viewState.showNextFragment(GroupResultFragment.newInstance(paymentDataList, productsDataList), true)
            }else if (emoneyData!=null && emoneyData!!.type==EmoneyData.SAS){
                bonusCardPayment(paymentDataList)
            }else {
                cardPayment(paymentDataList,productsDataList)
            }
        }
    }

    private fun bonusCardPayment(paymentDataList: ArrayList<TransactionData?>){
        viewState.showProgressDialog(true)
        // Each transaction is prechecked and then confirmed; the entries of paymentDataList are
        // changed in place, so the result screen reads the updated objects whatever order flatMap
        // emits in.
        Observable.from(paymentDataList)
                .subscribeOn(Schedulers.io())
                .flatMap { data->
                    NetworkServices.bonusCardPrecheck(data?.transCode ?: "", data?.totalSum ?: "",emoneyData?.accountId?.toString() ?: "" )
                            .map {
                                data?.transCode = it?.data?.transCode ?: ""
                                data
                            }
                            .onErrorReturn {
                                // A failed precheck clears transCode, so the confirm call that
                                // follows is sent with an empty string.
                                data?.transCode = null
                                data
                            }
                            .toObservable()
                }
                .flatMap {data->
                    NetworkServices.bonusCardConfirm(data?.transCode?: "")
                            .toObservable()
                            .map {
                                // A missing transCode or error in the response is stored as an
                                // empty string.
                                data?.transCode = it?.data?.transCode ?: ""
                                data?.error = it?.data?.error ?: ""
                                data
                            }
                            .onErrorReturn {
                                data?.transCode = null
                                data
                            }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProgressDialog(false)
                    // This branch passes no product list to the result screen.
                    viewState.showNextFragment(GroupResultFragment.newInstance(paymentDataList), true)
                }, {
                    viewState.showProgressDialog(false)
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                })
    }

    /**
     * Adds each entry's noComSum, with null entries or null amounts counted as 0.
     */
    private fun getSumCount(): Double {
        var counter: Double = 0.0
        paymentDataList.forEach {
            try {
                counter += it?.noComSum?.toDouble() ?: 0.0
            } catch (e: Exception) {
                // unparsable amounts are skipped
            }
        }
        return counter
    }

    /**
     * Same as getSumCount but over the commission field.
     */
    private fun getCommissionCount(): Double {
        var counter: Double = 0.0
        paymentDataList.forEach {
            try {
                counter += it?.commission?.toDouble() ?: 0.0
            } catch (e: Exception) {
                // unparsable amounts are skipped
            }
        }
        return counter
    }

    private fun cardPayment(paymentDataList: ArrayList<TransactionData?>, productsDataList: ArrayList<ProductData?>?) {
        // The request carries the sum without commission.
        val request = CardRequest(paymentDataList, getSumCount())
        request.lang = Langs.getLang(Prefs.getAppLang())
        NetworkServices.payWithCreditCardGroup(request)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                viewState.showProgressDialog(false)

                // A null or empty actionUrl does not pass this check.
                if (!response.data?.actionUrl.isNullOrEmpty()) {
                    // The strategy gets both lists so it can continue the group flow once the card
                    // step ends; the third argument is the negation of acqNeedUserInteraction.
                    viewState.showNextFragment(
                        ActionWithCardFragment.newInstance(
                            response.data.actionUrl,
                            GroupPaymentWithCardStrategy(paymentDataList, productsDataList),
                            !response.data.acqNeedUserInteraction
                        ), true
                    )
                } else if (response.data?.error != null) {
                    viewState.showDialog(response.data.error)
                } else if (!response.errors!!.isEmpty()) {
                    // Only the first error's text is shown.
                    val error = response.errors!![0]?.text
                    viewState.showDialog(error!!)
                } else {
                    val error = Strings.getInstance().errorRepeatLater()
                    viewState.showDialog(error)
                }

            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                val error = Strings.getInstance().errorRepeatLater()
                viewState.showDialog(error)
            })
    }

    private fun getProductsData() {
        // One product lookup per service id, collected into a single list once every lookup has
        // finished.
        Observable.from(paymentServiceIdList)
            .subscribeOn(Schedulers.io())
            .flatMap {
                ProductsManager.getProductDataByServiceId(it)
            }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                proceedCheckPayments(it as ArrayList<ProductData?>)
            }, {
                // On failure the progress dialog is hidden and an error message is shown.
                viewState.showProgressDialog(false)
                it.printStackTrace()
                viewState.showDialog(Strings.getInstance().errorRepeatLater())
            })
    }

}
