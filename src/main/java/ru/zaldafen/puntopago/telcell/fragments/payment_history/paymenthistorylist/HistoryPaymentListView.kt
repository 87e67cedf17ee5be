/*
 * Declares the commands a presenter can send to the payment history list screen. In the view state
 * class, calls without a strategy annotation are kept and replayed after a view reattaches. Calls
 * marked SkipStrategy are dropped when no view is attached.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

import java.util.ArrayList

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem
import ru.zaldafen.puntopago.telcell.models.history.MonthlyInfo
import ru.zaldafen.puntopago.telcell.models.payment.history.HistoryPayment

interface HistoryPaymentListView : MvpView {
    fun showProgress()
    fun hideProgress()
    fun showSwipe()
    fun hideSwipe()

    /**
     * SkipStrategy commands are not kept, so a clear sent while no view is attached is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun clearHistory()
    @StateStrategyType(SkipStrategy::class)
    fun showDialog(historyPayment: HistoryPayment)
    @StateStrategyType(SkipStrategy::class)
    fun showPaymentList(items: ArrayList<HistoryListItem>)
    fun setupMonthlyPayment(data: MonthlyInfo.Data)
    @StateStrategyType(SkipStrategy::class)
    fun showToast(message: String)
}
