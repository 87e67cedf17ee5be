/*
 * Declares the Moxy view contract for the bills-list screen, where each StateStrategyType
 * annotation chooses how the generated state queues that call. Progress and the bill list keep
 * only their latest call, while toast, dialog and the two navigation calls each run once.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

interface MyBillsListView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDialog(message: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showBills(billList: List<ClientBill>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmForBillPaymentFragment(paymentData: TransactionData)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(arrayList: ArrayList<TransactionData>, emoneyData: EmoneyData?)

    /**
     * With no StateStrategyType annotation here, MyBillsListView$$State queues this call with
     * AddToEndStrategy, so every call is kept for replay.
     */
    fun hideGroupPaymentInfo()
}
