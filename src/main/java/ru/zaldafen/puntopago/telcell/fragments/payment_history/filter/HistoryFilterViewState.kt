/*
 * Acts as Moxy's proxy for HistoryFilterView. Each call wraps its arguments in a command and
 * registers it with beforeApply, where AddToEndStrategy appends it to the queue. The call then
 * forwards to every attached view and finishes with afterApply. If no view is attached, the
 * command stays queued and its apply method replays it when a view attaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `HistoryFilterView$$State` : MvpViewState<HistoryFilterView>(), HistoryFilterView {
    override fun showTypeFilterList(typeFilterList: List<HistoryFilterItem>) {
        val showTypeFilterListCommand = ShowTypeFilterListCommand(typeFilterList)
        viewCommands.beforeApply(showTypeFilterListCommand)

        // Returning before afterApply leaves the command queued, so a view that attaches later
        // still receives it.
        if (hasNotView()) return

        for (view in views) {
            view.showTypeFilterList(typeFilterList)
        }

        viewCommands.afterApply(showTypeFilterListCommand)
    }

    override fun showStatusFilterList(typeFilterList: List<HistoryFilterItem>) {
        val showStatusFilterListCommand = ShowStatusFilterListCommand(typeFilterList)
        viewCommands.beforeApply(showStatusFilterListCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showStatusFilterList(typeFilterList)
        }

        viewCommands.afterApply(showStatusFilterListCommand)
    }

    override fun acceptFilter(filter: HistoryFilter) {
        val acceptFilterCommand = AcceptFilterCommand(filter)
        viewCommands.beforeApply(acceptFilterCommand)

        if (hasNotView()) return

        for (view in views) {
            view.acceptFilter(filter)
        }

        viewCommands.afterApply(acceptFilterCommand)
    }

    /**
     * The command keeps the list reference it was given. Because the presenter always passes the
     * same mutable list, queued commands replay its current contents.
     */
    inner class ShowTypeFilterListCommand(val typeFilterList: List<HistoryFilterItem>)
        : ViewCommand<HistoryFilterView>("showTypeFilterList", AddToEndStrategy::class.java) {
        override fun apply(view: HistoryFilterView) {
            view.showTypeFilterList(typeFilterList)
        }
    }

    inner class ShowStatusFilterListCommand(val typeFilterList: List<HistoryFilterItem>)
        : ViewCommand<HistoryFilterView>("showStatusFilterList", AddToEndStrategy::class.java) {
        override fun apply(view: HistoryFilterView) {
            view.showStatusFilterList(typeFilterList)

        }
    }

    inner class AcceptFilterCommand(val filter: HistoryFilter)
        : ViewCommand<HistoryFilterView>("acceptFilter", AddToEndStrategy::class.java) {
        override fun apply(view: HistoryFilterView) {
            view.acceptFilter(filter)
        }
    }

}
