/*
 * Handles the end of a QR card payment by polling the invoice's bill until it settles, then
 * routing to the QR result screen or an error dialog. success starts checkBill with the invoice id
 * from transferData; both failed overloads and every non-success polling outcome go through
 * failedWithText, which picks the dialog by paymentType.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy

import java.io.Serializable
import java.util.concurrent.TimeUnit

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardView
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PaymentWithCardQrStrategy(val paymentType: Int, val transferData: TransactionData) : ActionCardStrategy, Serializable {

    override fun success(cardView: ActionWithCardView?) {
        val invoiceId = transferData.invoiceId
        checkBill(invoiceId, cardView)
    }

    override fun failed(cardView: ActionWithCardView?) {
        val s = Strings.getInstance().errorRepeatLater()
        failedWithText(cardView, s)
    }

    override fun failed(cardView: ActionWithCardView?, message: String?) {
        failedWithText(cardView, message ?: "")
    }

    private fun failedWithText(cardView: ActionWithCardView?, errorMessage: String) {
        // A paymentType of 345 gets the bill variant of the fatal error dialog; any other value
        // gets the generic one.
        if (paymentType == 345)
            cardView?.showFatalErrorDialogBill(errorMessage)
        else
            cardView?.showFatalErrorDialog(errorMessage)
    }

    // Polls the bill status every 5 seconds until it is paid, rejected or the attempt limit is reached
    private fun checkBill(invoice: String, cardView: ActionWithCardView?) {
        // Declared before assignment so the subscribe callbacks can refer to it and stop the
        // repetition themselves.
        var subscription: Subscription? = null
        cardView?.showProgressDialog(true)
        // Counts bill responses across repeats; it lives in the closure, so each checkBill call
        // starts again at zero.
        var count = 0
        subscription = NetworkServices.getClientBillsWithInvoice(invoice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .repeatWhen { observable -> observable.delay(5, TimeUnit.SECONDS) }
                .subscribe({ bill ->
                    count++
                    if (bill.status == 1) {
                        cardView?.showProgressDialog(false)
                        cardView?.switchFragment(QrResultFragment.newInstance(transferData, paymentType, "success_type", false, null, null))
                        subscription?.unsubscribe()
                    } else if (bill.status == 2) {
                        cardView?.showProgressDialog(false)
                        val s = Strings.getInstance().errorRepeatLater()
                        failedWithText(cardView, s)
                        subscription?.unsubscribe()
                    } else if (count == 9) {
                        cardView?.showProgressDialog(false)
                        val s = Strings.getInstance().paymentInProcess()
                        failedWithText(cardView, s)
                        subscription?.unsubscribe()
                    }

                }, { error ->
                    error.printStackTrace()
                    // An error ends the Rx chain, so polling stops here without an explicit
                    // unsubscribe and the payment is reported as still in process.
                    cardView?.showProgressDialog(false)
                    val s = Strings.getInstance().paymentInProcess()
                    failedWithText(cardView, s)
                })
    }


}
