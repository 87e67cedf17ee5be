/*
 * Moxy view state for the third step that records each showUrl call as a ShowUrlCommand before
 * forwarding it to every attached view. Views that attach later get the stored URL replayed
 * through ShowUrlCommand.apply.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `GlobalCreditStepThreeView$$State` : MvpViewState<GlobalCreditStepThreeView>(), GlobalCreditStepThreeView {

    override fun showUrl(url: String) {
        val command = ShowUrlCommand(url)
        viewCommands.beforeApply(command)

        // With no view attached, the command stays recorded for later replay and afterApply is
        // skipped.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showUrl(url)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowUrlCommand(val url: String) :
        ViewCommand<GlobalCreditStepThreeView>("showUrl", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GlobalCreditStepThreeView) {
            view.showUrl(url)
        }
    }

}
