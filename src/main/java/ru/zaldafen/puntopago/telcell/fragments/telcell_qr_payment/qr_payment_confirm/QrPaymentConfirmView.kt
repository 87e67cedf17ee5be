/*
 * Declares the screen operations the confirm-payment presenter drives through Moxy, with
 * annotations choosing how each call is kept for replay. Navigation, dialogs and the balance check
 * run once, and the progress flag keeps only its latest value. setBillTipAvailable and updateUI
 * carry no annotation here, and the view state queues them with AddToEndStrategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_payment_confirm

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

interface QrPaymentConfirmView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(paymentData: TransactionData, resultType: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFatalErrorDialog(message: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    fun setBillTipAvailable(isTipAvailable: Boolean)

    fun updateUI(tip: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(fragment: Fragment, addToStack: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun checkBalance()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPaymentCanceledDialog()
}
