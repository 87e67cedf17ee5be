/*
 * Runs payment by code for one product. Attaching a view fetches an EAN code. Its paycode starts
 * polling the client bills three seconds after each response, and the first non-empty bill list
 * pays that list's first bill. One subscription field holds the current request, so createPayment
 * can stop the polling and detachView can cancel it.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.qr_code

import java.util.concurrent.TimeUnit

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.models.products.ProductData

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class QrCodePresenter(private val productData: ProductData) : MvpPresenter<QrCodeView>() {
    /**
     * This is overwritten by each request; once a code arrives, it refers to the bill polling.
     */
    private var subscription: Subscription? = null

    override fun attachView(view: QrCodeView) {
        super.attachView(view)
        getCode()
    }

    fun getCode() {
        viewState.showProgress()
        subscription = NetworkServices
                .getEanCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val payCode = it.paycode
                    // Polling starts before the barcode is drawn; a null paycode makes the !!
                    // throw.
                    startRequest(payCode!!)
                    viewState.showBarcode(it.ean13)
                    viewState.hideProgress()
                }, {
                    viewState.onError()
                    viewState.hideProgress()
                    it.printStackTrace()
                })
    }

    private fun startRequest(payCode: String) {
        subscription = NetworkServices
                .getClientBills(payCode, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // poll the bills again three seconds after each response
                .repeatWhen { observable -> observable.delay(3, TimeUnit.SECONDS) }
                .subscribe({
                    // An empty list means no bill yet, so nothing happens until the next poll
                    // three seconds later.
                    if (it.clientBillList!!.size > 0) {
                        val invoice = it.clientBillList!![0].invoiceid
                        val sum = it.clientBillList!![0].sum.toString()
                        createPayment(invoice!!, sum)
                    }
                }, {
                    viewState.onError()
                    it.printStackTrace()
                })
    }

    private fun createPayment(invoice: String, sum: String) {
        viewState.showProgress()
        // Stopping the polling keeps later repeats from starting a second payment for the same
        // bill.
        if (!subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
        // This request is not stored in subscription, so detachView does not cancel it.
        NetworkServices
                .payForPaymentBill(invoice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    viewState.hideProgress()
                    // A result of 2 counts as failure even if a transCode is present. Otherwise a
                    // non-empty transCode opens PaymentConfirmFragment, and anything else shows
                    // the error.
                    if (response.transactionData!!.result != null && response.transactionData!!.result == 2) {
                        viewState.onError()
                    } else if (response.transactionData!!.transCode != null && response.transactionData!!.transCode!! != "") {
                        viewState.showNextFragment(PaymentConfirmFragment.newInstance(response.transactionData!!, productData))
                    } else viewState.onError()
                }, {
                    viewState.hideProgress()
                    viewState.onError()
                    it.printStackTrace()
                })
    }

    override fun detachView(view: QrCodeView) {
        super.detachView(view)
        // The null check covers a view that detaches before any request was made.
        if (subscription?.isUnsubscribed == false) {
            subscription!!.unsubscribe()
        }
    }
}
