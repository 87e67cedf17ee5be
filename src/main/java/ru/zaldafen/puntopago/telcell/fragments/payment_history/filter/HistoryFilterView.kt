/*
 * Declares the three calls the filter presenter makes on its screen. AddToEndStrategy tells Moxy
 * to queue every call so it can be replayed to a view that attaches later.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndStrategy::class)
interface HistoryFilterView : MvpView {

    fun showTypeFilterList(typeFilterList: List<HistoryFilterItem>)

    fun showStatusFilterList(typeFilterList: List<HistoryFilterItem>)

    fun acceptFilter(filter: HistoryFilter)

}
