/*
 * Relays showCardState from the presenter to the attached views. It also keeps each call as a
 * queued command, so views that attach later get it replayed.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

import ru.zaldafen.puntopago.telcell.models.cards.CardItem

class `CardStateView$$State` : MvpViewState<CardStateView>(), CardStateView {

    override fun showCardState(item: CardItem) {

        val command = ShowCardStateCommand(item)
        // The strategy records the command before the view check, so it is kept even when no view
        // is attached.
        viewCommands.beforeApply(command)

        if (this.hasNotView()) {
            return
        }

        views.forEach { it.showCardState(item) }

        viewCommands.afterApply(command)
    }

    /**
     * Replays one stored selection onto a view that attaches after the original call.
     */
    inner class ShowCardStateCommand(val cardItem: CardItem) :
        ViewCommand<CardStateView>("showCardState", AddToEndStrategy::class.java) {

        override fun apply(view: CardStateView) {
            view.showCardState(this.cardItem)
        }
    }
}
