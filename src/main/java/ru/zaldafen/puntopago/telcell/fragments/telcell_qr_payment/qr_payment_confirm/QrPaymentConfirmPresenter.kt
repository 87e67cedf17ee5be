/*
 * Drives the bill confirmation screen through viewState and uses one TransactionData, which it
 * reads and changes for each request. On the first view attach it asks for a balance check and
 * loads the bill to learn whether tips are allowed. A successful tip request rewrites the tip, the
 * sum with tip and the trans code, so a later paymentConfirmed sends the trans code left by the
 * last successful tip. Network calls run on the io scheduler and answer on the main thread.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_payment_confirm

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Pays (or rejects) a bill accepted from the notifications; a tip, where the bill allows one,
 * gives the transaction a new trans code before it is confirmed.
 */
@InjectViewState
class QrPaymentConfirmPresenter(private val transactionData: TransactionData) : BaseMvpPresenter<QrPaymentConfirmView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.checkBalance()
        // A null tipAvailable counts as false. A failed load is only printed, and
        // setBillTipAvailable is then not called.
        NetworkServices.getClientBillsWithInvoice(transactionData.invoiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bill -> viewState.setBillTipAvailable(bill.tipAvailable == true) }, Throwable::printStackTrace)
    }

    fun tipConfirm(tip: String) {
        NetworkServices.confirmTipPayment(tip, transactionData.invoiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.result == 0) {
                        // These writes happen only for result 0. They are what paymentConfirmed
                        // and the result screen read later.
                        transactionData.tipToWaiter = data.tip
                        transactionData.sumWithTip = data.totalSum
                        transactionData.transCode = data.transactionCode
                        viewState.updateUI(data.tip)
                    } else {
                        viewState.showDialog(Strings.getInstance().errorRepeatLater())
                    }
                }, {
                    it.printStackTrace()
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                })
    }

    fun paymentConfirmed() {
        viewState.showProgressDialog(true)
        // Sends the trans code as it stands now, which an earlier confirmed tip may have replaced.
        NetworkServices.confirmBillPayment(transactionData.transCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    viewState.showProgressDialog(false)
                    // Result 0 opens the result as success and 10 as in process. Any other code
                    // shows the server's error text, or the retry message when that text is null.
                    when (data.result) {
                        0 -> viewState.showNextFragment(transactionData, "success_type")
                        10 -> viewState.showNextFragment(transactionData, "process_type")
                        else -> viewState.showDialog(data.error ?: Strings.getInstance().errorRepeatLater())
                    }
                }, {
                    it.printStackTrace()
                    viewState.showProgressDialog(false)
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                })
    }

    fun paymentCanceled() {
        // Cancels by invoice id, not by trans code; any successful reply leads to the canceled
        // dialog.
        NetworkServices.cancelPaymentBill(transactionData.invoiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.showPaymentCanceledDialog() }, {
                    it.printStackTrace()
                    viewState.showFatalErrorDialog(Strings.getInstance().errorRepeatLater())
                })
    }
}
