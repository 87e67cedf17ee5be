/*
 * Drives the payment confirmation screen for the TransactionData given at construction. It
 * confirms the transaction with the server, then sends the view to a result screen, an error
 * dialog, a card payment screen or a bonus card step. paymentConfirmed picks one of two confirm
 * calls by whether the transaction has an invoiceId. Either reply can chain into cardPayment, and
 * the bill reply can instead chain into bonusCardPrecheck and then bonusCardConfirm. tipConfirm
 * and paymentCanceled are separate entry points on the same shared transactionData, which every
 * step reads and several replies overwrite. Requests run on background schedulers, and replies are
 * handled on the Android main thread, where the view state is updated.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new

import org.greenrobot.eventbus.EventBus
import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.PaymentWithCardQrStrategy
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.bills.TipConfirmResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Moxy builds the view state for this presenter. transactionData may be null: paymentConfirmed
 * then shows an error dialog, and paymentCanceled sends nothing.
 */
@InjectViewState
class PaymentConfirmNewPresenter(val transactionData: TransactionData?) : BaseMvpPresenter<PaymentConfirmNewView>() {

    /**
     * Asks the server to cancel the bill only when the transaction carries an invoiceId, and sends
     * nothing otherwise. The view is not told about the outcome either way.
     */
    fun paymentCanceled() {
        transactionData?.invoiceId?.let {
            NetworkServices.cancelPaymentBill(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                // A sticky post keeps the update event for subscribers that
                                // register later, so bill lists still refresh after the screen
                                // changes.
                                EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BILLS))
                            },
                            {
                                // A failed cancel is only printed, and the user sees no message.
                                it.printStackTrace()
                            }
                    )
        }
    }

    fun paymentConfirmed(mainPayment : String?, emoneyData: EmoneyData?, bill: ClientBill?) {

        // Stored before any request so that the main payment text travels inside transactionData
        // to whichever next screen is shown.
        transactionData?.mainPaymentDetail = mainPayment

        viewState.showProgressDialog(true)
        // A safe call on a null transactionData also yields null here, so a missing transaction
        // and a missing transCode both end in this error branch. The server's errorMessageFull is
        // shown when present, else the generic retry text.
        if (transactionData?.transCode == null) {
            viewState.showProgressDialog(false)
            val msg = transactionData?.errorMessageFull ?: Strings.getInstance().errorRepeatLater()
            viewState.showDialog(msg)
        } else {
            // An invoiceId means a bill, which is confirmed through confirmBillPayment. Anything
            // else goes through confirmTelcellTransfer.
            if (transactionData!!.invoiceId != null) {
                NetworkServices.confirmBillPayment(transactionData!!.transCode)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { data ->

                                    viewState.showProgressDialog(false)

                                    // paymentId comes back as text. toLongOrNull stores null for
                                    // an absent or non-numeric value: "123" becomes 123L and "abc"
                                    // becomes null.
                                    transactionData!!.paymentId = data?.paymentId?.toLongOrNull()

                                    // For SAS e-money the usual result routing is skipped in
                                    // favour of the two-step bonus card flow, using the
                                    // transaction's totalSum and the chosen account.
                                    if(emoneyData?.type == EmoneyData.SAS){
                                        bonusCardPrecheck(data!!.transCode, transactionData!!.totalSum!!,emoneyData.accountId)
                                    }
                                    else{

                                        // A returned invoiceId means the payment continues by
                                        // card. The new codes are copied into transactionData
                                        // first, so the card strategy built later holds the
                                        // updated values.
                                        if (data!!.invoiceId != null) {
                                            transactionData!!.invoiceId = data.invoiceId
                                            transactionData!!.transCode = data.transCode
                                            transactionData!!.tipTransCode = data.tipTransCode
                                            cardPayment(data.transCode!!, data.tipTransCode, data.invoiceId!!)
                                        } else {
                                            // The result code chooses the route: 0 opens the
                                            // success screen, 10 the process screen, and any other
                                            // value the generic error dialog.
                                            if (data.result == 0) {
                                                viewState.showNextFragment(transactionData, "success_type")
                                            } else if (data.result == 10) {
                                                viewState.showNextFragment(transactionData, "process_type")
                                            } else {
                                                val errorMsg: String = Strings.getInstance().errorRepeatLater()
                                                viewState.showDialog(errorMsg)
                                            }
                                        }
                                    }


                                },
                                { e ->
                                    viewState.showProgressDialog(false)
                                    // A transport or parsing failure hides the progress dialog and
                                    // shows only the generic retry text.
                                    e.printStackTrace()
                                    val errorMsg: String = Strings.getInstance().errorRepeatLater()
                                    viewState.showDialog(errorMsg)
                                }
                        )
            } else {
                // The transfer path mirrors the bill path but has no SAS branch and no tip code.
                NetworkServices.confirmTelcellTransfer(transactionData!!.transCode)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { data ->

                                    viewState.showProgressDialog(false)

                                    transactionData!!.paymentId = data?.paymentId?.toLongOrNull()

                                    // Only invoiceId is copied here, and transCode in
                                    // transactionData keeps its earlier value. cardPayment gets a
                                    // null tipTransCode.
                                    if (data!!.invoiceId != null) {
                                        transactionData!!.invoiceId = data.invoiceId
                                        cardPayment(data.transCode!!, null, data.invoiceId!!)
                                    } else {
                                        if (data.result == 0) {
                                            viewState.showNextFragment(transactionData, "success_type")
                                        } else if (data.result == 10) {
                                            viewState.showNextFragment(transactionData, "process_type")
                                        } else {
                                            val errorMsg: String = Strings.getInstance().errorRepeatLater()
                                            viewState.showDialog(errorMsg)
                                        }
                                    }

                                },
                                { e ->
                                    viewState.showProgressDialog(false)
                                    e.printStackTrace()
                                    val errorMsg: String = Strings.getInstance().errorRepeatLater()
                                    viewState.showDialog(errorMsg)
                                }
                        )
            }
        }
    }

    /**
     * Uses the separate commission progress indicator instead of the main dialog. A non-zero
     * result leaves transactionData unchanged. Only result 0 updates the view and the stored sums.
     */
    fun tipConfirm(tipAmount: String?) {
        viewState.showProgressForCommission(true)
        NetworkServices.confirmTipPayment(tipAmount, transactionData?.invoiceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data ->
                            viewState.showProgressForCommission(false)
                            if (data.result != 0) {
                                val errorMsg: String = Strings.getInstance().errorRepeatLater()
                                viewState.showDialog(errorMsg)
                            } else {
                                viewState.updateUI(data.tip)
                                updateTransactionData(data)
                            }
                        },
                        { e ->
                            viewState.showProgressForCommission(false)
                            e.printStackTrace()
                            val errorMsg: String = Strings.getInstance().errorRepeatLater()
                            viewState.showDialog(errorMsg)
                        })
    }

    /**
     * Overwrites the tip, both total fields and the transCode with the server's reply. A later
     * paymentConfirmed therefore confirms the transaction code issued for the tipped amount.
     * sumWithTip and noComSum both receive the same totalSum.
     */
    private fun updateTransactionData(tipConfirmResponseData: TipConfirmResponseData) {
        transactionData?.tipToWaiter = tipConfirmResponseData.tip
        transactionData?.sumWithTip = tipConfirmResponseData.totalSum
        transactionData?.noComSum = tipConfirmResponseData.totalSum
        transactionData?.transCode = tipConfirmResponseData.transactionCode
    }

    /**
     * Requests a card payment page for the codes and invoice, passing the amount argument 1 *
     * 100.0, which is 100.0. The progress dialog shown here is hidden in both callbacks.
     */
    private fun cardPayment(transCode: String, tipTransCode: String?, invoiceId: String) {
        viewState.showProgressDialog(true)
        NetworkServices.payWithCreditCardAndTip(transCode, tipTransCode, 1 * 100.0, invoiceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            viewState.showProgressDialog(false)
                            // A null or empty actionUrl falls through to the error handling; any
                            // other value opens the card screen. The last
                            // argument is the negation of acqNeedUserInteraction.
                            if (!response?.data?.actionUrl.isNullOrEmpty()) {
                                // The strategy is built from the constant 345 and the shared
                                // transactionData, so the card screen works on the same object
                                // this presenter mutates.
                                viewState.showNextFragment(ActionWithCardFragment
                                        .newInstance(response.data?.actionUrl,
                                                PaymentWithCardQrStrategy(
                                                        345,
                                                        transactionData!!
                                                ),
                                                !response.data!!.acqNeedUserInteraction
                                        ), true)
                            } else {
                                // Error text is chosen in order: data.error first, then the text
                                // of the first entry in errors, then the generic retry message.
                                if (response.data?.error != null) {
                                    viewState.showDialog(response.data!!.error!!)
                                } else {
                                    if (!response.errors.isNullOrEmpty()) {
                                        viewState.showDialog(response.errors!![0].text)
                                    } else {
                                        val errorMsg: String = Strings.getInstance().errorRepeatLater()
                                        viewState.showDialog(errorMsg)
                                    }
                                }
                            }
                        },
                        { e ->
                            viewState.showProgressDialog(false)
                            e.printStackTrace()
                            val errorMsg: String = Strings.getInstance().errorRepeatLater()
                            viewState.showDialog(errorMsg)
                        }
                )
    }

    /**
     * accId is sent as its decimal string. The reply's transCode, not the original one, is what
     * bonusCardConfirm receives.
     */
    private fun bonusCardPrecheck(transactionCode: String, totalSum: String,accId : Long) {
        viewState.showProgressDialog(true)
        NetworkServices.bonusCardPrecheck(transactionCode,totalSum,accId.toString())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    viewState.showProgressDialog(false)
                    // isNullOrBlank treats null, empty and whitespace-only codes alike as missing,
                    // so they fall through to the error branches.
                    if(response!!.data?.transCode.isNullOrBlank().not()){
                        bonusCardConfirm(response.data!!.transCode!!)
                    }
                    else if(response.data?.error != null){
                        viewState.showDialog(response.data!!.error!!)
                    }
                    else{
                        val errorMsg: String = Strings.getInstance().errorRepeatLater()
                        viewState.showDialog(errorMsg)
                    }
                },
                { e ->
                    viewState.showProgressDialog(false)
                    // The bonus precheck and confirm failures are handled like the confirm calls:
                    // hide the progress dialog, print the error and show the generic retry text.
                    e.printStackTrace()
                    val errorMsg: String = Strings.getInstance().errorRepeatLater()
                    viewState.showDialog(errorMsg)
                }
            )
    }

    /**
     * Finishes the bonus card flow. Result 0 opens the success screen, and -10 opens the process
     * screen. Otherwise it shows data.error when present, else the generic text.
     */
    private fun bonusCardConfirm(transactionCode: String) {
        viewState.showProgressDialog(true)
        NetworkServices.bonusCardConfirm(transactionCode)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    viewState.showProgressDialog(false)
                   // Checking data for null first means that a reply without data skips both
                   // result branches.
                   if(response != null && response.data != null && response.data!!.result == 0){
                       viewState.showNextFragment(transactionData, "success_type")
                   }
                    else if(response != null && response.data != null && response.data!!.result == -10){
                       viewState.showNextFragment(transactionData, "process_type")
                   }
                   else if(response!!.data?.error != null){
                        viewState.showDialog(response!!.data!!.error!!)
                    }
                    else{
                        val errorMsg: String = Strings.getInstance().errorRepeatLater()
                        viewState.showDialog(errorMsg)
                    }
                },
                { e ->
                    viewState.showProgressDialog(false)
                    e.printStackTrace()
                    val errorMsg: String = Strings.getInstance().errorRepeatLater()
                    viewState.showDialog(errorMsg)
                }
            )
    }
}
