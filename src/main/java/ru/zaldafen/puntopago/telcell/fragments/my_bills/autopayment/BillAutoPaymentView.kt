/*
 * Declares the calls BillAutoPaymentPresenter makes on its view, each tagged with a Moxy strategy
 * for how the call is kept.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.autopayment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.payment.ProductAutoPayment

interface BillAutoPaymentView : MvpView {

    @StateStrategyType(AddToEndStrategy::class)
    fun displayListView(itemList: MutableList<ProductAutoPayment>?)

    @StateStrategyType(AddToEndStrategy::class)
    fun onDeleteAutoPayment(id: Long, isSuccess: Boolean)

    /**
     * Runs once and is not replayed, so the enabled or disabled dialog is not shown again when a
     * view reattaches; the AddToEnd calls stay queued and are replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onUpdateAutoPaymentStatus(isChecked: Boolean, isSuccess: Boolean)

    @StateStrategyType(AddToEndStrategy::class)
    fun onUpdateAutoPaymentAmount(id: Long, amount: Double, isSuccess: Boolean)
}
