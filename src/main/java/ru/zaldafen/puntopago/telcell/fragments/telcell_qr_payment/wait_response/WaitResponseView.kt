/*
 * Lists the commands WaitResponsePresenter sends to its fragment. Each strategy decides whether a
 * command is kept for a view attached later. showDialog carries no annotation, and the view state
 * records it with AddToEndStrategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.wait_response

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

interface WaitResponseView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)
    @StateStrategyType(SkipStrategy::class)
    fun showToast(message: String)
    @StateStrategyType(SkipStrategy::class)
    fun showNextFragment(data: TransactionData)

    fun showDialog()
}
