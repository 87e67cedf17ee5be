/*
 * Checks an entered amount, then creates either a transfer or a QR bill depending on the
 * paymentType given at construction, and reports the outcome through the Moxy view state.
 * createPayment parses the amount and rejects anything below 100. It then shows a progress dialog,
 * clears old errors, runs the network call on a new thread and handles the result on the Android
 * main thread. On success the view moves to the next screen. Otherwise it shows server field
 * errors, a server message or a generic retry message, and both result callbacks hide the progress
 * dialog.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.create_telcell_bill

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class CreateQrPaymentPresenter(private val paymentType: Int?) :
    BaseMvpPresenter<CreateTellcellBillView>() {

    fun createPayment(phoneNumber: String?, payCode: String?, sum: String?) {
        // An unparsable amount counts as zero and is rejected by the minimum check
        val amountDouble = sum?.let {
            try {
                it.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
        }

        // A null sum also ends here; for example "99.5" parses to 99.5 and is refused, while "100"
        // passes.
        if (amountDouble == null || amountDouble < 100) {
            viewState.showToast(Strings.getInstance().minAmount() + " 100 AMD")
            return
        }

        viewState.showProgressDialog(true)
        viewState.clearErrors()
        // Telcell wallet transfer
        if (paymentType == 516) {
            NetworkServices.createTelcellTransfer(
                sum, phoneNumber
            ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                viewState.showProgressDialog(false)
                val responseData = it.transactionData
                if (responseData != null) {
                    if (responseData.isSuccess && responseData.transCode != null) {
                        responseData.isTelcellWallet = true
                    } else {
                        // When the result is not successful or has no transCode, the entered phone
                        // becomes the target and the raw sum string fills both sum fields before
                        // moving on.
                        responseData.target = phoneNumber
                        responseData.noComSum = sum
                        responseData.totalSum = sum
                    }
                    responseData.isTelcellWallet = true
                    viewState.nextFragment(responseData)
                } else {
                    val errorData = it.errorData
                    if (errorData != null && errorData.isNotEmpty()) {
                        viewState.showErrors(errorData)
                    } else {
                        viewState.showDialog(Strings.getInstance().errorRepeatLater())
                    }
                }
            }, {
                it.printStackTrace()
                viewState.showDialog(Strings.getInstance().errorRepeatLater())
                viewState.showProgressDialog(false)
            })
        }


        // Telcell QR bill
        if (paymentType == 475) {
            NetworkServices.createQrTelcellBill(
                payCode,
                phoneNumber,
                try {
                    // The amount is parsed again here; a string that fails to parse never reaches
                    // this point, because it became 0.0 and the minimum check returned.
                    sum?.toDouble()
                } catch (e: Exception) {
                    0.0
                },
                null
            ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                viewState.showProgressDialog(false)
                val responseData = it?.data
                if (responseData?.isSuccess == true) {
                    // On success the entered payCode is passed on, and the !! throws if the caller
                    // passed null.
                    viewState.showNextFragment(payCode!!)
                    return@subscribe
                } else {
                    // Server field errors take priority over the message in data.error, and that
                    // message in turn is used before the generic retry text.
                    val errorData = it.errorData
                    if (errorData != null && errorData.isNotEmpty()) {
                        viewState.showErrors(errorData)
                    } else {
                        val error = it.data.error
                        if (error != null && error != "") viewState.showDialog(error) else viewState.showDialog(
                            Strings.getInstance().errorRepeatLater()
                        )
                    }
                }
            }, {
                it.printStackTrace()
                viewState.showDialog(Strings.getInstance().errorRepeatLater())
                viewState.showProgressDialog(false)
            })
        }
    }
}
