/*
 * Shows a client's incoming bills and handles paying and cancelling them through the view state.
 * On first attach it registers on the event bus and shows the bills it was given. If it was given
 * none, it fetches them from the network and adds product and button data from the local database
 * to each bill. Single and group payments call payForPaymentBill for each bill, copy the bill's
 * sum, shop and invoice id into the transaction data, and hand that to the view. A successful
 * cancel, or an UPDATE_BILLS event, reloads the list, and onDestroy removes the event bus
 * registration.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list

import moxy.InjectViewState

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.BillsRequset
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.ClientBillsResponseData
import ru.zaldafen.puntopago.telcell.models.payment.cancel.CancelGroupBillsResponseItem
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class MyBillsListPresenter(
    clientBillList: List<ClientBill>?,
    private val invoice: ClientBill?
) : BaseMvpPresenter<MyBillsListView>() {

    /**
     * A null list becomes an empty one, so loadBills fetches from the network instead.
     */
    private var billsList: List<ClientBill> = clientBillList ?: ArrayList()
    /**
     * Passed as the second argument of every payForPaymentBill call in both payment paths.
     */
    var isDef: Boolean = true

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        regEventBus()
        loadBills()
        // A preselected invoice goes straight to payment, the same as when the user taps it.
        invoice?.also { onBillClicked(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegEventBus()
    }

    private fun loadBills() {
        // A non-empty cached list is shown without any request: a presenter built with three bills
        // shows those three.
        if (billsList.isEmpty()) updateBills() else showBills(billsList)
    }

    fun updateBills() {
        viewState.showProgressDialog(true)
        // The request runs on a new thread, the enrichment runs on io, and the result is delivered
        // on the main thread.
        NetworkServices.getClientBills(null, 0, BillsRequset.INCOMING_BILLS, 4).subscribeOn(Schedulers.newThread())
            .map(ClientBillsResponseData::getClientBillList)
            .flatMap(this::addProductData)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ billList ->
                viewState.showProgressDialog(false)
                viewState.hideGroupPaymentInfo()
                showBills(billList)
            }, {
                viewState.showProgressDialog(false)
                // A failed fetch replaces the list with an empty one, so billsList is empty too.
                showBills(ArrayList())
                it.printStackTrace()
            })
    }

    /**
     * Each bill is changed in place, and the same bills come back collected into one list.
     */
    private fun addProductData(billList: List<ClientBill>): Observable<List<ClientBill>> {
        return Observable
            .from(billList)
            .subscribeOn(Schedulers.io())
            .doOnNext {
                val serviceId = it.serviceId
                // Null, blank or "0" ids skip both lookups, so productData and buttonData keep
                // their previous values.
                if (!serviceId.isNullOrBlank() && serviceId != "0") {
                    // An id that is not numeric looks up -4 in both DAOs.
                    it.productData = App.db.productDataDao()
                        .getProductById(serviceId.toLongOrNull() ?: -4)
                    it.buttonData = App.db.buttonDataDao()
                        .getButtonByServiceId(serviceId.toLongOrNull() ?: -4)
                }
            }
            .toList()
    }

    private fun showBills(listOfBills: List<ClientBill>) {
        // Keeps the shown list so that it is reused the next time loadBills runs.
        billsList = listOfBills
        (viewState as MyBillsListView).showBills(listOfBills)
    }

    fun onBillClicked(bill: ClientBill) {
        createBillPayment(bill)
    }

    fun payForListOfBills(billList: List<ClientBill>) {
        viewState.showProgressDialog(true)
        // Because of toList, one failed request fails the whole batch: the error dialog shows and
        // no results reach the view.
        Observable.from(billList)
            .flatMap { bill ->
                NetworkServices.payForPaymentBill(bill.invoiceid, isDef)
                    .map(EmoneyResponseData::getTransactionData)
                    .map { it ?: TransactionData() }
                    .map { transactionData ->
                        transactionData.totalSum = bill.sum.toString()
                        // A null response was replaced with an empty TransactionData above, so
                        // these fields can always be set.
                        transactionData.target = bill.shop
                        transactionData.invoiceId = bill.invoiceid
                        transactionData
                    }
            }.subscribeOn(Schedulers.io())
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ transactionDataList ->
                viewState.showProgressDialog(false)
                (viewState as MyBillsListView).showNextFragment(
                    ArrayList(transactionDataList),
                    null
                )
            }, {
                viewState.showProgressDialog(false)
                viewState.showDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    private fun createBillPayment(bill: ClientBill) {
        viewState.showProgressDialog(true)
        NetworkServices.payForPaymentBill(bill.invoiceid, isDef)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                viewState.showProgressDialog(false)
                // The same null guard as in the group path, applied to the response object itself.
                if (result.transactionData == null) {
                    result.transactionData = TransactionData()
                }

                result.transactionData.totalSum = bill.sum.toString()
                result.transactionData.target = bill.shop
                result.transactionData.invoiceId = bill.invoiceid
                viewState.showConfirmForBillPaymentFragment(result.transactionData)
            }, { e ->
                viewState.showProgressDialog(false)
                viewState.showDialog(Strings.getInstance().errorRepeatLater())
                e.printStackTrace()
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateEvent) {
        // Only UPDATE_BILLS events reload the list.
        if (event.`object` == UpdateEvent.UPDATE_BILLS) updateBills()
    }

    fun deleteBill(billId: String?) {
        viewState.showProgressDialog(true)
        // No schedulers are set, so the callbacks run wherever cancelPaymentBill emits. On success
        // the dialog stays up until updateBills hides it.
        NetworkServices.cancelPaymentBill(billId).subscribe({
            updateBills()
        }, {
            viewState.showProgressDialog(false)
            viewState.showToast(Strings.getInstance().errorRepeatLater())
        })
    }

    fun cancelGroupBills(billsToCancel: ArrayList<ClientBill>) {
        viewState.showProgressDialog(true)
        // A partial success still counts: if one of two items succeeds, the list reloads. A toast
        // appears only if every item failed.
        NetworkServices.cancelGroupPaymentBills(billsToCancel).subscribe({ cancelGroupBillResponse ->
            if (isAtLeastOneSuccess(cancelGroupBillResponse)) {
                updateBills()
            } else {
                viewState.showProgressDialog(false)
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            }
        }, {
            viewState.showProgressDialog(false)
            viewState.showToast(Strings.getInstance().errorRepeatLater())
        })
    }

    /**
     * An empty response returns false and so counts as a failure.
     */
    private fun isAtLeastOneSuccess(cancelGroupBillResponse: List<CancelGroupBillsResponseItem>): Boolean {
        for (resp in cancelGroupBillResponse) {
            if (resp.isSuccess) {
                return true
            }
        }
        return false
    }
}
