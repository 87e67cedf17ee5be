/*
 * Handles the end of a card payment for a product by polling the invoice's bill and switching to
 * the QR result screen with a success, fail or process outcome. success requires transferData and
 * starts checkBill; both failed overloads go straight to the fail screen, the second passing its
 * message on. The subscription is kept in a field so the subscribe callbacks can stop polling.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy

import java.io.Serializable
import java.util.concurrent.TimeUnit

import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardView
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PaymentWithCardStrategy(
        val productData: ProductData,
        val paymentId: String,
        val transferData: TransactionData?)
    : ActionCardStrategy, Serializable {
    /**
     * Transient, so it is not serialized with the strategy; after deserialization it is null until
     * checkBill runs again.
     */
    @Transient
    private var subscription: Subscription? = null

    override fun success(cardView: ActionWithCardView?) {
        // Throws a NullPointerException when the strategy was built without transfer data.
        val transferData = transferData!!
        val invoiceId = transferData.invoiceId
        checkBill(invoiceId, cardView)
    }

    override fun failed(cardView: ActionWithCardView?) {
        cardView?.switchFragment(QrResultFragment.newInstance(transferData, 538, "fail_type", false, null, null))
    }

    override fun failed(cardView: ActionWithCardView?, message: String?) {
        cardView?.switchFragment(QrResultFragment.newInstance(transferData, 538, "fail_type", false, null, message))
    }

    // Polls the bill status every 5 seconds until it is paid, rejected or the attempt limit is reached
    private fun checkBill(invoice: String, cardView: ActionWithCardView?) {
        cardView?.showProgressDialog(true)
        var count = 0
        subscription = NetworkServices.getClientBillsWithInvoice(invoice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .repeatWhen { observable -> observable.delay(5, TimeUnit.SECONDS) }
                .subscribe({ bill ->
                    count++
                    if (bill.status == 1) {
                        cardView?.showProgressDialog(false)
                        // The paid screen uses the payment id from the bill and passes
                        // productData; the other outcomes use the constructor's paymentId and no
                        // product.
                        cardView?.switchFragment(QrResultFragment.newInstance(transferData, 538, "success_type",
                                bill.paymentId.toString(), false, false, productData, null))
                        subscription?.unsubscribe()
                    } else if (bill.status == 2) {
                        cardView?.showProgressDialog(false)
                        cardView?.switchFragment(QrResultFragment.newInstance(transferData, 538, "fail_type",
                                paymentId, false, false, null, null))
                        subscription?.unsubscribe()
                    } else if (count == 5) {
                        cardView?.showProgressDialog(false)
                        cardView?.switchFragment(QrResultFragment.newInstance(transferData, 538, "process_type",
                                paymentId, false, false, null, null))
                        subscription?.unsubscribe()
                    }

                }, { error ->
                    error.printStackTrace()
                    // An error ends the Rx chain, so no unsubscribe is needed here and the payment
                    // is shown as still in process.
                    cardView?.showProgressDialog(false)
                    cardView?.switchFragment(QrResultFragment.newInstance(transferData, 538, "process_type",
                            paymentId, false, false, null, null))
                })
    }
}
