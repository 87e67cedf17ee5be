/*
 * Relays setBankName from CardPresenter to the attached views. It records each call first, so a
 * view that attaches later still gets the bank name replayed.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list.card

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `CardView$$State` : MvpViewState<CardView>(), CardView {

    override fun setBankName(bankName: String) {
        val command = SetBankNameCommand(bankName)
        viewCommands.beforeApply(command)

        // With no view attached, the command stays queued and the call stops here.
        if (this.hasNotView()) {
            return
        }

        views.forEach { it.setBankName(bankName) }

        viewCommands.afterApply(command)
    }

    /**
     * Holds one bank name to reapply when a view attaches.
     */
    inner class SetBankNameCommand(val bankName: String) :
        ViewCommand<CardView>("setBankName", AddToEndStrategy::class.java) {

        override fun apply(view: CardView) {
            view.setBankName(this.bankName)
        }
    }
}
