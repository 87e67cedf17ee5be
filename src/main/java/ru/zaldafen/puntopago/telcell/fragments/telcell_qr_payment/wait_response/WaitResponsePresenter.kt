/*
 * Polls the client bill for one pay code, starting at the first view attach and ending when the
 * bill is cancelled or the presenter is destroyed. The request runs on the io scheduler and
 * delivers results on the main thread, where only the first bill in the list is read. Status 1
 * sends transaction data to the view. Status 2 stops polling and asks for the cancel dialog. Any
 * other status, or an empty list, waits for the next round. startRequest and stopRequests share
 * the subscription field.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.wait_response

import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class WaitResponsePresenter(val payCode: String?) : BaseMvpPresenter<WaitResponseView>() {

    private var subscription: Subscription? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Asserts that a pay code is present. Because onFirstViewAttach runs once per presenter,
        // polling starts only once.
        startRequest(payCode!!)
    }

    /**
     * An error does not end polling: retryWhen resubscribes after a failed request, and repeatWhen
     * after a completed one.
     */
    private fun startRequest(payCode: String) {
        subscription = NetworkServices.getClientBills(
            payCode,
            null,
            null,
            null
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Poll the bill status every 3 seconds
            .repeatWhen { it.delay(3, TimeUnit.SECONDS) }
            .retryWhen { it.delay(3, TimeUnit.SECONDS) }
            .subscribe({
                if (it.clientBillList.size > 0 && it.clientBillList[0].status == 1) {
                    val bill = it.clientBillList[0]
                    val data = TransactionData()
                    data.totalSum = bill.sum.toString()
                    data.target = bill.shop
                    data.invoiceId = bill.invoiceid ?: ""
                    viewState.showNextFragment(data)
                }
                if(it.clientBillList.size > 0 && it.clientBillList[0].status == 2) {
                    stopRequests()
                    viewState.showDialog()
                }
            }, { it.printStackTrace() })
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRequests()
    }

    private fun stopRequests() {
        if (subscription?.isUnsubscribed == false) {
            subscription?.unsubscribe()
        }
    }
}
