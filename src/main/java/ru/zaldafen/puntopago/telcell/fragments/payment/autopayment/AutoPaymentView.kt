/*
 * Lists the calls AutoPaymentPresenter makes on its screen: state updates, amount error text, a
 * one-time enable dialog and load failure.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.autopayment

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentState

interface AutoPaymentView : MvpView {
    fun setAutoPaymentStateChange(autoPaymentState: AutoPaymentState?)

    fun setErrorTextMessage(errorMessage: String?)

    /**
     * Not replayed to a view that reattaches after it ran once. The other calls are recorded with
     * AddToEndStrategy in AutoPaymentView$$State.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAutoPaymentStateDialog(isEnabled: Boolean)

    fun onAutoPaymentLoadFailed(throwable: Throwable)
}
