/*
 * Wraps each favourite-status call in a command, queues it, forwards it to every attached view and
 * reports it applied; only the newest status stays queued, so a reattached view shows it.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `AddBonFavoriteView$$State` : MvpViewState<AddBonFavoriteView>(), AddBonFavoriteView {

    override fun setFavoriteStatus(isFavorite: Boolean) {
        val viewCommand = SetFavoriteStatusCommand(isFavorite)
        viewCommands.beforeApply(viewCommand)

        // With no view, the command remains queued and is applied on attach.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setFavoriteStatus(isFavorite)
        }

        viewCommands.afterApply(viewCommand)
    }

    inner class SetFavoriteStatusCommand internal constructor(val isFavorite: Boolean) :
            ViewCommand<AddBonFavoriteView>("setFavoriteStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AddBonFavoriteView) {
            view.setFavoriteStatus(isFavorite)
        }
    }
}
