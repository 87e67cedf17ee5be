/*
 * Declares what the presenter can tell the bill-payment screen, and the generated state class
 * relays each call. Progress and tip updates use the default AddToEndSingle strategy, so a
 * recreated view receives their latest values. The balance check, both dialogs and both navigation
 * overloads run once and are not replayed after delivery.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

/**
 * Paying one bill (invoice): tip, commission, and the outcome of the payment.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PaymentConfirmNewView : MvpView {

    fun showProgressDialog(isShow: Boolean)

    fun showProgressForCommission(isVisible: Boolean)

    fun updateUI(tip: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun checkBalance()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFatalErrorDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(fragment: Fragment, addToStack: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(paymentData: TransactionData?, resultType: String?)
}
