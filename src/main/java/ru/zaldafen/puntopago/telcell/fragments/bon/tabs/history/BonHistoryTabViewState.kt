/*
 * Moxy view state for BonHistoryTabView. Each call is wrapped in a command and recorded in
 * viewCommands through beforeApply. The command is then forwarded to every attached view and
 * completed with afterApply. While no view is attached, the recorded command stays queued, so it
 * can be applied to a view that attaches later. Progress commands use AddToEndSingleStrategy, so
 * only the newest one is kept. History commands use AddToEndStrategy, so each showHistory call
 * stays in the queue.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs.history

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy

import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem

open class `BonHistoryTabView$$State` : MvpViewState<BonHistoryTabView>(), BonHistoryTabView {

    override fun showHistory(list: List<HistoryListItem>) {
        val command = ShowHistoryCommand(list)
        viewCommands.beforeApply(command)

        // Returning early skips afterApply, so the command is only recorded while no view is
        // attached.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showHistory(list)
        }

        viewCommands.afterApply(command)
    }

    override fun showProgress(isVisible: Boolean) {
        val command = ShowProgressCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgress(isVisible)
        }

        viewCommands.afterApply(command)
    }

    open inner class ShowProgressCommand(val isVisible: Boolean) : ViewCommand<BonHistoryTabView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonHistoryTabView) {
            view.showProgress(isVisible)
        }
    }

    /**
     * Holds the list reference it was given, and replays it unchanged to views that attach later.
     */
    open inner class ShowHistoryCommand(val historyList: List<HistoryListItem>) : ViewCommand<BonHistoryTabView>("showHistory", AddToEndStrategy::class.java) {
        override fun apply(view: BonHistoryTabView) {
            view.showHistory(historyList)
        }
    }

}
