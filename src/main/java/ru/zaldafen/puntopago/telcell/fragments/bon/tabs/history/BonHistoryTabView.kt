/*
 * Lists the commands the presenter sends to the bon history tab. showProgress keeps only its
 * latest call for replay, and the view state queues showHistory with AddToEndStrategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs.history

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem

interface BonHistoryTabView : MvpView {

    fun showHistory(historyList: List<HistoryListItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isVisible: Boolean)

}
