/*
 * Both entry points end in createBillPayment; sendCreateMerchantBillRequest first asks the
 * merchant to issue a bill and then pays it by the returned invoice id. Requests run on an IO
 * thread and report to viewState on the main thread. The progress dialog is shown before each
 * request and hidden on every answer or error, and each failure becomes a toast.
 */
package ru.zaldafen.puntopago.telcell.dialogs.new_bill

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.utils.StringUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Turns an incoming bill (another app's intent, a push, an iiko or merchant QR code) into a
 * payment precheck and hands it to the bill confirmation screen.
 */
@InjectViewState
class NewBillPresenter : BaseMvpPresenter<NewBillDialogView>() {

    fun createBillPayment(bill: ClientBill) {
        viewState.showProgressDialog(true)
        // Only the invoice id goes to the server; the sum and shop come from the ClientBill itself
        // and are copied into the answer below.
        NetworkServices.payForPaymentBill(bill.invoiceid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                viewState.showProgressDialog(false)
                val transactionData = response.transactionData
                // A missing or unsuccessful precheck shows the server's error message, or the
                // generic retry text when there is none.
                if (transactionData == null || !transactionData.isSuccess) {
                    viewState.showToast(response.errorMessage ?: Strings.getInstance().errorRepeatLater())
                    return@subscribe
                }
                // Example: a bill with sum 1500.5 sets totalSum to "1500.5". The target and
                // invoice id are also taken from the bill, replacing whatever the answer held.
                transactionData.totalSum = bill.sum.toString()
                transactionData.target = bill.shop
                transactionData.invoiceId = bill.invoiceid
                viewState.showConfirmForBillPaymentFragment(transactionData, arrayListOf(bill))
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * The scanned text is "bill_customqr:issuer=..&checksum=..&extra=..[&sum=..]"; the merchant
     * issues the bill for the given sum, which is then paid like any other bill.
     */
    fun sendCreateMerchantBillRequest(barcodeString: String, sum: String) {
        viewState.showProgressDialog(true)
        NetworkServices.requestCreateBillFromMerchant(
            StringUtils.getValueByKey(barcodeString, "bill_customqr:issuer"),
            StringUtils.getValueByKey(barcodeString, "checksum"),
            StringUtils.getValueByKey(barcodeString, "extra"),
            sum
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                viewState.showProgressDialog(false)
                val data = response.data
                if (data.result == 0) {
                    // The entered sum is parsed again here; for example, "300" becomes 300.0. The
                    // shop name and invoice id come from the merchant's answer, and
                    // createBillPayment shows the progress dialog again.
                    createBillPayment(ClientBill(data.shopName, sum.toDouble(), data.invoiceId))
                } else {
                    // Only the text of the first error entry is shown.
                    viewState.showToast(response.errorData?.firstOrNull()?.text ?: Strings.getInstance().errorRepeatLater())
                }
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }
}
